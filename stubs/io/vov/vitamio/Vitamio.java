/*
 * Stand-in for the Vitamio player library (io.vov.vitamio, not served by any registry).
 * There are no native decoders to unpack: the library counts as initialized.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
