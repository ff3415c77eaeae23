/*
 * Builds the settings page in code: a slider for brightness and two switches. Each loads its value
 * from AppPreferences.sharedPreferences and writes it back through apply on every change, so there
 * is no save button.
 */
package com.allador.ambiodin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import preferences.AppPreferences;

/** Light brightness (0-100), auto brightness and auto start, saved as soon as they change. */
public final class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs AppPreferences.sharedPreferences to have been set by MainActivity.onCreate; this
        // page reads and writes that same object.
        SharedPreferences preferences = AppPreferences.sharedPreferences;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(48, 48, 48, 48);
        TextView brightnessLabel = new TextView(this);
        SeekBar brightness = new SeekBar(this);
        brightness.setMax(100);
        // Set before the listener is attached, so loading the saved value writes nothing. With
        // nothing saved, the slider starts at 100.
        brightness.setProgress(preferences.getInt("maximumBrightness", 100));
        brightnessLabel.setText("Light brightness: " + brightness.getProgress() + "%");
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightnessLabel.setText("Light brightness: " + progress + "%");
                // Every step of a drag is saved, whether or not fromUser is true.
                preferences.edit().putInt("maximumBrightness", progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        page.addView(brightnessLabel);
        page.addView(brightness);
        // Both switches default to off when their key has never been saved.
        page.addView(preferenceSwitch(preferences, "Auto brightness", "AUTO_BRIGHNESS_KEY"));
        page.addView(preferenceSwitch(preferences, "Auto start", "AUTO_START_KEY"));
        setContentView(page);
    }

    private Switch preferenceSwitch(SharedPreferences preferences, String label, String key) {
        Switch toggle = new Switch(this);
        toggle.setText(label);
        toggle.setChecked(preferences.getBoolean(key, false));
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        toggle.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean(key, checked).apply());
        return toggle;
    }
}
