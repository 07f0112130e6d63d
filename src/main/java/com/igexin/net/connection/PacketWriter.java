/*
 * Drains packets from the shared ConnectionManager queue on the worker's thread, encoding each
 * packet's content with the Channel codec and writing it to the WriterStream. The loop and stop()
 * share the manager's lock and queueNotEmpty condition: the loop waits on the condition while the
 * queue is empty, and stop() signals it so the waiting thread can exit. State moves to RUNNING for
 * each packet and to FAILED on any throwable unless stop() already set STOPPED. onComplete then
 * reports to the listener once and drops it.
 */
package com.igexin.net.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.base.framework.net.Channel;

public final class PacketWriter extends WorkerBase {

    private static final String EMPTY_STRING = "";

    /**
     * Passed to the superclass and returned by getType.
     */
    public static final int TYPE_ID = -2036;

    public Channel codec;
    /**
     * Cleared after onComplete, so at most one completion callback is made.
     */
    public PacketListener listener;
    public WriterStream stream;

    public PacketWriter(WriterStream writerStream, Channel codec) {
        super(-2036, codec);
        this.codec = codec;
        this.stream = writerStream;
    }

    private void setListener(PacketListener packetListener) {
        this.listener = packetListener;
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        LogHelper.log(StringDecoder._se_v1("").intern(), new Object[0]);
        if (this.listener != null) {
            // When FAILED has an empty message, neither callback runs; a STOPPED writer reports
            // onComplete.
            if (this.state == WorkerBase.WorkerState.FAILED) {
                if (!TextUtils.isEmpty(this.errorMessage)) {
                    this.listener.onError(new Exception(this.errorMessage));
                }
            } else {
                this.listener.onComplete();
            }
        }
        this.listener = null;
    }

    @Override
    public final void writeLoop() throws Exception {
        super.writeLoop();
        Thread currentThread = Thread.currentThread();
        String prefix = StringDecoder._se_v1("").intern();
        LogHelper.log(prefix + currentThread + StringDecoder._se_v1("").intern());
        ConnectionManager manager = ConnectionManager.getInstance();
        // Exits when stopped, interrupted or finished.
        while (this.running && !currentThread.isInterrupted() && !this.finished) {
            try {
                manager.lock.lock();
                // Block until a packet is queued or the writer is stopped.
                if (manager.taskQueue.isEmpty() && this.running) {
                    // await releases the lock while waiting. Because this is an if and not a loop,
                    // a wake from stop() or a spurious wake can leave the queue empty, and the
                    // null check below skips that pass.
                    manager.queueNotEmpty.await();
                }
                Packet packet = manager.taskQueue.poll();
                if (packet != null && this.running && this.stream != null) {
                    if (this.running) {
                        this.state = WorkerBase.WorkerState.RUNNING;
                        if (this.listener != null && this.running) {
                            // The listener sees each packet before it is written.
                            this.listener.onPacket(packet);
                        }
                        if (packet.content != null) {
                            WriterStream writerStream = this.stream;
                            Object payload = packet.content;
                            // The codec result is cast to byte[], and the whole array is written
                            // and then flushed so the packet is not left in a buffer.
                            byte[] bytes = (byte[]) this.codec.encode(null, payload);
                            writerStream.output.write(bytes, 0, bytes.length);
                            writerStream.output.flush();
                        }
                        if (packet.content != null) {
                            LogHelper.log(prefix + packet.content.getClass().getName() + StringDecoder._se_v1("").intern());
                        }
                    }
                }
            } catch (Throwable t) {
                // Any throwable, including the InterruptedException from await on an interrupted
                // thread, ends the loop. A STOPPED state is kept so a deliberate stop is not
                // reported as a failure.
                this.running = false;
                if (this.state != WorkerBase.WorkerState.STOPPED) {
                    this.state = WorkerBase.WorkerState.FAILED;
                    this.errorMessage = t.toString();
                }
            } finally {
                try {
                    // If lock() threw before the lock was held, unlock throws
                    // IllegalMonitorStateException, which is swallowed here.
                    manager.lock.unlock();
                } catch (Exception ignored) {
                }
            }
        }
        // Marks the loop as over, so later stop() calls skip the signal.
        this.finished = true;
        LogHelper.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override
    public final int getType() {
        return -2036;
    }

    @Override
    public final void stop() {
        // running is cleared before signalling, so the woken thread sees it and leaves the loop.
        this.running = false;
        this.state = WorkerBase.WorkerState.STOPPED;
        ConnectionManager manager = ConnectionManager.getInstance();
        try {
            // When already finished, the lock is not taken, and the unlock in finally then throws
            // and is swallowed.
            if (!this.finished) {
                manager.lock.lock();
                // Wake the writer thread so it notices the stop.
                manager.queueNotEmpty.signalAll();
            }
        } catch (Exception e) {
            return;
        } finally {
            try {
                manager.lock.unlock();
            } catch (Exception ignored) {
            }
        }
    }
}
