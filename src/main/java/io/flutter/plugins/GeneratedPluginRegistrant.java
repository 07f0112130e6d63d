/*
 * Registers a fixed sequence of plugin instances with a Flutter engine's plugin registry, in
 * source order. Each registration sits in its own try block, so an exception thrown while building
 * or adding one plugin is logged and the next registration still runs. The only state involved is
 * the registry reached through the engine, and a log tag that is computed once and reused by every
 * error report.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Keeping this class through code shrinking preserves its name and its registerWith method, so a
 * lookup of the class by its fully qualified name still finds it in a shrunk build.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final java.lang.String TAG = "";
  /**
   * A null engine does not stop the method early: each flutterEngine.getPlugins() call then throws
   * a NullPointerException inside its try, which is caught and logged, so one error entry is
   * written per block. Only Exception subclasses are caught. An Error, such as a class that cannot
   * be loaded or initialised, escapes the catch and ends the method, and every later registration
   * is skipped.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // The tag is computed once, before any try block, and shared by every catch below. Because
    // this line is outside the try blocks, an exception here propagates to the caller before any
    // plugin has been added.
    java.lang.String tag = apkmanager.stringen.v1.StringDecoder._se_v1("").intern();
    try {
      // The plugin is constructed inside the try as well as added, so an exception from its
      // constructor is handled in the same way as one from add. Blocks run top to bottom, so
      // moving a block changes when that plugin is attached relative to the others.
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin01());
    } catch (Exception e) {
      // The caught exception is passed as the third argument so its stack trace reaches the log.
      // The message string is produced again on each failure rather than cached like the tag.
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    // Each following block repeats the same shape: a fresh instance, one add call, and a catch
    // that logs and moves on. Adding a plugin means copying this shape, not placing it inside a
    // neighbouring try, so that a failure stays isolated to one plugin.
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin02());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin03());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.camera.CameraPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin04());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin05());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin06());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin07());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // A failure in any one block, here or elsewhere, only loses that plugin. All earlier
      // registrations have already happened, and the later ones still run.
      flutterEngine.getPlugins().add(new com.mr.flutter.plugin.filepicker.FilePickerPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin08());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new de.julianassmann.flutter_background.FlutterBackgroundPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin09());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin10());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin11());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.cloudwebrtc.webrtc.FlutterWebRTCPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.getui.getuiflut.GetuiflutPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // New instances are created on every call to registerWith. Calling it twice on the same
      // engine therefore hands a second set of objects to add, and how a repeated plugin type is
      // treated is decided by the engine's registry, not here.
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin12());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin13());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.imagepicker.ImagePickerPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin14());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin15());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.localauth.LocalAuthPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new com.alexmiller.map_launcher.a());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin16());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin17());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Blocks that name a plugin class directly and blocks that use the shorter names follow
      // exactly the same path. None of them reads the result of another, so their only coupling is
      // the order in which they run.
      flutterEngine.getPlugins().add(new io.flutter.plugins.pathprovider.PathProviderPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin18());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin19());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin20());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin21());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin22());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.PermissionChannelPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // The catch handles every Exception subtype, not just registration-specific ones, so
      // unchecked exceptions such as IllegalStateException or NullPointerException are logged and
      // passed over in the same way.
      flutterEngine.getPlugins().add(new io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin24());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin25());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin26());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.urllauncher.UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin27());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin28());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.videoplayer.VideoPlayerPlugin());
    } catch (Exception e) {
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
    try {
      // This is the last registration. After it the method returns normally, whether every block
      // succeeded or all of them failed, so per-plugin failures show up only in the log.
      flutterEngine.getPlugins().add(new unnamed.EnginePlugin29());
    } catch (Exception e) {
      // The closing brace ends the registration sequence. Nothing is returned and no summary is
      // logged, so a caller that needs to know which plugins were attached has to ask the engine's
      // registry afterwards.
      Log.e(tag, apkmanager.stringen.v1.StringDecoder._se_v1("").intern(), e);
    }
  }
}
