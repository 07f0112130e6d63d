/*
 * Appends encrypted log messages to a file named from the package plus a formatted date. It tries
 * external storage first, then the app's external files dir, then its internal files dir. Each
 * file gets one background handler thread, one secret key and one 16-byte IV, shared by all
 * instances through static maps keyed by the File. A header carrying the IV and the publicly
 * encrypted key is queued first, then each message is queued as a record encrypted with that key.
 * Every write runs on the file's handler thread under a file lock, so bytes land in the order they
 * were posted.
 */
package com.getui.gtc.base.log.file;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.log.ILogDestination;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class FileLogDestination implements ILogDestination
{
	public Context context;
	public File logFile;
	public String fileName;
	/**
	 * 文件日志以 异步方式 写入
	 */
	private static Map<File, Handler> handlers = new ConcurrentHashMap<>();
	/**
	 * Static so that every instance writing to the same file uses the key and IV recorded in that
	 * file's header.
	 */
	private static Map<File, SecretKey> secretKeys = new ConcurrentHashMap<>();
	private static Map<File, IvParameterSpec> ivSpecs = new ConcurrentHashMap<>();
	/**
	 * Per-instance copies of the map entries for the current logFile, refreshed on each log call.
	 * The posted tasks read secretKey and ivSpec from these fields when they run, not when they
	 * are posted.
	 */
	private Handler handler;
	private SecretKey secretKey;
	private IvParameterSpec ivSpec;

	public FileLogDestination(Context context)
	{
		this.context = context.getApplicationContext();
		final String datePrefix = H4c5f673a._se_v1("").intern();
		final String dateSuffix = H4c5f673a._se_v1("").intern();

		// 日志记录文件名
		fileName = context.getPackageName() +
				datePrefix + new SimpleDateFormat(H4c5f673a._se_v1("").intern(), Locale.getDefault()).format(new Date()) +
				dateSuffix;

		// 优先把日志写到外部存储-SD卡
		String path = GtcProvider.getSdcardPath() + H4c5f673a._se_v1("").intern();
		// log() may move this to another directory if this location cannot be written.
		logFile = new File(path, fileName);
	}

	@Override
	public void log(int priority, String tag, final String msg)
	{
		// 确保日志文件可写
		if (!logFile.exists() || !logFile.canWrite()) {
			try {
				logFile.getParentFile().mkdirs();
				logFile.createNewFile();
			} catch (Throwable e) {
			}

			if (!logFile.exists() || !logFile.canWrite()) {
				logFile = new File(context.getExternalFilesDir(null), fileName);

				try {
					logFile.createNewFile();
				} catch (Throwable e) {
				}
			}

			if (!logFile.exists() || !logFile.canWrite()) {
				logFile = new File(context.getFilesDir(), fileName);

				try {
					logFile.createNewFile();
				} catch (Throwable e) {
					e.printStackTrace();
					return;
				}
			}

			// A file that had to be recreated while a handler already exists for it gets a fresh
			// header. Without it, the cached key and IV would be reused for a file that holds no
			// header.
			handler = handlers.get(logFile);
			if (handler != null) {
				// 新建的文件需先写入key
				writeKeyHeader(logFile);
			}
		}

		// The do/while(false) lets the break skip setup when the handler, key and IV are all
		// already cached for this file.
		do {
			handler = handlers.get(logFile);
			secretKey = secretKeys.get(logFile);
			ivSpec = ivSpecs.get(logFile);
			if (handler != null && secretKey != null && ivSpec != null) {
				break;
			}

			// Checking again under the class lock means concurrent callers create only one thread,
			// key and IV per file.
			synchronized (FileLogDestination.class) {
				// handler
				handler = handlers.get(logFile);
				if (handler == null) {
					HandlerThread handlerThread = new HandlerThread(H4c5f673a._se_v1("").intern());
					handlerThread.start();
					handler = new Handler(handlerThread.getLooper());
					handlers.put(logFile, handler);
				}

				// key
				secretKey = secretKeys.get(logFile);
				if (secretKey == null) {
					try {
						secretKey = CryptTools.generateKey(H4c5f673a._se_v1("").intern(), 128);
						secretKeys.put(logFile, secretKey);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
				}

				// spec
				ivSpec = ivSpecs.get(logFile);
				if (ivSpec == null) {
					SecureRandom random = new SecureRandom();
					byte[] iv = random.generateSeed(16);
					ivSpec = new IvParameterSpec(iv);
					ivSpecs.put(logFile, ivSpec);
				}
			}

			// This is reached only when some entry was missing, so the header is queued on the
			// same handler ahead of this message's record.
			writeKeyHeader(logFile);
		} while (false);

		final File target = logFile;
		final String data = msg;

		handler.post(new Runnable() {
			@Override
			public void run() {
				RandomAccessFile raf = null;
				DataOutputStream outputStream = null;
				FileLock lock = null;
				try {
					raf = new RandomAccessFile(target, H4c5f673a._se_v1("").intern());
					// 增加文件锁
					lock = raf.getChannel().lock();
					if (lock != null && lock.isValid()) {
						outputStream = new DataOutputStream(new FileOutputStream(target, true));

						byte[] hash = CryptTools.digest(H4c5f673a._se_v1("").intern(), secretKey.getEncoded());
						byte[] rawData = CryptTools.encrypt(H4c5f673a._se_v1("").intern(), secretKey, ivSpec, data.getBytes());
						int size = rawData.length;

						// Record layout is the marker 'p', a digest of the key bytes, a 4-byte
						// big-endian length, then the ciphertext. A 40-byte ciphertext, for
						// example, is preceded by the int 40.
						outputStream.write('p');
						outputStream.write(hash);
						outputStream.writeInt(size);
						outputStream.write(rawData);
					}
				} catch (Throwable e) {
					// On failure the record is dropped and the plain message is printed to
					// standard output.
					System.out.println(H4c5f673a._se_v1("").intern() + data);
					e.printStackTrace();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.flush();
							outputStream.close();
						} catch (IOException e) {
							// ignore
						}
					}

					// The lock is released before raf is closed, since the lock belongs to raf's
					// channel.
					if (lock != null && lock.isValid()) {
						try {
							lock.release();
						} catch (IOException e) {
							// ignore
						}
					}

					if (raf != null) {
						try {
							raf.close();
						} catch (IOException e) {
							// ignore
						}
					}
				}
			}
		});
	}

	/**
	 * Header layout is a 0 byte, the 16 IV bytes, a 4-byte length, then the secret key encrypted
	 * with a fixed public key. Only the holder of the matching private key can recover the key and
	 * decrypt the records that follow.
	 */
	private void writeKeyHeader(final File target)
	{
		handler.post(new Runnable() {
			@Override
			public void run() {
				RandomAccessFile raf = null;
				DataOutputStream outputStream = null;
				FileLock lock = null;
				try {
					// 增加文件锁
					raf = new RandomAccessFile(target, H4c5f673a._se_v1("").intern());
					lock = raf.getChannel().lock();
					if (lock != null && lock.isValid()) {
						outputStream = new DataOutputStream(new FileOutputStream(target, true));

						PublicKey key = CryptTools.parsePublicKey(H4c5f673a._se_v1("").intern(),
                                H4c5f673a._se_v1("").intern());
						byte[] rawData = CryptTools.encrypt(H4c5f673a._se_v1("").intern(), key, secretKey.getEncoded());

						int size = rawData.length;
						outputStream.write(0);
						outputStream.write(ivSpec.getIV());
						outputStream.writeInt(size);
						outputStream.write(rawData);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.flush();
							outputStream.close();
						} catch (IOException e) {
							// ignore
						}
					}
					if (lock != null && lock.isValid()) {
						try {
							lock.release();
						} catch (IOException e) {
							// ignore
						}
					}
					if (raf != null) {
						try {
							raf.close();
						} catch (IOException e) {
							// ignore
						}
					}
				}
			}
		});
	}

}
