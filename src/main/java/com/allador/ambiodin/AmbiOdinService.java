/*
 * Hosts the capture work in a started foreground service that MainActivity also binds to. The
 * binder hands back the service instance itself, so callers set mainAppViewModel and call
 * startRecording directly. startRecording turns the capture permission result into a
 * MediaProjection. It keeps the view model's answer in the static isRunning flag, which other
 * classes read.
 */
package com.allador.ambiodin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;

import app.mivavex.MainAppViewModel;

import rikka.shizuku.Shizuku;

/**
 * Keeps the lights going while MainActivity is away: started in the foreground and bound by it.
 * Frames are captured in format captureFormat at size captureSize.
 */
public final class AmbiOdinService extends Service {
    /**
     * Static, so the receivers, the click listener and the service connection all read one value.
     */
    public static boolean isRunning;
    /**
     * Must be set, as MainServiceConnection does, before startRecording is called.
     */
    public MainAppViewModel mainAppViewModel;
    /**
     * RGBA_8888 is the byte layout that MivavexController.average reads.
     */
    public int captureFormat = PixelFormat.RGBA_8888;
    public Size captureSize;
    private final IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
        public AmbiOdinService getService() {
            return AmbiOdinService.this;
        }
    }

    /** A notification on the app's one channel, with an optional action. */
    static Notification notification(Context context, String text, Notification.Action action) {
        // Creating a channel that already exists does not make a second one, so each call can do
        // it.
        NotificationChannel channel = new NotificationChannel("ambiodin", "AmbiDroid", NotificationManager.IMPORTANCE_LOW);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        Notification.Builder builder = new Notification.Builder(context, "ambiodin")
                .setSmallIcon(R.drawable.ic_mode_default)
                .setContentTitle("AmbiDroid")
                .setContentText(text)
                .setOngoing(true);
        if (action != null) {
            builder.addAction(action);
        }
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Uses a quarter of the screen in each direction, at least 1: a 1080 × 2400 screen
        // captures 270 × 600 frames.
        captureSize = new Size(Math.max(1, metrics.widthPixels / 4), Math.max(1, metrics.heightPixels / 4));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1, notification(this, "Ready to light up.", null));
        // START_STICKY asks the system to restart the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Starts the selected screen mode on the MediaProjection that the capture permission gave. */
    public void startRecording(int resultCode, Intent data, String mode) {
        MediaProjection projection = getSystemService(MediaProjectionManager.class).getMediaProjection(resultCode, data);
        isRunning = mainAppViewModel.startRecording(captureFormat, captureSize, projection, mode);
    }

    public void requestShizukuPermission(int requestCode) {
        // A failed request is logged and swallowed.
        try {
            Shizuku.requestPermission(requestCode);
        } catch (IllegalStateException e) {
            Log.e("OdinHyperion", "Shizuku permission request failed: " + e.getMessage());
        }
    }
}
