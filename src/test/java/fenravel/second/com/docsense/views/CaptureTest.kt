/*
 * Drives the capture screen against the local web services started by WebServicesStandIn.
 * AsyncTasks wait on a paused executor so that runLookUps can run them to the end. Each test
 * launches the activity from the launcher intent, types text and presses the button. It then
 * checks the shown cards, the progress bar, the error dialog and what WordMeaningStorage and
 * DocumentStorage hold. cards lays out the RecyclerView itself so its children exist to read.
 */
package fenravel.second.com.docsense.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpsServer
import fenravel.second.com.docsense.MyApplication
import fenravel.second.com.docsense.R
import fenravel.second.com.docsense.database.DocumentStorage
import fenravel.second.com.docsense.database.WordMeaningStorage
import fenravel.second.com.docsense.network.FindMeaningsAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import webservices.WebServicesStandIn

/** Runs the app's AsyncTasks and what their results start on the main looper, until none is left. */
fun runLookUps(executor: PausedExecutorService) {
    // Results delivered on the main looper can queue further tasks, as spell check leads to
    // meaning look-ups. So the loop idles the looper, then runs the queued tasks, and stops after
    // a pass that ran none.
    do {
        shadowOf(Looper.getMainLooper()).idle()
    } while (executor.runAll() > 0)
}

/** The cards a RecyclerView shows, as word to meaning. */
fun cards(recyclerView: RecyclerView): Map<String, String> {
    // A fixed 1080x5000 measure and layout creates the child views without a window; cards that
    // would fall below 5000 pixels are not laid out and so are missing from the map.
    recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    recyclerView.layout(0, 0, 1080, 5000)
    // Keyed by the word text, so two cards with the same word would leave only the last one.
    return (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }.associate {
        it.findViewById<TextView>(R.id.word_text).text.toString() to it.findViewById<TextView>(R.id.meaning_text).text.toString()
    }
}

@RunWith(RobolectricTestRunner::class)
class CaptureTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own executor.
     */
    private val executor = PausedExecutorService()
    private lateinit var server: HttpsServer
    private lateinit var activity: OCRCaptureActivity

    @Before
    fun setUp() {
        server = WebServicesStandIn.start()
        // Overridden before the activity is built, so every task the screen starts waits here.
        ShadowPausedAsyncTask.overrideExecutor(executor)
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Confirms that the launcher intent resolves to the capture screen.
        assertEquals(OCRCaptureActivity::class.java.name, launch.component!!.className)
        activity = Robolectric.buildActivity(OCRCaptureActivity::class.java, launch).setup().get()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun findMeanings(text: String) {
        activity.findViewById<EditText>(R.id.document_text).setText(text)
        activity.findViewById<Button>(R.id.find_meanings_button).performClick()
        runLookUps(executor)
    }

    private fun shownCards() = cards(activity.findViewById(R.id.recycler_view_for_word_cards))

    /**
     * Reads the most recent dialog's message, or null when no dialog has been shown.
     */
    private fun errorMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun startsFromTheLauncherAfterMyApplication() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        // The store is expected to start empty in each test.
        assertEquals(emptyList<Any>(), WordMeaningStorage().getWordMeaningPairList())
    }

    @Test
    fun textInCorrectedCardsOutWithEveryDefinitionAndStored() {
        // "Helo", "wrld" and "lihgt" are expected to be corrected, and "xqzvbk" to get no card.
        // That leaves four cards: keys in capitals, every definition starting with "*" and ending
        // with a newline, and LIGHT with three definitions.
        val text = "Helo wrld, lihgt hint xqzvbk"
        findMeanings(text)

        val expected = mapOf(
                "HELLO" to "*a greeting said when people meet\n",
                "WORLD" to "*the earth and all the people and things on it\n",
                "LIGHT" to "*what makes things visible, as from the sun or a lamp\n*having little weight\n" +
                        "*to make something start to burn\n",
                "HINT" to "*advice or adjustment offered in an indirect way\n")
        assertEquals(expected, shownCards())
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progress_bar).visibility)
        // The bar ends at 100 even though it is hidden.
        assertEquals(100, activity.findViewById<ProgressBar>(R.id.progress_bar).progress)

        assertEquals(expected, WordMeaningStorage().getWordMeaningPairList().associate { it.word to it.meaning })
        val document = DocumentStorage().getDocumentList().single()
        assertEquals(expected, Gson().fromJson<Map<String, String>>(document.definitonMap, object : TypeToken<Map<String, String>>() {}.type))
        // wordCount is the number of defined words, 4, not the five words typed.
        assertEquals("4", document.wordCount)
        assertEquals(text, document.allText)
        // No picture was taken, so no image is stored.
        assertNull(document.image)
        assertTrue(document.id!!.isNotEmpty() && document.name!!.isNotEmpty() && document.date != null)
    }

    @Test
    fun findMeaningsApiPublishesOneDefinitionPerWord() {
        // Called directly with mixed-case words: the card's key is still in capitals, but the
        // meaning is one plain definition, without "*" or a newline.
        FindMeaningsAPI(activity, activity, linkedSetOf("Light", "xqzvbk"), null).findMeanings()
        runLookUps(executor)

        assertEquals(mapOf("LIGHT" to "what makes things visible, as from the sun or a lamp"), shownCards())
    }

    @Test
    fun emptyTextOfflineAndFailingServiceEndInTheErrorDialog() {
        // Empty text sends no words, and the run ends in this message rather than the offline one.
        findMeanings("")
        assertEquals("Please make sure that the picture is clear or contains words", errorMessage())

        // With the server stopped, the failing requests end in the same message, and the bar is
        // hidden again.
        server.stop(0)
        findMeanings("helo wrld")
        assertEquals("Please make sure that the picture is clear or contains words", errorMessage())
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progress_bar).visibility)

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without an active network the check fails before any request is made.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        findMeanings("hello")
        assertEquals("Please check your internet connection", errorMessage())

        // None of the three runs showed a card or stored a word.
        assertEquals(emptyMap<String, String>(), shownCards())
        assertEquals(emptyList<Any>(), WordMeaningStorage().getWordMeaningPairList())
        // Restarted so that tearDown's stop has a running server to stop.
        server = WebServicesStandIn.start()
    }

    @Test
    fun cameraPictureIsStoredWithTheDocument() {
        activity.findViewById<Button>(R.id.take_picture_button).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val thumbnail = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)
        // The 160x120 thumbnail is scaled by 500/160 = 3.125, giving 500x375. It is stored as PNG
        // and decoded back below.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", thumbnail))
        findMeanings("dog")

        val image = DocumentStorage().getDocumentList().single().image!!
        val stored = BitmapFactory.decodeByteArray(image, 0, image.size)
        assertEquals(500, stored.width)
        assertEquals(375, stored.height)
    }

    @Test
    fun cardStarStoresTheFavorite() {
        findMeanings("cat dog")
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view_for_word_cards)
        // Called for its layout pass, so that the children exist to search.
        cards(recyclerView)
        val card = (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.word_text).text == "DOG" }
        val star = card.findViewById<ImageButton>(R.id.favorite_star)
        assertEquals(R.drawable.ic_grade_white_24dp, shadowOf(star.drawable).createdFromResId)

        star.performClick()
        assertEquals(listOf("DOG"), WordMeaningStorage().getFavorites().map { it.word })
        assertEquals(R.drawable.ic_grade_black_24dp, shadowOf(star.drawable).createdFromResId)

        // A second click is expected to clear the favorite in storage.
        star.performClick()
        assertEquals(emptyList<Any>(), WordMeaningStorage().getFavorites())
    }
}
