package app.mivavex

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.allador.ambiodin.AmbiOdinService
import com.allador.ambiodin.InProgressRecordingNotificationService
import com.allador.ambiodin.MainActivity
import kotlinx.coroutines.delay

// Coroutine body that starts the screen capture and the notification service
suspend fun MainActivity.startRecordingCoroutine(resultCode: Int, data: Intent) {
    MainActivity.showToast(this, "Starting AmbiDroid. Please wait..", 500L)
    // The second toast appears only after the first toast's 500 ms delay has passed.
    delay(500)
    MainActivity.showToast(this, "AmbiDroid has started!", 1000L)

    ambiOdinService.startRecording(resultCode, data, selectedMode)

    // The UI and the foreground notification depend on whether recording actually started, not on
    // the start request alone.
    if (AmbiOdinService.isRunning) {
        showRunningState()
        updateButtonStates()

        // Create and start the notification service
        val serviceIntent = Intent("Action:Start_Recording_Really").apply {
            setClass(this@startRecordingCoroutine, InProgressRecordingNotificationService::class.java)
        }
        ContextCompat.startForegroundService(this, serviceIntent)
    } else {
        showStoppedState()
        updateButtonStates()
    }



    // Move the app to the background after starting, if requested
    if (startAfterConnect) {
        // The activity moves to the back 500 ms later so the start toasts and state updates are
        // not interrupted.
        Handler(Looper.getMainLooper()).postDelayed(
            MainActivityTask(activity = this, taskId = 3),
            500L
        )
        // The flag is cleared so that a later start without a connect request stays in the
        // foreground.
        startAfterConnect = false
    }
}
