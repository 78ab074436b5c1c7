/*
 * Runs the app once by hand and prints what both screens show. It starts the local web services
 * from WebServicesStandIn and parks AsyncTasks on a paused executor. It then launches the launcher
 * activity, types the text from the "text" property, presses the button and runs the look-ups to
 * the end. Finally it prints the capture screen's cards, opens the all-words screen through the
 * menu and prints its cards.
 */
package fenravel.second.com.docsense

import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import fenravel.second.com.docsense.views.AllWordsActivity
import fenravel.second.com.docsense.views.OCRCaptureActivity
import fenravel.second.com.docsense.views.cards
import fenravel.second.com.docsense.views.runLookUps
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask
import webservices.WebServicesStandIn

/**
 * Starts the app in Robolectric with the web services stand-in, as the README shows (not part of the test run):
 * mvn -q test -Dtest=StartApp -Dtext="..."
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    private fun print(screen: String, recyclerView: RecyclerView) {
        println("== $screen ==")
        for ((word, meaning) in cards(recyclerView)) {
            // Meanings end in a newline, which trimEnd drops so each card prints on one line.
            println("$word: ${meaning.trimEnd()}")
        }
    }

    @Test
    fun start() {
        val server = WebServicesStandIn.start()
        val executor = PausedExecutorService()
        // Overridden before the activity starts, so every AsyncTask it creates waits on this
        // executor until runLookUps runs it.
        ShadowPausedAsyncTask.overrideExecutor(executor)
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val capture = Robolectric.buildActivity(OCRCaptureActivity::class.java, launch).setup().get()
        // Without -Dtext the text is empty, which ends in the error dialog.
        capture.findViewById<EditText>(R.id.document_text).setText(System.getProperty("text", ""))
        capture.findViewById<Button>(R.id.find_meanings_button).performClick()
        runLookUps(executor)
        print("Capture screen", capture.findViewById(R.id.recycler_view_for_word_cards))

        shadowOf(capture).clickMenuItem(R.id.action_all_words)
        // The intent the menu item sent is used to build the next screen, as the system would use
        // it.
        val allWords = Robolectric.buildActivity(AllWordsActivity::class.java, shadowOf(capture).nextStartedActivity).setup().get()
        print("All words screen", allWords.findViewById(R.id.recycler_view_for_word_cards))
        server.stop(0)
    }
}
