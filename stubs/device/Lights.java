package device;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the handheld's two RGB lights (a device that isn't here): it keeps and logs each
 * colour pair it is given, so a run can read what the app computed.
 */
public final class Lights {
    /** Every pair written, oldest first: {left, right} as 0xRRGGBB. */
    public static final List<int[]> written = new ArrayList<>();

    public static synchronized void write(int left, int right) {
        written.add(new int[]{left & 0xFFFFFF, right & 0xFFFFFF});
        Log.i("Lights", String.format("left #%06X right #%06X", left & 0xFFFFFF, right & 0xFFFFFF));
    }
}
