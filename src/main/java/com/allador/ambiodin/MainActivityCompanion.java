package com.allador.ambiodin;

/** MainActivity's companion object; it holds no state. */
public final class MainActivityCompanion {
    /**
     * Both arguments are ignored.
     */
    public MainActivityCompanion(int kind, int unused) {
    }
}
