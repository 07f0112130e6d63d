/*
 * Declares the app's activity, which inherits all its behavior from Flutter's FlutterActivity.
 */
package app.main;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {
}
