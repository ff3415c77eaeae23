package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.allador.ambiodin.AmbiOdinService
import com.allador.ambiodin.MainActivity

/** MainActivity's bind to AmbiOdinService: hands the service the view model and shows its state. */
class MainServiceConnection(val kind: Int, val activity: MainActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
        // The cast holds only for AmbiOdinService's in-process binder.
        val service = (binder as AmbiOdinService.LocalBinder).service
        // A running service keeps the model that drives the lights, so Stop still reaches them.
        if (!AmbiOdinService.isRunning || service.mainAppViewModel == null) service.mainAppViewModel = activity.getMainAppViewModel()
        activity.ambiOdinService = service
        activity.isServiceBound = true
        // The screen shows the service's running state, not the activity's own.
        if (AmbiOdinService.isRunning) activity.showRunningState() else activity.showStoppedState()
        activity.updateButtonStates()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // This is called when the service's process dies, not on unbind. Only the bound flag
        // changes.
        activity.isServiceBound = false
    }
}
