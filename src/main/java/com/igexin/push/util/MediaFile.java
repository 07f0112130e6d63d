/*
 * Wraps a media payload given either as a file or as an in-memory byte array with an optional name
 * and MIME type, and fills in whatever was not supplied on first request. getData reads the whole
 * file into the data field once and caches it. getMimeType builds on getData: it inspects the
 * first ten bytes for one of four header patterns and caches the chosen type string. The two
 * static helpers run the same header tests without touching any instance state.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaFile {
    /**
     * Source used only when no bytes were supplied; getData and getFileName ignore it unless it
     * exists on disk.
     */
    public File file;
    public String fileName;
    public String mimeType;
    /**
     * Cache for the payload; once non-null, getData returns it and never rereads the file.
     */
    private byte[] data;

    private MediaFile(File file) {
        this.file = file;
    }

    /**
     * The path is not checked here; a missing file only shows up later as a null name or null
     * data.
     */
    private MediaFile(String path) {
        this(new File(path));
    }

    private MediaFile(String fileName, byte[] data) {
        this.fileName = fileName;
        this.data = data;
    }

    private MediaFile(String fileName, byte[] data, String mimeType) {
        this(fileName, data);
        this.mimeType = mimeType;
    }

    private MediaFile(byte[] data) {
        this.data = data;
    }


    /**
     * Works in two stages: the header is first classified into one of four marker strings, then
     * each marker is mapped to the string returned. Tests run in order and the first match wins,
     * so an array whose bytes 0..2 are 71, 73, 70 takes the gifType branch even if bytes 6..9
     * would also pass the jpegType test.
     */
    private static String detectMimeType(byte[] imageData) {
        String bmpType = H4c5f673a._se_v1("").intern();
        String pngType = H4c5f673a._se_v1("").intern();
        String gifType = H4c5f673a._se_v1("").intern();
        String jpegType = H4c5f673a._se_v1("").intern();
        String detectedType = null;
        // Ten bytes are required because the jpegType test reads index 9; null or shorter arrays
        // fall through to the final else default.
        if (imageData != null && imageData.length >= 10) {
            if (imageData[0] == 71 && imageData[1] == 73 && imageData[2] == 70) {
                detectedType = gifType;
            } else if (imageData[1] == 80 && imageData[2] == 78 && imageData[3] == 71) {
                detectedType = pngType;
            } else if (imageData[6] == 74 && imageData[7] == 70 && imageData[8] == 73 && imageData[9] == 70) {
                detectedType = jpegType;
            } else if (imageData[0] == 66 && imageData[1] == 77) {
                detectedType = bmpType;
            }
        }

        // The constant is the receiver, so a null detectedType simply fails every equals and
        // reaches the default.
        if (jpegType.equals(detectedType)) {
            return H4c5f673a._se_v1("").intern();
        } else if (gifType.equals(detectedType)) {
            return H4c5f673a._se_v1("").intern();
        } else if (pngType.equals(detectedType)) {
            return H4c5f673a._se_v1("").intern();
        } else if (bmpType.equals(detectedType)) {
            return H4c5f673a._se_v1("").intern();
        } else {
            return H4c5f673a._se_v1("").intern();
        }
    }

    /**
     * Derives the name from the file only when none was supplied and the file exists; the result
     * is cached, and it stays null otherwise.
     */
    private String getFileName() {
        if (fileName == null) {
            if (file != null && file.exists()) {
                fileName = file.getName();
            }
        }
        return fileName;
    }


    /**
     * Same tests in the same order as detectMimeType, but it returns a match directly and gives
     * null, not a default string, when nothing matches.
     */
    private static String sniffMimeType(byte[] imageData) {
        if (imageData != null && imageData.length >= 10) {
            if (imageData[0] == 71 && imageData[1] == 73 && imageData[2] == 70) {
                return H4c5f673a._se_v1("").intern();
            }

            if (imageData[1] == 80 && imageData[2] == 78 && imageData[3] == 71) {
                return H4c5f673a._se_v1("").intern();
            }

            if (imageData[6] == 74 && imageData[7] == 70 && imageData[8] == 73 && imageData[9] == 70) {
                return H4c5f673a._se_v1("").intern();
            }

            if (imageData[0] == 66 && imageData[1] == 77) {
                return H4c5f673a._se_v1("").intern();
            }
        }

        return null;
    }

    /**
     * A mimeType passed to a constructor is returned untouched. Otherwise the first call may read
     * the file through getData, so it can throw IOException. The result, including the default, is
     * cached, so detection runs at most once.
     */
    private String getMimeType() throws IOException {
        if (mimeType == null) {
            byte[] imageData = getData();
            String bmpType = H4c5f673a._se_v1("").intern();
            String pngType = H4c5f673a._se_v1("").intern();
            String gifType = H4c5f673a._se_v1("").intern();
            String jpegType = H4c5f673a._se_v1("").intern();
            String detectedType = null;

            if (imageData != null && imageData.length >= 10) {
                if (imageData[0] == 71 && imageData[1] == 73 && imageData[2] == 70) {
                    detectedType = gifType;
                } else if (imageData[1] == 80 && imageData[2] == 78 && imageData[3] == 71) {
                    detectedType = pngType;
                } else if (imageData[6] == 74 && imageData[7] == 70 && imageData[8] == 73 && imageData[9] == 70) {
                    detectedType = jpegType;
                } else if (imageData[0] == 66 && imageData[1] == 77) {
                    detectedType = bmpType;
                }
            }

            if (jpegType.equals(detectedType)) {
                mimeType = H4c5f673a._se_v1("").intern();
            } else if (gifType.equals(detectedType)) {
                mimeType = H4c5f673a._se_v1("").intern();
            } else if (pngType.equals(detectedType)) {
                mimeType = H4c5f673a._se_v1("").intern();
            } else if (bmpType.equals(detectedType)) {
                mimeType = H4c5f673a._se_v1("").intern();
            } else {
                mimeType = H4c5f673a._se_v1("").intern();
            }
        }

        return mimeType;
    }

    /**
     * Returns null when no bytes were supplied and the file is null or missing.
     */
    public final byte[] getData() throws IOException {
        if (data == null) {
            if (file != null && file.exists()) {
                InputStream in = null;
                ByteArrayOutputStream out = null;

                try {
                    in = new FileInputStream(file);
                    out = new ByteArrayOutputStream();

                    int ch;
                    // Copies one byte per read call until read reports end of stream with -1.
                    while ((ch = in.read()) != -1) {
                        out.write(ch);
                    }

                    // This is set only after a complete read; if read throws, data stays null and
                    // the next call tries again.
                    data = out.toByteArray();
                } finally {
                    if (out != null) {
                        out.close();
                    }

                    if (in != null) {
                        in.close();
                    }

                }
            }
        }

        return data;
    }
}
