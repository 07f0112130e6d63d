/*
 * Wraps one shared Logger set up for this module: its tag, file-enable property and file-name
 * suffix are set once, logcat output is off, and a stack offset of 1 is applied. The instance is
 * created when InstanceHolder is first loaded, and it reads GtcProvider.context() at that moment.
 * The provider therefore needs its context before the first logging call.
 */
package com.getui.gtc.dyc.logging;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class DycLogger {
    private Logger logger;

    private DycLogger() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(H4c5f673a._se_v1("").intern());
        logger.setFileEnableProperty(H4c5f673a._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(H4c5f673a._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static Logger getLogger() {
        return InstanceHolder.getInstance().logger;
    }

    public static void logError(String message) {
        InstanceHolder.getInstance().logger.e(message);
    }

    public static void logWarning(Throwable t) {
        InstanceHolder.getInstance().logger.w(t);
    }

    public static void logException(Throwable t) {
        InstanceHolder.getInstance().logger.e(t);
    }

    public static class InstanceHolder {
        private static DycLogger instance = new DycLogger();

        public static DycLogger getInstance() {
            return instance;
        }
    }
}
