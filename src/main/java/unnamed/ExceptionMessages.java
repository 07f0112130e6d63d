/*
 * Turns a throwable into its stack trace text through Android's Log.
 */
package unnamed;

import android.util.Log;

public final class ExceptionMessages {

    public static String describe(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
