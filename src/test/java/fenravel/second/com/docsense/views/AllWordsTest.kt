/*
 * Tests the all-words screen, opened the way the app opens it: through the capture screen's menu.
 * It checks that stored words are listed as cards and that the toolbar star switches between all
 * words and favorites only, with its icon following. It also checks that the empty text shows when
 * nothing is stored and that Up leads back to the capture screen.
 */
package fenravel.second.com.docsense.views

import android.support.v4.app.NavUtils
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import fenravel.second.com.docsense.R
import fenravel.second.com.docsense.database.WordMeaningPair
import fenravel.second.com.docsense.database.WordMeaningStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AllWordsTest {

    private fun open(): AllWordsActivity {
        // The intent comes from the capture screen's menu item, so the test covers the app's own
        // navigation.
        val capture = Robolectric.buildActivity(OCRCaptureActivity::class.java).setup().get()
        shadowOf(capture).clickMenuItem(R.id.action_all_words)
        return Robolectric.buildActivity(AllWordsActivity::class.java, shadowOf(capture).nextStartedActivity).setup().get()
    }

    private fun starIcon(activity: AllWordsActivity): Int {
        // Idling first lets the pending menu update run, so the icon read below is current.
        ShadowLooper.idleMainLooper()
        // The toolbar is found through AppCompat's action bar id.
        val toolbar = activity.findViewById<Toolbar>(android.support.v7.appcompat.R.id.action_bar)
        // createdFromResId gives the drawable resource the icon was loaded from, which the
        // assertions compare.
        return shadowOf(toolbar.menu.findItem(R.id.action_star).icon).createdFromResId
    }

    @Test
    fun listsAllWordsTogglesToFavoritesAndBack() {
        val storage = WordMeaningStorage()
        storage.save(listOf("CAT" to "a pet", "DOG" to "a barking pet").map { (word, meaning) ->
            val wordMeaningPair = WordMeaningPair()
            wordMeaningPair.word = word
            wordMeaningPair.meaning = meaning
            wordMeaningPair
        })
        // Only DOG is a favorite, so the favorites view has exactly one card.
        storage.changeFavorite("DOG", true)

        val activity = open()
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recycler_view_for_word_cards)
        // With words stored, the empty text is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById<TextView>(R.id.empty_list_text_all_words).visibility)
        assertEquals(mapOf("CAT" to "a pet", "DOG" to "a barking pet"), cards(recyclerView))
        // A white star means all words are shown, and a black one means favorites only; each click
        // switches between them.
        assertEquals(R.drawable.ic_grade_white_24dp, starIcon(activity))

        shadowOf(activity).clickMenuItem(R.id.action_star)
        assertEquals(mapOf("DOG" to "a barking pet"), cards(recyclerView))
        assertEquals(R.drawable.ic_grade_black_24dp, starIcon(activity))

        shadowOf(activity).clickMenuItem(R.id.action_star)
        assertEquals(mapOf("CAT" to "a pet", "DOG" to "a barking pet"), cards(recyclerView))
        assertEquals(R.drawable.ic_grade_white_24dp, starIcon(activity))
    }

    @Test
    fun showsTheEmptyTextAndGoesUpToTheCaptureScreen() {
        val activity = open()
        // Nothing is stored in this test, so the empty text shows.
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.empty_list_text_all_words).visibility)

        shadowOf(activity).clickMenuItem(android.R.id.home)
        // Only the declared parent is checked; it must be the capture screen.
        assertEquals(OCRCaptureActivity::class.java.name, NavUtils.getParentActivityIntent(activity)!!.component!!.className)
    }
}
