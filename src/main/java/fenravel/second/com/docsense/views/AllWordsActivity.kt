/*
 * Shows the stored word/meaning pairs in a RecyclerView and lets the star menu item switch between
 * all pairs and favorites. The isChecked flag is the shared state: a star tap flips it in
 * changeState, which reloads the matching list from storage, rebuilds the adapter, and invalidates
 * the menu so onPrepareOptionsMenu redraws the star icon from the same flag. onCreate starts with
 * the full list, matching the flag's false default.
 */
package fenravel.second.com.docsense.views

import android.os.Bundle
import android.support.v4.app.NavUtils
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import fenravel.second.com.docsense.R
import fenravel.second.com.docsense.database.WordMeaningPair
import fenravel.second.com.docsense.database.WordMeaningStorage

class AllWordsActivity : AppCompatActivity() {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: RecyclerView.Adapter<*>? = null
    private var emptyList: TextView? = null
    private var wordMeaningStorage: WordMeaningStorage? = null
    private var wordMeaningPairList: List<WordMeaningPair>? = null
    /**
     * True while favorites are shown; read by both changeState and onPrepareOptionsMenu.
     */
    private var isChecked = false
    private var checkable: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide_show)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        emptyList = findViewById(R.id.empty_list_text_all_words)
        mRecyclerView = findViewById(R.id.recycler_view_for_word_cards)
        wordMeaningStorage = WordMeaningStorage()
        wordMeaningPairList = wordMeaningStorage!!.getWordMeaningPairList()
        showEmptyListString(wordMeaningPairList!!)
        setUpRecyclerView(wordMeaningPairList!!)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        checkable = menu.findItem(R.id.action_star)
        // A black star marks the favorites view, a white star the full list.
        checkable!!.setIcon(if (isChecked) R.drawable.ic_grade_black_24dp else R.drawable.ic_grade_white_24dp)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                NavUtils.navigateUpFromSameTask(this)
                return true
            }
            R.id.action_star -> {

                changeState(!isChecked)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun changeState(isChecked: Boolean) {
        this.isChecked = isChecked
        // Queried from storage on every toggle rather than reusing wordMeaningPairList, so the
        // list reflects current storage.
        val correspondingList = if (isChecked) wordMeaningStorage!!.getFavorites() else wordMeaningStorage!!.getWordMeaningPairList()
        showEmptyListString(correspondingList)
        setUpRecyclerView(correspondingList)
        // Without this the star icon would keep its old look, since onPrepareOptionsMenu only
        // reruns after the menu is invalidated.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.all_words, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun showEmptyListString(list: List<WordMeaningPair>) {
        // Runs for each list shown, so an empty favorites list shows the text too.
        emptyList!!.visibility = if (list.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    private fun setUpRecyclerView(list: List<WordMeaningPair>) {
        mRecyclerView!!.setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(this)
        mRecyclerView!!.layoutManager = mLayoutManager
        mRecyclerView!!.itemAnimator = DefaultItemAnimator()
        // A new adapter and layout manager are created on each call, replacing the old ones
        // instead of updating their data; the storage is handed to the adapter along with the
        // list.
        mAdapter = WordMeaningAdapter(list, wordMeaningStorage)
        mRecyclerView!!.adapter = mAdapter
    }
}
