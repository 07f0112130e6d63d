/*
 * Static helpers for a device-information module: copying byte arrays to and from files, turning
 * objects into tagged byte arrays and back, querying connectivity, telephony, permission and
 * foreground state, and running shell commands. serialize and deserialize work as a pair.
 * serialize puts one format byte in front of the body (0 for Java serialization, 1 for Parcel),
 * and deserialize reads that byte to choose the decoder. Non-empty lists of Parcelables are
 * wrapped in ParcelableList on the way out and unwrapped on the way in. The device queries catch
 * Throwable and log through DimLogger, returning false, null or a fallback value, while the file
 * helpers and serialize let exceptions propagate.
 */
package com.getui.gtc.dim.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceUtils {

  /**
   * Returns false only for null data; otherwise it copies through a 521-byte buffer into the file,
   * replacing any existing content, and returns true. An empty array produces an empty file and
   * still returns true; I/O errors propagate after both streams are closed in finally.
   */
  public static boolean writeBytesToFile(byte[] data, File file) throws Exception {
    if (data == null) {
      return false;
    }

    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    try {
      inputStream = new ByteArrayInputStream(data);
      outputStream = new FileOutputStream(file);
      byte[] buffer = new byte[521];
      int n;
      while ((n = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, n);
      }
      outputStream.flush();
      return true;
    } finally {
      IOUtils.close(inputStream);
      IOUtils.close(outputStream);
    }
  }

  /**
   * Reads the whole file into memory through the same 521-byte buffer chunks; a missing file
   * throws from the FileInputStream constructor, and the finally block closes whichever streams
   * were opened.
   */
  public static byte[] readFileBytes(File file) throws Exception {
    FileInputStream inputStream = null;
    ByteArrayOutputStream outputStream = null;
    try {
      inputStream = new FileInputStream(file);
      outputStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[521];
      int n;
      while ((n = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, n);
      }
      outputStream.flush();
      return outputStream.toByteArray();
    } finally {
      IOUtils.close(inputStream);
      IOUtils.close(outputStream);
    }
  }

  /**
   * writeParcelable records the object's class name before its fields, which is what lets
   * unmarshalParcelable find its Creator later. The marshalled body is copied after a leading tag
   * of 1, so a 40-byte parcel yields 41 bytes. Recycling in finally returns the Parcel to the pool
   * even if writing throws.
   */
  private static byte[] marshalParcelable(Parcelable instance) {
    Parcel parcel = null;
    try {
      parcel = Parcel.obtain();
      parcel.writeParcelable(instance, 0);

      byte[] body = parcel.marshall();
      byte[] bytes = new byte[1 + body.length];
      bytes[0] = 1;
      System.arraycopy(body, 0, bytes, 1, body.length);
      return bytes;
    } finally {
      if (parcel != null) {
        parcel.recycle();
      }
    }
  }

  /**
   * Expects the bytes without the tag; unmarshall leaves the read position at the end, so
   * setDataPosition(0) is needed or readParcelable would find no data. The app context's class
   * loader is used so application Parcelable classes can be resolved.
   */
  private static Object unmarshalParcelable(byte[] bytes) {
    Parcel parcel = null;
    try {
      parcel = Parcel.obtain();
      parcel.unmarshall(bytes, 0, bytes.length);
      parcel.setDataPosition(0);
      return parcel.readParcelable(GtcProvider.context().getClassLoader());
    } finally {
      if (parcel != null) {
        parcel.recycle();
      }
    }
  }

  /**
   * Produces a tag of 0 followed by the Java serialization stream; errors while closing either
   * stream are ignored, while a failing writeObject propagates to the caller.
   */
  private static byte[] serializeObject(Serializable instance) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    ObjectOutputStream objectOutputStream = null;
    try {
      objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
      objectOutputStream.writeObject(instance);
      byte[] body = byteArrayOutputStream.toByteArray();
      byte[] bytes = new byte[1 + body.length];
      bytes[0] = 0;
      System.arraycopy(body, 0, bytes, 1, body.length);
      return bytes;
    } finally {
      try {
        byteArrayOutputStream.close();
      } catch (Throwable ignored) {
      }
      if (objectOutputStream != null) {
        try {
          objectOutputStream.close();
        } catch (Throwable ignored) {
        }
      }
    }
  }

  /**
   * Any failure, such as corrupt bytes or an unknown class, is logged and yields null, so a caller
   * of deserialize cannot tell a failed read from a serialized null.
   */
  private static Object deserializeObject(byte[] bytes) {
    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
    ObjectInputStream objectInputStream = null;
    try {
      objectInputStream = new ObjectInputStream(byteArrayInputStream);
      return objectInputStream.readObject();
    } catch (Throwable e) {
      DimLogger.warn(e);
    } finally {
      try {
        byteArrayInputStream.close();
      } catch (Throwable ignored) {
      }
      if (objectInputStream != null) {
        try {
          objectInputStream.close();
        } catch (Throwable ignored) {
        }
      }
    }
    return null;
  }

  // The first byte of the result marks the format: 0 for Java serialization, 1 for Parcel.
  public static byte[] serialize(Object instance) throws Exception {
    // Parcelable is checked first, so an object that is both Parcelable and Serializable is always
    // written through Parcel.
    if (instance instanceof Parcelable) {
      return marshalParcelable((Parcelable) instance);
    } else {
      if (instance instanceof List) {
        List list = (List) instance;
        // Only the first element is inspected; ParcelableList then rebuilds every item with that
        // element's class. An empty list, or one starting with a non-Parcelable, falls through to
        // Java serialization if the list itself is Serializable.
        if (!list.isEmpty() && list.get(0) instanceof Parcelable) {
          return marshalParcelable(new ParcelableList(list));
        }
      }

      if (instance instanceof Serializable) {
        return serializeObject((Serializable) instance);
      }

      // A null instance fails every instanceof test and reaches this line, where getClass throws
      // NullPointerException instead.
      throw new IllegalArgumentException(H4c5f673a._se_v1("")
          .intern() + instance.getClass().getName());
    }
  }

  public static Object deserialize(byte[] bytes) throws Exception {
    // The array must hold at least the tag byte; an empty array throws here. For {1, a, b} the tag
    // is 1 and origin becomes {a, b}.
    byte type = bytes[0];
    byte[] origin = new byte[bytes.length - 1];
    System.arraycopy(bytes, 1, origin, 0, bytes.length - 1);
    switch (type) {
      case 0:
        return deserializeObject(origin);
      case 1:
        Object content = unmarshalParcelable(origin);
        // Unwrapping hands back the list that was given to serialize rather than the wrapper.
        if (content instanceof ParcelableList) {
          content = ((ParcelableList) content).items;
        }
        return content;
      // Any tag other than 0 or 1 throws.
      default:
        throw new RuntimeException(H4c5f673a._se_v1("")
            .intern());
    }
  }

  @SuppressLint("MissingPermission")
  @MutableMethod(name = "networkType")
  public static boolean isMobileNetwork(Context context) {
    // The service is fetched by a name string and cast; no active network gives false, and a
    // missing permission or failed cast is logged and also gives false.
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(H4c5f673a._se_v1("")
          .intern());
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    } catch (Throwable e) {
      DimLogger.warn(e);
    }
    return false;
  }

  @SuppressLint("MissingPermission")
  @MutableMethod(name = "networkType")
  public static boolean isWifiNetwork(Context context) {
    // Same lookup as isMobileNetwork, but matches the Wi-Fi connection type.
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(H4c5f673a._se_v1("")
          .intern());
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    } catch (Throwable e) {
      DimLogger.warn(e);
    }
    return false;
  }

  @MutableMethod(name = "networkActive")
  @SuppressLint("MissingPermission")
  public static boolean isNetworkActive(Context context) {
    try {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(H4c5f673a._se_v1("")
          .intern());
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      // Checks only availability of the active network, whatever its type.
      return networkInfo != null && networkInfo.isAvailable();
    } catch (Throwable e) {
      DimLogger.warn(e);
    }
    return false;
  }

  /**
   * Maps key prefixes to operator values, with several prefixes sharing one value; it is filled
   * once in an instance initializer when the class loads.
   */
  private static final Map<String, String> operatorNames = new HashMap<String, String>() {
    {
      String firstPrefix = H4c5f673a._se_v1("").intern();
      String firstOperator = H4c5f673a._se_v1("").intern();
      put(firstPrefix, firstOperator);
      put(H4c5f673a._se_v1("").intern(), firstOperator);
      put(H4c5f673a._se_v1("").intern(), firstOperator);
      put(H4c5f673a._se_v1("").intern(), firstOperator);
      String secondPrefix = H4c5f673a._se_v1("").intern();
      String secondOperator = H4c5f673a._se_v1("").intern();
      put(secondPrefix, secondOperator);
      put(H4c5f673a._se_v1("").intern(), secondOperator);
      put(H4c5f673a._se_v1("").intern(), secondOperator);
      String thirdPrefix = H4c5f673a._se_v1("").intern();
      String thirdOperator = H4c5f673a._se_v1("").intern();
      put(thirdPrefix, thirdOperator);
      put(H4c5f673a._se_v1("").intern(), thirdOperator);
      put(H4c5f673a._se_v1("").intern(), thirdOperator);
      put(H4c5f673a._se_v1("").intern(),
          H4c5f673a._se_v1("").intern());
      put(H4c5f673a._se_v1("").intern(),
          H4c5f673a._se_v1("").intern());
    }
  };

  public static String lookupOperator(String imsi) {
    String empty = H4c5f673a._se_v1("").intern();
    try {
      if (TextUtils.isEmpty(imsi)) {
        return empty;
      }
      // The first key found in HashMap iteration order that prefixes the input wins. A null or
      // empty input, or no matching key, returns the `empty` value computed above.
      for (Map.Entry<String, String> next : operatorNames.entrySet()) {
        if (imsi.startsWith(next.getKey())) {
          return next.getValue();
        }
      }
    } catch (Throwable e) {
      DimLogger.warn(e);
    }
    return empty;
  }

  public static boolean hasPermission(Context context, String permission) {
    // Starts as true, so if the check itself throws, the permission is reported as granted.
    boolean allowed = true;
    try {
      allowed = context.getPackageManager().checkPermission(permission, context.getPackageName())
          == PackageManager.PERMISSION_GRANTED;
    } catch (Throwable e) {
      DimLogger.warn(e);
    }

    return allowed;
  }

  @MutableMethod(name = "imei,imsi,iccid")
  public static Object getTelephonyInfo(int slotId, String methodName, Context context) {
    Object obj = null;
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(H4c5f673a._se_v1("")
          .intern());
      // A negative slot skips the call and returns null. The slot is boxed to Integer for invoke,
      // so the looked-up method must take one int. Otherwise invoke throws, which is logged and
      // also returns null.
      if (telephonyManager != null && slotId >= 0) {
        Method method =
            telephonyManager.getClass().getMethod(methodName, findParameterTypes(methodName));
        obj = method.invoke(telephonyManager, slotId);
      }
    } catch (Throwable e) {
      DimLogger.warn(e);
    }

    return obj;
  }

  @MutableMethod(name = "imei,imsi,iccid")
  private static Class[] findParameterTypes(String methodName) {
    // Scans the declared methods and stops at the first same-named overload that has parameters.
    // Given getX() then getX(int), it returns [int]. If only a no-arg overload exists, its empty
    // array is returned. If there is no match, the result is null, which getMethod treats as no
    // parameters.
    Class[] types = null;
    try {
      Method[] methods = TelephonyManager.class.getDeclaredMethods();
      for (int i = 0; i < methods.length; i++) {
        if (methodName.equals(methods[i].getName())) {
          types = methods[i].getParameterTypes();
          if (types.length > 0) {
            break;
          }
        }
      }
    } catch (Throwable t) {
      DimLogger.warn(t);
    }
    return types;
  }

  public static PackageInfo getPackageInfo2(Context context, String packageName) {
    try {
      // Asks for metadata and declared services; an unknown package throws NameNotFoundException,
      // which is logged, and null is returned.
      return context
          .getPackageManager()
          .getPackageInfo(
              packageName,
              PackageManager.GET_META_DATA
                  | PackageManager.GET_SERVICES);
    } catch (Throwable e) {
      DimLogger.warn(e);
    }

    return null;
  }

  public static String ipToString(int ipAddress) {
    String separator = H4c5f673a._se_v1("").intern();
    // The lowest byte comes first: 0x0100A8C0 becomes 192, 168, 0, 1 joined by the separator.
    // Masking after each shift removes sign extension, and >> binds tighter than & in the last
    // term.
    return (ipAddress & 0xff)
        + separator
        + ((ipAddress >> 8) & 0xff)
        + separator
        + ((ipAddress >> 16) & 0xff)
        + separator
        + (ipAddress >> 24 & 0xff);
  }

  public static void requirePermission(Context context, String permission, boolean necessary) {
    try {
      boolean allowed =
          context.getPackageManager().checkPermission(permission, context.getPackageName())
              == PackageManager.PERMISSION_GRANTED;
      // The passed-in flag is overwritten by the check result, so it only matters when the check
      // throws. The method throws when the permission is denied, or when the check failed and the
      // flag was false.
      necessary = allowed;
    } catch (Throwable e) {
      DimLogger.warn(e);
    }

    if (!necessary) {
      throw new IllegalStateException(H4c5f673a._se_v1("")
          .intern() + permission + H4c5f673a._se_v1("")
          .intern());
    }
  }

  // Scans the command output and returns the fifth column of the row whose first column matches the interface.
  public static String getInterfaceAddress(String interfaceName) {
    // Empty input and one reserved name, compared ignoring case, return an empty string without
    // running anything.
    if (TextUtils.isEmpty(interfaceName)
        || H4c5f673a._se_v1("").intern().equalsIgnoreCase(interfaceName)) {
      return "";
    }
    BufferedReader reader = null;
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(H4c5f673a._se_v1("")
          .intern());
      reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line;
      int i = 0;
      while ((line = reader.readLine()) != null) {
        try {
          // Only lines containing either of the first two markers and not the third are parsed as
          // table rows.
          if ((line.contains(H4c5f673a._se_v1("")
              .intern()) || line.contains(H4c5f673a._se_v1("").intern()))
              && (line.contains(H4c5f673a._se_v1("")
              .intern()) == false)) {
            String[] items = line.split(H4c5f673a._se_v1("").intern());
            // Rows with fewer than six fields are skipped without advancing the row counter.
            if (items.length < 6) {
              continue;
            }
            // Counts qualifying rows; once 257 have been checked without a match, the next
            // qualifying row ends the scan with an empty string.
            if ((i++) <= 256) {
              if ((interfaceName.equalsIgnoreCase(items[0]))) {
                // The fifth field of the matching row is returned with every match of the pattern
                // removed.
                return items[4].replaceAll(H4c5f673a._se_v1("").intern(), "");
              }
              continue;
            }
            return "";
          }
        } catch (Throwable e) {
          // A failure on one line is logged and the scan moves on to the next line.
          DimLogger.warn(e);
        }
      }
    } catch (Throwable e) {
      DimLogger.warn(e);
    } finally {
      // The reader is closed and the process destroyed whether the scan returned, failed or ran
      // out of lines.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          DimLogger.warn(e);
        }
      }
      if (process != null) {
        try {
          process.destroy();
        } catch (Throwable e) {
          DimLogger.warn(e);
        }
      }
    }

    return "";
  }

  public static String runCommand(String command, String defaultValue) {
    // The command is prefixed with two fixed strings before being run.
    String builder = H4c5f673a._se_v1("")
        .intern() + H4c5f673a._se_v1("").intern() +
        command;
    try {
      Process process = Runtime.getRuntime().exec(builder);
      BufferedReader bufferedReader =
          new BufferedReader(new InputStreamReader(process.getInputStream()));
      String result = "";
      String line;
      // Output lines are joined without separators. A run that succeeds returns its output even
      // when empty; defaultValue is returned only when an Exception is thrown.
      while ((line = bufferedReader.readLine()) != null) {
        result += line;
      }

      return result;
    } catch (Exception e) {
      return defaultValue;
    }
  }

  public static boolean isAppInForeground(Context context) {
    try {
      ActivityManager activityManager =
          (ActivityManager) context.getSystemService(H4c5f673a._se_v1("")
              .intern());
      if (activityManager != null) {
        List<ActivityManager.RunningAppProcessInfo> processInfoList =
            activityManager.getRunningAppProcesses();
        if (processInfoList == null) {
          return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
          // Only a process whose name equals the package name counts, and only at
          // IMPORTANCE_FOREGROUND; a null manager or a null process list gives false.
          if (processInfo.processName.equals(context.getPackageName())
              && processInfo.importance
                  == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
          }
        }
        return false;
      }
    } catch (Throwable e) {
      // Failures here are logged at error level, unlike the warnings used elsewhere.
      DimLogger.error(e);
    }
    return false;
  }
}
