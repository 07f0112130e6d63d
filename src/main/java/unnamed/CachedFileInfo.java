/*
 * Holder for a file's path, name, Uri, size and raw bytes, with a builder that collects the fields
 * in any order before build. The fields are final, but the byte array is stored as passed, so
 * later changes to that array stay visible through bytes.
 */
package unnamed;

import android.net.Uri;

public class CachedFileInfo {
    public final String path;
    public final String name;
    public final Uri uri;
    public final long size;
    public final byte[] bytes;

    public CachedFileInfo(String path, String name, Uri uri, long size, byte[] bytes) {
        this.path = path;
        this.name = name;
        this.uri = uri;
        this.size = size;
        this.bytes = bytes;
    }

    /**
     * Fields that are never set stay null, or 0 for size, and build passes them straight to the
     * constructor without checks.
     */
    public static class CachedFileInfoBuilder {
        private String path;
        private String name;
        private Uri uri;
        private long size;
        private byte[] bytes;

        /**
         * The bytes field is set through this method named data.
         */
        public CachedFileInfoBuilder data(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public CachedFileInfoBuilder path(String path) {
            this.path = path;
            return this;
        }

        public CachedFileInfoBuilder name(String name) {
            this.name = name;
            return this;
        }

        public CachedFileInfoBuilder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public CachedFileInfoBuilder size(long size) {
            this.size = size;
            return this;
        }

        /**
         * Each call creates a new object from the current values, so one builder can produce
         * several instances.
         */
        public CachedFileInfo build() {
            return new CachedFileInfo(path, name, uri, size, bytes);
        }
    }
}
