package preferences;

import android.content.SharedPreferences;

/** The app's settings ("AmbiOdinPrefs"), set by MainActivity.onCreate for every other reader. */
public final class AppPreferences {
    /**
     * Null until MainActivity.onCreate sets it, so earlier reads throw.
     */
    public static SharedPreferences sharedPreferences;
}
