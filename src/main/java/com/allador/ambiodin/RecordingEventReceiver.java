/*
 * Holds the MainActivity it acts on; on any broadcast it does what the Stop button does, without
 * looking at the intent.
 */
package com.allador.ambiodin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the recording notification's Stop action: stops the lights and the notification. */
public final class RecordingEventReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    public RecordingEventReceiver(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // These are the same two steps as the Stop branch in MainClickListener.
        activity.stopAmbiOdin();
        activity.stopService(new Intent(activity, InProgressRecordingNotificationService.class));
    }
}
