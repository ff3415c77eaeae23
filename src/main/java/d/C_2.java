package d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allador.ambiodin.InProgressRecordingNotificationService;
import com.allador.ambiodin.MainActivity;

/** Receives the recording notification's Stop action: stops the lights and the notification. */
public final class C_2 extends BroadcastReceiver {
    private final MainActivity activity;

    public C_2(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.stopAmbiOdin();
        activity.stopService(new Intent(activity, InProgressRecordingNotificationService.class));
    }
}
