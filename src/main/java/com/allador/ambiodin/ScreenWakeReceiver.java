package com.allador.ambiodin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.mivavex.MainAppViewModel;

/** When the screen comes on while the lights are stopped, it lights them with a random colour. */
public final class ScreenWakeReceiver extends BroadcastReceiver {
    public MainAppViewModel viewModel;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Does nothing until viewModel is set, for any other action, or while the lights run.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && !AmbiOdinService.isRunning && viewModel != null) {
            viewModel.setRandomLedColor();
        }
    }
}
