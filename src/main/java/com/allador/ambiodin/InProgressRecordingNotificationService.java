/*
 * Exists only to keep the capture notification in the foreground; it cannot be bound and is not
 * restarted after the system kills it.
 */
package com.allador.ambiodin;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.IBinder;

/** The notification shown while the screen is captured; its Stop action sends RECORDING_EVENT. */
public final class InProgressRecordingNotificationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // setPackage keeps the broadcast within this app.
        Intent stopIntent = new Intent(getPackageName() + ".RECORDING_EVENT").setPackage(getPackageName());
        // FLAG_IMMUTABLE stops the holder of the PendingIntent from altering the intent.
        PendingIntent stop = PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification.Action action = new Notification.Action.Builder(
                Icon.createWithResource(this, R.drawable.ic_mode_default), "Stop", stop).build();
        // Id 2 keeps this notification apart from AmbiOdinService's notification, id 1.
        startForeground(2, AmbiOdinService.notification(this, "Lighting up from the screen.", action));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
