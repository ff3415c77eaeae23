/*
 * Builds its page in code rather than from a layout: a vertical column holding the text returned
 * by introText and a close button. Because introText is a protected method, ShizukuIntroActivity
 * reuses the same page with its own text.
 */
package com.allador.ambiodin;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The first-launch introduction: how to use the app, and a button that closes it. */
public class AmbiOdinIntro extends AppCompatActivity {
    protected String introText() {
        return "Welcome to AmbiDroid!\n\n"
                + "1. Pick a light mode: Rainbow cycles the colours, Mivavex follows the colours on "
                + "your screen, and Mivavex (Edges) gives each light the colour of its side of the screen.\n"
                + "2. Press Start AmbiDroid. Screen modes ask to capture the screen first.\n"
                + "3. Press Stop AmbiDroid, or Stop in the notification, to stop.\n\n"
                + "Settings sets the light brightness, auto brightness and auto start.";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // The padding values are raw pixels.
        page.setPadding(48, 48, 48, 48);
        TextView text = new TextView(this);
        text.setText(introText());
        page.addView(text);
        Button close = new Button(this);
        close.setText("Got it");
        // The button only finishes this activity.
        close.setOnClickListener(view -> finish());
        page.addView(close);
        setContentView(page);
    }
}
