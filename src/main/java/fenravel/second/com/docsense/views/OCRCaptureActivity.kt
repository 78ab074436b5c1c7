/*
 * Turns the page's text into word cards and a saved record of the run. findMeanings splits the
 * text into an ordered set of unique words, stops with a dialog when offline, shows the progress
 * bar and hands the words and any camera picture to SpellCheckAPI. publishCorrectWords passes
 * corrected words to one of two meaning look-up classes, chosen by a build flag.
 * publishListOfDefinitionsFromAsync turns the definitions into cards, saves them and stores a
 * Document. allText and bitmap are the state these steps share: both are set before the look-ups
 * start and are read again when the definitions arrive.
 */
package fenravel.second.com.docsense.views

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import com.google.gson.Gson
import fenravel.second.com.docsense.BuildConfig
import fenravel.second.com.docsense.R
import fenravel.second.com.docsense.database.Document
import fenravel.second.com.docsense.database.DocumentStorage
import fenravel.second.com.docsense.database.WordMeaningPair
import fenravel.second.com.docsense.database.WordMeaningStorage
import fenravel.second.com.docsense.network.FindMeaningsAPI
import fenravel.second.com.docsense.network.FindMeaningsWordsAPI
import fenravel.second.com.docsense.network.SpellCheckAPI
import fenravel.second.com.docsense.util.Util
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Date
import java.util.UUID

/**
 * The launcher: the page's text (typed or pasted) and an optional camera picture go through the
 * spell check and the meaning look-ups; the results show as word cards and are stored.
 */
class OCRCaptureActivity : AppCompatActivity(), OCRCaptureView {

    private var documentText: EditText? = null
    private var progressBar: ProgressBar? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Null until a camera result arrives and never cleared, so later presses reuse the last
     * picture.
     */
    private var bitmap: Bitmap? = null
    /**
     * Set by findMeanings and read by publishListOfDefinitionsFromAsync, so the stored document
     * keeps the text as it was when the button was pressed.
     */
    private var allText: String? = null
    private val wordMeaningStorage = WordMeaningStorage()
    private val documentStorage = DocumentStorage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ocr_capture)
        documentText = findViewById(R.id.document_text)
        progressBar = findViewById(R.id.progress_bar)
        mRecyclerView = findViewById(R.id.recycler_view_for_word_cards)
        mRecyclerView!!.layoutManager = LinearLayoutManager(this)
        findViewById<Button>(R.id.take_picture_button).setOnClickListener {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE)
        }
        findViewById<Button>(R.id.find_meanings_button).setOnClickListener { findMeanings() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The camera app returns a thumbnail in the "data" extra.
            bitmap = Util.getResizedBitmap(data!!.extras!!.get("data") as Bitmap, MAX_IMAGE_SIZE)
        }
    }

    private fun findMeanings() {
        allText = documentText!!.text.toString()
        // Splitting on runs of non-word characters leaves an empty piece when the text starts with
        // punctuation, hence the filter. The LinkedHashSet keeps first-seen order and drops exact
        // duplicates only, so case matters: "a-b a A" gives [a, b, A].
        val words = LinkedHashSet(allText!!.split(Regex("\\W+")).filter { it.isNotEmpty() })
        // Offline ends here with a dialog, before the bar shows or any request is made, so nothing
        // is stored.
        if (!Util.isDeviceOnline(this)) {
            setErrorDialog("Please check your internet connection")
            return
        }
        // Reset because the bar keeps the last run's value, which is 100 after a finished run.
        progressBar!!.progress = 0
        progressBar!!.visibility = View.VISIBLE
        SpellCheckAPI(this, this, words, bitmap).findCorrectSpellings()
    }

    @Throws(IOException::class)
    fun publishCorrectWords(words: ArrayList<String>, bitmap: Bitmap?) {
        if (BuildConfig.EXTRA_FEATURES) {
            // A fresh LinkedHashSet drops duplicates that correction can create, such as two
            // misspellings of one word, and keeps their order.
            FindMeaningsWordsAPI(this, this, LinkedHashSet(words), bitmap).findMeanings()
        } else {
            FindMeaningsAPI(this, this, LinkedHashSet(words), bitmap).findMeanings()
        }
    }

    fun publishListOfDefinitionsFromAsync(definitions: HashMap<String, String>, bitmap: Bitmap?) {
        // Stored favorites are read first so that a word starred in an earlier run shows as
        // starred again.
        val favorites = wordMeaningStorage.getFavorites().map { it.word }
        val wordMeaningPairs = definitions.map { (word, meaning) ->
            val wordMeaningPair = WordMeaningPair()
            wordMeaningPair.word = word
            wordMeaningPair.meaning = meaning
            wordMeaningPair.isFavorite = word in favorites
            wordMeaningPair
        }
        // Replacing the adapter shows only this run's words.
        mRecyclerView!!.adapter = WordMeaningAdapter(wordMeaningPairs, wordMeaningStorage)
        // StorageTest expects save to skip words already stored, so an older meaning and its
        // favorite flag stay in storage.
        wordMeaningStorage.save(wordMeaningPairs)

        val document = Document()
        // A new random id each time, so every press adds a document rather than replacing one.
        document.id = UUID.randomUUID().toString()
        document.date = Date()
        // A null zone formats in the device's default time zone, as UtilTest checks.
        document.name = Util.formatDateToString(document.date, DOCUMENT_NAME_FORMAT, null)
        if (bitmap != null) {
            val png = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality argument here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
            document.image = png.toByteArray()
        }
        // The map is stored as JSON of word to meaning. wordCount counts only the words that got a
        // definition: 4 for the five words of "Helo wrld, lihgt hint xqzvbk".
        document.definitonMap = Gson().toJson(definitions)
        document.wordCount = definitions.size.toString()
        document.allText = allText
        documentStorage.createOrUpdateDocument(document)
    }

    fun setErrorDialog(message: String) {
        // The bar is hidden first, so an error never leaves it showing.
        removeProgressBar()
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    override fun setProgressBarProgress(progress: Int) {
        progressBar!!.progress = progress
    }

    override fun removeProgressBar() {
        progressBar!!.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ocr_capture, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_all_words -> {
                startActivity(Intent(this, AllWordsActivity::class.java))
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val REQUEST_IMAGE_CAPTURE = 1
        private const val MAX_IMAGE_SIZE = 500
        private const val DOCUMENT_NAME_FORMAT = "dd MMM yyyy HH:mm:ss"
    }
}
