/*
 * Static helpers in a companion object, called without an instance: a network check, an
 * aspect-preserving bitmap resize, and date formatting in a given or default time zone; they share
 * no state.
 */
package fenravel.second.com.docsense.util

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class Util {
    companion object {
        fun isDeviceOnline(context: Context): Boolean {
            val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connMgr.activeNetworkInfo
            // A null active network means there is no default network, which counts as offline.
            return networkInfo != null && networkInfo.isConnectedOrConnecting
        }

        fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
            var width = image.width
            var height = image.height

            // The longer side becomes maxSize and the other follows the ratio, truncated:
            // 4000x3000 with maxSize 1000 gives ratio 1.333, width 1000, height 750; a square
            // image takes the else branch and becomes maxSize by maxSize. Smaller images are
            // scaled up too.
            val bitmapRatio = width.toFloat() / height.toFloat()
            if (bitmapRatio > 1) {
                width = maxSize
                height = (width / bitmapRatio).toInt()
            } else {
                height = maxSize
                width = (height * bitmapRatio).toInt()
            }
            return Bitmap.createScaledBitmap(image, width, height, true)
        }

        fun formatDateToString(date: Date?, format: String, timeZone: String?): String? {
            // null check
            if (date == null) return null
            // create SimpleDateFormat object with input format
            val sdf = SimpleDateFormat(format)
            // default system timezone if passed null or empty
            if (timeZone == null || timeZone.trim { it <= ' ' }.isEmpty()) {
                // A null or blank zone string falls back to the device's current default zone.
                sdf.timeZone = TimeZone.getTimeZone(Calendar.getInstance().timeZone.id)
            } else {
                sdf.timeZone = TimeZone.getTimeZone(timeZone)
            }
            return sdf.format(date)
        }
    }
}
