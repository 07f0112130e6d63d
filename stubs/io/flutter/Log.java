// Stand-in for the Flutter embedding's io.flutter.Log (the embedding can't be had here): hands on to android.util.Log.
package io.flutter;

public final class Log {

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
