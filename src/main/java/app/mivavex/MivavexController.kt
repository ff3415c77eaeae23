/*
 * Turns a mode choice into light output through one of two paths that share the same scaling step.
 * startRecording first tears down any previous run and stores the brightness settings that write
 * later reads. It then either schedules a self-reposting rainbow tick or wires projection, virtual
 * display and image reader so that frames reach writeFrame. Everything runs on one main-looper
 * handler, and stopRecording undoes either path and can be called repeatedly.
 */
package app.mivavex

import android.app.Application
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Size
import device.Lights
import kotlin.random.Random

/**
 * Drives the two lights. Rainbow and Reverse Rainbow step the hue forwards or backwards on a timer;
 * the screen modes read frames of a MediaProjection: the whole frame's average goes to both lights,
 * or, for the edge and split modes, the left edge's to the left light and the right edge's to the
 * right. Every colour is capped by the brightness (0-100), and with auto brightness also scaled by
 * the screen's brightness setting.
 */
class MivavexController(private val application: Application) {
    var mediaProjection: MediaProjection? = null
    var virtualDisplay: VirtualDisplay? = null
        private set
    private var imageReader: ImageReader? = null
    /**
     * Kept so that stopRecording can cancel the pending tick.
     */
    private var rainbow: Runnable? = null
    /**
     * Not reset on stop, so a new rainbow continues from the last hue.
     */
    private var hue = 0f
    private var brightness = 100
    private var autoBrightness = false
    private val handler = Handler(Looper.getMainLooper())

    fun startRecording(
        format: Int,
        size: Size,
        projection: MediaProjection?,
        mode: String?,
        autoBrightness: Boolean,
        brightness: Int
    ): Boolean {
        stopRecording()
        this.brightness = brightness
        this.autoBrightness = autoBrightness
        // These two modes need no projection and always return true.
        if (mode == "Rainbow" || mode == "Reverse Rainbow") {
            startRainbow(if (mode == "Rainbow") HUE_STEP else -HUE_STEP)
            return true
        }
        // A screen mode without a projection returns false and starts nothing.
        if (projection == null) return false
        val sides = mode != null && (mode.contains("Edges") || mode.contains("Split"))
        val reader = ImageReader.newInstance(size.width, size.height, format, 2)
        // use closes each image after it is averaged, freeing one of the reader's two buffers; a
        // null image is skipped.
        reader.setOnImageAvailableListener({ it.acquireNextImage()?.use { image -> writeFrame(image, sides) } }, handler)
        // When the projection stops, the whole chain is released.
        projection.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() = stopRecording()
        }, handler)
        mediaProjection = projection
        imageReader = reader
        virtualDisplay = projection.createVirtualDisplay(
            "Mivavex", size.width, size.height, application.resources.displayMetrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler
        )
        return true
    }

    fun stopRecording() {
        rainbow?.let { handler.removeCallbacks(it) }
        rainbow = null
        virtualDisplay?.release()
        virtualDisplay = null
        imageReader?.close()
        imageReader = null
        // Clearing the field before stop() means the stopRecording call in the onStop callback
        // finds nothing left to stop.
        val projection = mediaProjection
        mediaProjection = null
        projection?.stop()
    }

    fun setRandomColor(maxBrightness: Int) {
        // The alpha bits are masked away and Color.rgb makes the colour opaque. maxBrightness 50
        // turns (200, 100, 50) into (100, 50, 25). Auto brightness is not applied here.
        val color = scale(Random.nextInt() and 0xFFFFFF, maxBrightness / 100f)
        Lights.write(color, color)
    }

    private fun startRainbow(step: Float) {
        rainbow = object : Runnable {
            override fun run() {
                // Adding 360 keeps the hue non-negative on the reverse path: 0 - 5 + 360 gives
                // 355. A full cycle takes 72 ticks, which is 3.6 seconds.
                hue = (hue + step + 360f) % 360f
                val color = Color.HSVToColor(floatArrayOf(hue, 1f, 1f))
                write(color, color)
                handler.postDelayed(this, RAINBOW_INTERVAL_MS)
            }
        }.also { handler.post(it) }
    }

    private fun writeFrame(image: Image, sides: Boolean) {
        val width = image.width
        if (sides) {
            // For a width of 270, edge is 33: the left light averages columns 0 to 32 and the
            // right light averages columns 237 to 269.
            val edge = maxOf(1, width / 8)
            write(average(image, 0, edge), average(image, width - edge, width))
        } else {
            val whole = average(image, 0, width)
            write(whole, whole)
        }
    }

    /** Average colour of the columns fromX until toX of an RGBA_8888 frame, sampled on a grid. */
    private fun average(image: Image, fromX: Int, toX: Int): Int {
        val plane = image.planes[0]
        val buffer = plane.buffer
        var red = 0L
        var green = 0L
        var blue = 0L
        var count = 0
        for (y in 0 until image.height step SAMPLE_STEP) {
            for (x in fromX until toX step SAMPLE_STEP) {
                // Bytes 0, 1 and 2 of each pixel are red, green and blue, and masking with 0xFF
                // reads them unsigned. With step 4, columns 0 until 33 sample x = 0, 4 … 32, which
                // is nine columns.
                val i = y * plane.rowStride + x * plane.pixelStride
                red += buffer.get(i).toInt() and 0xFF
                green += buffer.get(i + 1).toInt() and 0xFF
                blue += buffer.get(i + 2).toInt() and 0xFF
                count++
            }
        }
        return Color.rgb((red / count).toInt(), (green / count).toInt(), (blue / count).toInt())
    }

    private fun write(left: Int, right: Int) {
        var factor = brightness / 100f
        if (autoBrightness) {
            // With brightness 80 and a screen brightness of 128, factor is 0.8 × 128/255 ≈ 0.40,
            // so red 255 becomes 102. A missing setting counts as 255.
            factor *= Settings.System.getInt(application.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255) / 255f
        }
        Lights.write(scale(left, factor), scale(right, factor))
    }

    private fun scale(color: Int, factor: Float): Int =
        Color.rgb((Color.red(color) * factor).toInt(), (Color.green(color) * factor).toInt(), (Color.blue(color) * factor).toInt())

    companion object {
        private const val HUE_STEP = 5f
        private const val RAINBOW_INTERVAL_MS = 50L
        private const val SAMPLE_STEP = 4

        // Accepts both capitalisations of the model name.
        @JvmStatic
        fun isOdin2Ex(): Boolean = Build.MODEL == "Odin2EX" || Build.MODEL == "Odin2Ex"
    }
}
