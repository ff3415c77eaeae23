/*
 * Owns one MivavexController built from the Application and forwards LED color and recording calls
 * to it. It reads the brightness settings from AppPreferences at each call, so changed settings
 * apply to the next start.
 */
package app.mivavex

import android.app.Application
import android.media.projection.MediaProjection
import android.util.Size
import androidx.lifecycle.ViewModel
import preferences.AppPreferences

class MainAppViewModel(application: Application) : ViewModel() {
    val controller: MivavexController = MivavexController(application)

    override fun onCleared() {
        // Recording is stopped on clearing only when the controller still holds a media
        // projection.
        if (controller.mediaProjection != null) {
            stopRecording()
        }
    }

    fun setRandomLedColor() {
        val maxBrightness = AppPreferences.sharedPreferences.getInt("maximumBrightness", 100)
        controller.setRandomColor(maxBrightness)
    }

    fun startRecording(
        previewFormat: Int,
        screenSize: Size,
        mediaProjection: MediaProjection?,
        mode: String?
    ): Boolean {
        val sharedPreferences = AppPreferences.sharedPreferences
        // Both settings default when unset, to 100 and to off.
        val brightness = sharedPreferences.getInt("maximumBrightness", 100)
        val autoBrightness = sharedPreferences.getBoolean("AUTO_BRIGHNESS_KEY", false)

        return controller.startRecording(
            previewFormat,
            screenSize,
            mediaProjection,
            mode,
            autoBrightness,
            brightness
        )
    }

    fun stopRecording() {
        controller.stopRecording()
    }
}
