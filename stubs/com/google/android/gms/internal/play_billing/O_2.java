package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

/** Stand-in for the billing library's shrunk one-element list builder. */
public final class O_2 {
    public static List y(Object x) {
        return Collections.singletonList(x);
    }
}
