package tasks

import com.allador.ambiodin.AmbiOdinService

/** Asks Shizuku, through the service, for its permission with the given request code. */
class ServiceRunnable(val service: AmbiOdinService, val kind: Int, val requestCode: Int) : Runnable {
    /**
     * Only requestCode is passed on; kind is not read. Failures are logged by the service.
     */
    override fun run() = service.requestShizukuPermission(requestCode)
}
