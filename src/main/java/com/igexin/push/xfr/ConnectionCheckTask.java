/*
 * Runs one timed connect probe for a checker's address on whichever thread calls it. On success it
 * stores the measured host string, the elapsed milliseconds and the finish time in the address,
 * then reports READY. On any exception it resets the address and reports LOCKED. Listener access
 * happens under the XfrSource class lock, the same lock ConnectionChecker.setListener takes, so a
 * listener cleared there gets no later result. The address is returned, except when the thread is
 * found interrupted inside the try, where null is returned.
 */
package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.base.util.parse.UrlParser;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

// Measures how long a socket connect to the address takes and reports the outcome to the listener.
final class ConnectionCheckTask implements Callable<ServerAddress> {

    /**
     * The checker whose address, listener and shared executor this task reads.
     */
    public final ConnectionChecker checker;

    public ConnectionCheckTask(ConnectionChecker checker) {
        this.checker = checker;
    }

    @Override
    public final ServerAddress call() {
        Thread.currentThread().hashCode();
        ConnectionChecker.executor.getActiveCount();
        // An already interrupted thread, such as one cancelled through future.cancel(true), skips
        // the probe and just returns the address.
        if (!Thread.currentThread().isInterrupted()) {
            Socket socket = null;
            try {
                if (Thread.currentThread().isInterrupted()) {
                    Thread.currentThread().getName();
                    return null;
                }
                // Taking and releasing the XfrSource lock waits for any thread holding it before
                // timing starts.
                synchronized (XfrSource.class) {
                }
                long startTime = System.currentTimeMillis();
                // The second element of the parsed cached ip is used as the host to connect to.
                String[] parts = UrlParser.parse(checker.address.getCachedIp());
                socket = new Socket();
                // 2500 ms connect timeout; a refused or slower connect throws and ends in the
                // LOCKED branch.
                socket.connect(
                        new InetSocketAddress(parts[1], checker.address.port), 2500);
                long endTime = System.currentTimeMillis();
                // The stored host is built from the connected remote address and port, and the
                // timeout is the elapsed time, e.g. start 1000 and end 1120 gives 120.
                checker.address.update(
                        StringDecoder._se_v1("").intern()
                                + socket.getInetAddress().getHostAddress()
                                + StringDecoder._se_v1("").intern()
                                + checker.address.port,
                        endTime - startTime,
                        endTime);
                checker.describe();
                LogHelper.log(StringDecoder._se_v1("").intern()
                        + checker.describe()
                        + StringDecoder._se_v1("").intern()
                        + checker.address.getTimeout());
                synchronized (XfrSource.class) {
                    // READY is sent only if the thread was not interrupted meanwhile; the failure
                    // branch checks just for a listener.
                    if (checker.listener != null
                            && !Thread.currentThread().isInterrupted()) {
                        checker.listener.onCheckResult(TimeConfig.XfrState.READY, checker.address);
                    }
                }
            } catch (Exception e) {
                checker.describe();
                LogHelper.log(StringDecoder._se_v1("").intern()
                        + checker.describe()
                        + StringDecoder._se_v1("").intern()
                        + e.toString());
                synchronized (XfrSource.class) {
                    if (checker.listener != null) {
                        checker.address.reset();
                        checker.listener.onCheckResult(TimeConfig.XfrState.LOCKED, checker.address);
                    }
                }
            } finally {
                // The socket is closed on every path, and close errors are ignored.
                if (socket != null && !socket.isClosed()) {
                    try {
                        socket.close();
                    } catch (Exception ignored) {}
                }
                Thread.currentThread().hashCode();
                ConnectionChecker.executor.getActiveCount();
            }
        }
        return checker.address;
    }
}
