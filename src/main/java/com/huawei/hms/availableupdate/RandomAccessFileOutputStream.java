package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Update file to write stream.
 *
 */
public class RandomAccessFileOutputStream extends OutputStream {
    public RandomAccessFile randomAccessFile;

    /**
     * Initial read/write access mode.
     *
     * @param file local file path
     * @param size file size
     */
    public RandomAccessFileOutputStream(File file, int size) {
        String msg = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        try {
            String mode = H4c5f673a._se_v1("").intern();
            randomAccessFile = new RandomAccessFile(file, mode);
            randomAccessFile.setLength(size);
        } catch (FileNotFoundException e) {
            HMSLog.e(tag, msg);
        } catch (IOException e) {
            IOUtils.closeQuietly(randomAccessFile);
            HMSLog.e(tag, msg);
        }
    }

    /**
     * Set the random access file offset measured from the beginning of the file.
     *
     * @param offset position
     * @throws IOException io exception
     */
    public void seekTo(long offset) throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.seek(offset);
        }
    }

    @Override
    public void close() throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.close();
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        write(new byte[]{(byte) oneByte}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.write(buffer, offset, count);
        }
    }
}
