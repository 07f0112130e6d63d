/*
 * Maps files under the app's cache directory to URI paths and back. getCacheDir works out the
 * directory on first use and keeps it: the canonical external cache directory, or the internal
 * files directory if there is none. encodePath and decodePath translate between a path under that
 * directory and a URI path whose first segment must equal a fixed root name. toUri and toFile wrap
 * them with canonicalization. setContext must run before any lookup, because every lookup needs
 * the context.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

public class CacheFileResolver {
    public Context context;
    public String cacheDir;

    /**
     * Returns null instead of throwing when canonicalization fails, so callers treat an I/O error
     * like a file that cannot be resolved.
     */
    public static String canonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
    }

    public static File canonicalFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Strips the cache directory prefix and puts the encoded root name in front; a path outside
     * the directory gives null. Example: cache "/a/c" and path "/a/c/x.apk" give pos 5 when the
     * suffix check fails, leaving "x.apk".
     */
    public final String encodePath(String path) {
        String uriPath;
        String cachePath = getCacheDir();
        if (cachePath == null) {
            return null;
        }

        if (path.startsWith(cachePath)) {
            int pos = cachePath.endsWith(H4c5f673a._se_v1("").intern()) ? cachePath.length() : cachePath.length() + 1;
            StringBuilder sb = new StringBuilder();
            sb.append(Uri.encode(H4c5f673a._se_v1("").intern()));
            sb.append('/');
            sb.append(path.substring(pos));
            uriPath = sb.toString();
        } else {
            uriPath = null;
        }
        return uriPath;
    }

    public final String decodePath(String path) {
        String cachePath = getCacheDir();
        if (cachePath == null) {
            return null;
        }
        // 47 is '/', so this finds the slash that ends the first segment; "/root/f.apk" gives 5
        // and root "root".
        int delimiterLocation = path.indexOf(47, 1);
        if (delimiterLocation < 0) {
            return null;
        }
        String root = Uri.decode(path.substring(1, delimiterLocation));
        if (!H4c5f673a._se_v1("").intern().equals(root)) {
            return null;
        }
        // Canonicalizing resolves any ".." segments, and the prefix check below returns null when
        // the result lands outside the cache directory.
        String filePath = canonicalPath(new File(cachePath, Uri.decode(path.substring(delimiterLocation + 1))));
        if (filePath == null) {
            return null;
        }
        if (!filePath.startsWith(cachePath)) {
            return null;
        }
        return filePath;
    }

    public final String getCacheDir() {
        String dir;
        Context ctx = Checker.assertNonNull(this.context, H4c5f673a._se_v1("").intern());
        // The lock makes concurrent first calls agree on one directory; if canonicalization fails
        // the field stays null and the next call tries again.
        synchronized (this) {
            if (this.cacheDir == null) {
                if (ctx.getExternalCacheDir() != null) {
                    this.cacheDir = canonicalPath(ctx.getExternalCacheDir());
                } else {
                    this.cacheDir = canonicalPath(ctx.getFilesDir());
                }
            }
            dir = this.cacheDir;
        }
        return dir;
    }

    public Uri toUri(File file, String authority) {
        String path = canonicalPath(file);
        if (path == null) {
            return null;
        }
        String encodedPath = encodePath(path);
        if (encodedPath == null) {
            return null;
        }
        return new Uri.Builder().scheme(H4c5f673a._se_v1("").intern()).authority(authority).encodedPath(encodedPath).build();
    }

    public File toFile(Uri uri) {
        String path = uri.getEncodedPath();
        if (path == null) {
            return null;
        }
        String filePath = decodePath(path);
        if (filePath == null) {
            return null;
        }
        return canonicalFile(new File(filePath));
    }

    public File resolveFile(String name) {
        String parent = getCacheDir();
        if (parent == null) {
            return null;
        }
        return canonicalFile(new File(parent, name));
    }

    /**
     * Only the first context is kept; later calls are ignored.
     */
    public void setContext(Context context2) {
        if (this.context == null) {
            Checker.checkNonNull(context2, H4c5f673a._se_v1("").intern());
            this.context = context2;
        }
    }
}
