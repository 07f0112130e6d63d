package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushState;
import com.igexin.push.core.storage.FileConfigStore;
import com.igexin.push.cache.CacheTask;
import com.igexin.sdk.main.SdkInitSwitch;
import com.igexin.base.util.HashUtils;
import com.igexin.base.core.crypto.ByteCipher;
import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.TaskScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class FileCache {

    private static String cachedPath = "";

    private static final String defaultKey = "";
    private static final String defaultLabel = "";

    private static final Object fileLock = new Object();

    public static void saveConfig() {
        FileOutputStream fileOutputStream = null;
        String n = StringDecoder._se_v1("").intern();
        try {
            File file = new File(PushState.storeFilePath);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    LogHelper.log(StringDecoder._se_v1("").intern() + file.toString() + StringDecoder._se_v1("").intern());
                    return;
                }
            }
            fileOutputStream = new FileOutputStream(PushState.storeFilePath);
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(PushState.recordHeader);
            sb.append(PushState.recordId);
            sb.append(n);
            sb.append(PushState.storedValue);
            sb.append(n);
            sb.append(PushState.identifier);
            com.igexin.push.core.PushContext.Holder.getInstance();
            sb.append(n);
            sb.append(com.igexin.push.core.PushContext.getContextInfo(PushState.appContext));
            String strSb = sb.toString();
            byte[] bytes = strSb.getBytes();
            byte[] encrypted = ByteCipher.encrypt(bytes, PushState.cryptoKey);
            fileOutputStream.write(encrypted);
        } catch (Exception e) {
            LogHelper.log(StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void saveToFilesDir(Context context, String attempts) {
        writeToFilesDir(context, attempts);
    }

    public static void writeBytes(byte[] bytes, String filePath, boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(filePath), append);
            fileOutputStream.write(bytes);
        } catch (Exception ignored) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static boolean shouldSkip(Context context) {
        boolean flag = FileConfigStore.getInstance().getBoolean(StringDecoder._se_v1("").intern(), new boolean[0]);
        if (!flag) {
            SdkInitSwitch initSwitch = new SdkInitSwitch(context);
            flag = initSwitch.isSwitchOn();
        }

        return !flag;
    }

    public static byte[] readBytes(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            LogHelper.log(StringDecoder._se_v1("").intern() + filePath + StringDecoder._se_v1("").intern());
            return null;
        }

        FileInputStream fileInputStream = null;
        ByteArrayOutputStream outputStream = null;
        byte[] bytes = new byte[1024];
        int len;
        byte[] result = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            outputStream = new ByteArrayOutputStream();
            while ((len = fileInputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            result = outputStream.toByteArray();

        } catch (Exception e) {
            LogHelper.log(StringDecoder._se_v1("").intern() + e.toString());

        } finally {
            IOUtils.close(fileInputStream);
            IOUtils.close(outputStream);
        }
        return result;
    }

    public static String readStoredValue() {
        String result = null;
        String path = PushState.storeFilePath;

        try {
            byte[] bytes = readBytes(path);
            if (bytes == null) {
                LogHelper.log(StringDecoder._se_v1("").intern());
                return null;
            }

            String data = new String(ByteCipher.decrypt(bytes, PushState.cryptoKey));
            String[] totalArr = data.split(StringDecoder._se_v1("").intern());
            if (totalArr.length > 2) {
                String c = totalArr[2];
                if (c == null || !c.equals(StringDecoder._se_v1("").intern())) {
                    result = c;
                }
            }
        } catch (Exception ignored) {
        }

        LogHelper.log(StringDecoder._se_v1("").intern() + result);
        return result;
    }

    public static List<JSONObject> scanDirectory(String dirPath) {
        List<JSONObject> result = new ArrayList<JSONObject>();

        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                return null;
            }

            File[] listFiles = dir.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    File t = listFiles[i];
                    if (t != null) {
                        if (t.isFile()
                                && t.getName().indexOf(StringDecoder._se_v1("").intern()) > 0
                                && !t.getName()
                                .equals(StringDecoder._se_v1("").intern())
                                && !t.getName()
                                .equals(StringDecoder._se_v1("").intern())
                                && !t.getName()
                                .equals(StringDecoder._se_v1("").intern())
                                && !t.getName()
                                .equals(StringDecoder._se_v1("").intern())) {
                            String name = t.getName();
                            int nameLen = t.getName().length();
                            String pkgName = name.substring(0, nameLen - 3);
                            if (isPackageInstalled(pkgName)) {
                                if (!PushState.appContext.getPackageName().equals(pkgName)) {
                                    FileInputStream fileInputStream = null;
                                    ByteArrayOutputStream outputStream = null;
                                    byte[] bytes = new byte[1024];
                                    int len;
                                    byte[] data = null;
                                    try {
                                        fileInputStream = new FileInputStream(t);
                                        outputStream = new ByteArrayOutputStream();
                                        while ((len = fileInputStream.read(bytes)) != -1) {
                                            outputStream.write(bytes, 0, len);
                                        }
                                        data = outputStream.toByteArray();

                                    } catch (Exception e) {
                                        LogHelper.log(StringDecoder._se_v1("").intern() + pkgName + StringDecoder._se_v1("").intern() + e.toString());

                                    } finally {
                                        if (fileInputStream != null) {
                                            fileInputStream.close();
                                        }
                                        if (outputStream != null) {
                                            outputStream.close();
                                        }
                                    }
                                    if (data == null) {
                                        LogHelper.log(StringDecoder._se_v1("").intern() + pkgName + StringDecoder._se_v1("").intern());
                                        continue;
                                    }

                                    String str = new String(ByteCipher.decrypt(data, PushState.cryptoKey));
                                    String[] arr = str.split(StringDecoder._se_v1("").intern());
                                    if (arr.length > 2) {
                                        try {
                                            JSONObject json = new JSONObject();
                                            json.put(StringDecoder._se_v1("").intern(), arr[2]);
                                            json.put(StringDecoder._se_v1("").intern(), arr[1]);

                                            result.add(json);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
            result = null;
        }

        return result;
    }

    public static void scheduleSave(Context context) {
        if (!PushConfig.saveEnabled) {
            LogHelper.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        final long now = System.currentTimeMillis();
        if (now - PushState.lastSaveTime < 1000) {
            LogHelper.log(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }

        PushState.lastSaveTime = now;
        if (PushState.taskReady.get()) {
            TaskScheduler.getInstance().submit(new CacheTask() {
                @Override
                public final void execute() {
                    FileCache.saveToFilesDir(context, String.valueOf(now));
                }
            }, false, true);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileCache.saveToFilesDir(context, String.valueOf(now));
                }
            }).start();
        }
    }

    private static void writeToFilesDir(Context context, String CString) {
        if (context == null || CString == null) {
            return;
        }

        String filePath = context.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
        synchronized (fileLock) {
            // 空内容时清空文件，否则追加
            if (CString.length() == 0) {
                writeBytes(CString.getBytes(), filePath, false);
            } else {
                CString += StringDecoder._se_v1("").intern();
                byte[] bytes = CString.getBytes();
                writeBytes(bytes, filePath, true);
            }
        }
    }

    public static String readCacheString() {
        String n = StringDecoder._se_v1("").intern();
        String result = null;

        try {
            String cachePath = PushState.cacheFilePath;
            LogHelper.log(n + PushState.cacheFilePath);
            byte[] bytes = readBytes(PushState.cacheFilePath);
            if (bytes == null) {
                LogHelper.log(StringDecoder._se_v1("").intern());
                return null;
            }
            result = new String(bytes, StringDecoder._se_v1("").intern());
            LogHelper.log(StringDecoder._se_v1("").intern() + result);
        } catch (Exception e) {
            LogHelper.log(n + e.toString());
        }
        return result;
    }

    public static String getExternalDir(Context context) {
        File file = context.getExternalFilesDir(StringDecoder._se_v1("").intern());
        return file + StringDecoder._se_v1("").intern();
    }

    private static String readSecondField(String cachePath) {
        return parseSecondField(cachePath);
    }

    public static String readFourthField(String pkgName) {
        String data = null;
        try {
            String path = StringDecoder._se_v1("").intern() + pkgName + StringDecoder._se_v1("").intern();
            byte[] bytes = readBytes(path);
            if (bytes == null) {
                return null;
            }

            // 依次尝试的解密密钥
            List<String> types = new ArrayList<String>();
            String baseKey = HashUtils.hash(StringDecoder._se_v1("").intern());
            String emptyKey = HashUtils.hash("");
            if (baseKey != null) {
                if (baseKey.equals(PushState.cryptoKey)
                        || PushState.cryptoKey.equals(emptyKey)) {
                    if (!TextUtils.isEmpty(PushState.keySeed)) {
                        types.add(HashUtils.hash(PushState.keySeed));
                    }
                }
            }
            types.add(PushState.cryptoKey);
            types.add(emptyKey);

            String extraKey = HashUtils.hash(StringDecoder._se_v1("").intern());
            types.add(extraKey);
            types.add(baseKey);

            String CCD = DeviceHelper.getCachedStringD();
            if (!TextUtils.isEmpty(CCD)) {
                types.add(HashUtils.hash(CCD));
            }

            String matchExpr = StringDecoder._se_v1("").intern();
            String[] arr = null;
            for (String s : types) {
                byte[] decrypted = ByteCipher.decrypt(bytes, s);
                String str = new String(decrypted);
                if (Pattern.matches(matchExpr, str)) {
                    arr = str.split(StringDecoder._se_v1("").intern());
                    break;
                }
            }

            if (arr != null && arr.length > 3) {
                data = arr[3];
                if (data != null && data.equals(StringDecoder._se_v1("").intern())) {
                    data = null;
                }
            }
        } catch (Exception ignored) {
        }

        return data;
    }

    public static long readStoredTime() {
        String path = PushState.storeFilePath;

        long storedTime = 0L;
        try {
            byte[] bytes = readBytes(path);
            if (bytes == null) {
                LogHelper.log(StringDecoder._se_v1("").intern());
                return 0;
            }

            String data = new String(ByteCipher.decrypt(bytes, PushState.cryptoKey));
            String token = StringDecoder._se_v1("").intern();
            String valueStr = null;
            if (data.contains(token)) {
                valueStr = data.substring(7);
            } else {
                valueStr = data.substring(20);
            }

            int pos = valueStr.indexOf(StringDecoder._se_v1("").intern());
            if (pos >= 0) {
                valueStr = valueStr.substring(0, pos);
            }

            long timeVal = Long.parseLong(valueStr);
            if (timeVal != 0) {
                storedTime = timeVal;
            }
        } catch (Exception e) {
            LogHelper.log(StringDecoder._se_v1("").intern() + e.toString());
        }
        LogHelper.log(StringDecoder._se_v1("").intern() + storedTime);
        return storedTime;
    }

    public static void writeCacheFile() {
        if (PushState.cacheContent == null) {
            return;
        }

        String n = StringDecoder._se_v1("").intern();
        String cachePath = PushState.cacheFilePath;
        LogHelper.log(StringDecoder._se_v1("").intern() + PushState.cacheFilePath);

        FileOutputStream fileOutputStream = null;
        ReentrantReadWriteLock rrw = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.WriteLock lock = rrw.writeLock();
        try {
            if (lock.tryLock()) {
                File file = new File(PushState.cacheFilePath);
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        LogHelper.log(StringDecoder._se_v1("").intern() + file.toString() + StringDecoder._se_v1("").intern());
                        return;
                    }
                }
                fileOutputStream = new FileOutputStream(PushState.cacheFilePath);
                byte[] encryptedBytes = PushState.cacheContent.getBytes(n);
                String str = new String(encryptedBytes, n);
                fileOutputStream.write(encryptedBytes);
            }
        } catch (Exception e) {
            LogHelper.log(StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            lock.unlock();
        }
    }

    private static boolean isPackageInstalled(String pkgName) {
        boolean adPkgExist = true;
        try {
            Context context = PushState.appContext;
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            adPkgExist = false;
        }

        return adPkgExist;
    }

    private static String parseSecondField(String path) {
        String data = "";
        try {
            byte[] bytes = readBytes(path);
            if (bytes == null) {
                LogHelper.log(StringDecoder._se_v1("").intern());
                return null;
            }

            String str = new String(ByteCipher.decrypt(bytes, PushState.cryptoKey));
            String[] totalArr = str.split(StringDecoder._se_v1("").intern());

            if (totalArr.length > 2) {
                data = totalArr[1];
                if (data != null && data.equals(StringDecoder._se_v1("").intern())) {
                    data = null;
                }
            }
        } catch (Exception ignored) {
        }
        LogHelper.log(StringDecoder._se_v1("").intern() + data);
        return data;
    }

    public static void clearFilesDir() {
        // 空文件
        writeToFilesDir(PushState.appContext, "");
    }

    public static String readHistory() {
        String filePath = PushState.appContext.getFilesDir().getPath() + StringDecoder._se_v1("").intern();

        try {
            String content = null;
            byte[] bytes;
            synchronized (fileLock) {
                bytes = readBytes(filePath);
            }
            if (bytes == null) return null;

            content = new String(bytes);
            if (TextUtils.isEmpty(content)) {
                return null;
            }

            String midString = StringDecoder._se_v1("").intern();
            if (content.endsWith(midString)) {
                content = content.substring(0, content.length() - 1);
            }
            String[] steps = (content).split(midString);
            int maxCount = 5 * 60;
            long maxTime = 1000L * 60L * 60L * 24L * 7L; // 7 天
            if (steps.length > maxCount && System.currentTimeMillis() - Long.parseLong(steps[0]) > maxTime) {
                clearFilesDir();
                return null;
            }

            StringBuilder internalPattern = new StringBuilder();
            for (String str : steps) {
                Date date = new Date(Long.parseLong(str));

                DateFormat format = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault());
                String timeString = format.format(date);
                // 拼字符串
                DateFormat dateTime = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault());
                String recordString = dateTime.format(new Date()) + StringDecoder._se_v1("").intern() + PushState.identifier
                        + StringDecoder._se_v1("").intern() + PushState.storedValue
                        + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern()
                        + StringDecoder._se_v1("").intern() + timeString;

                internalPattern.append(recordString);
                internalPattern.append(StringDecoder._se_v1("").intern());
            }

            if (internalPattern.length() > 0) {
                internalPattern.deleteCharAt(internalPattern.length() - 1);
            }
            return internalPattern.toString();

        } catch (Throwable e) {
            LogHelper.log(StringDecoder._se_v1("").intern() + e.toString());
            clearFilesDir();
        }
        return null;
    }

    private static String buildLogLine(String phase) {
        Locale locale = Locale.getDefault();
        String sdf = StringDecoder._se_v1("").intern();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sdf, locale);

        Date date = new Date();
        String dateStr = simpleDateFormat.format(date);
        String args = StringDecoder._se_v1("").intern();
        String s = dateStr + args + PushState.identifier + args + PushState.storedValue
                + args + StringDecoder._se_v1("").intern() + args + phase;
        return s;
    }

    public static void storeEncodedX() {
        byte[] bytes = PushState.identifier.getBytes();
        byte[] encrypted = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            encrypted[i] = (byte) (bytes[i] ^ PushState.xorMask[i]);
        }
        FileConfigStore store = FileConfigStore.getInstance();
        String value = Base64.encodeToString(encrypted, Base64.DEFAULT);
        store.putValue(StringDecoder._se_v1("").intern(), value);
    }

    public static boolean checkWritable() {
        try {
            String path = StringDecoder._se_v1("").intern();
            File file = new File(path);
            if (!file.exists()) file.createNewFile();
            file.delete();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

}
