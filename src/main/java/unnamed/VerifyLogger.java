/*
 * A thin wrapper over android.util.Log: log writes at info level, logException and warn at
 * warning, debug at debug and error at error.
 */
package unnamed;

import android.util.Log;

public class VerifyLogger {

    public static final VerifyLogger INSTANCE = new VerifyLogger();
    /**
     * An alias of INSTANCE; both name the same object.
     */
    public static final VerifyLogger logger = INSTANCE;

    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    public void logException(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
