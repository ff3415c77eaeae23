package com.allador.ambiodin;

/** Says why the Odin2 Ex needs Shizuku and how to allow AmbiDroid there. */
public final class ShizukuIntroActivity extends AmbiOdinIntro {
    @Override
    protected String introText() {
        return "Shizuku is needed on the Odin2 Ex\n\n"
                + "On this device the lights can only be driven with Shizuku's help.\n"
                + "1. Install Shizuku and start it (see its own guide).\n"
                + "2. Open AmbiDroid again and press Start AmbiDroid.\n"
                + "3. Allow AmbiDroid when Shizuku asks.";
    }
}
