/*
 * Lets the look-up code move and hide the capture screen's progress bar.
 */
package fenravel.second.com.docsense.views

/**
 * What the network classes drive on the capture screen while the look-ups run.
 */
interface OCRCaptureView {
    fun removeProgressBar()
    fun setProgressBarProgress(progress: Int)
}
