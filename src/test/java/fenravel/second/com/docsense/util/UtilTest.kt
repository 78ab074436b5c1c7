/*
 * Checks three helpers in Util. Bitmap resizing scales the longer side to the limit and keeps the
 * aspect ratio. Date formatting uses the named zone, or the default zone when the name is null or
 * blank. The online check follows the active network.
 */
package fenravel.second.com.docsense.util

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    @Test
    fun resizedBitmapFitsTheLongerSide() {
        // 400x300 with limit 100: the scale is 100/400 = 0.25, giving 100x75. For the portrait
        // case, 600 scales to 100, so 300 becomes 50.
        val landscape = Util.getResizedBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 100)
        assertEquals(100 to 75, landscape.width to landscape.height)
        val portrait = Util.getResizedBitmap(Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888), 100)
        assertEquals(50 to 100, portrait.width to portrait.height)
    }

    @Test
    fun formatDateToStringUsesTheZoneOrTheDefault() {
        val defaultZone = TimeZone.getDefault()
        try {
            // A default zone other than the one named below shows whether the zone argument or the
            // default is used.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            // Date(0) is midnight UTC. Tokyo is nine hours ahead, giving 09:00, and New York is
            // five hours behind, giving 19:00 on the day before.
            assertEquals("1970-01-01 09:00", Util.formatDateToString(Date(0), "yyyy-MM-dd HH:mm", "Asia/Tokyo"))
            assertEquals("1969-12-31 19:00", Util.formatDateToString(Date(0), "yyyy-MM-dd HH:mm", null))
            // A blank zone name falls back to the default, like null.
            assertEquals("1969-12-31 19:00", Util.formatDateToString(Date(0), "yyyy-MM-dd HH:mm", " "))
            assertNull(Util.formatDateToString(null, "yyyy-MM-dd HH:mm", "UTC"))
        } finally {
            // The default zone is restored so that later tests in the same JVM are unaffected.
            TimeZone.setDefault(defaultZone)
        }
    }

    @Test
    fun deviceIsOnlineOnlyWithAnActiveNetwork() {
        val context = RuntimeEnvironment.getApplication()
        // Robolectric starts with an active network, so online is true until the active network
        // info is removed.
        assertTrue(Util.isDeviceOnline(context))
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(Util.isDeviceOnline(context))
    }
}
