/*
 * Routes debug, warning and error logging through a single Logger instance. That instance is
 * configured once to write to a file under a fixed tag and file suffix, with logcat output turned
 * off. The instance is built when InstanceHolder is first used, which requires
 * GtcProvider.context() to be available by then.
 */
package com.getui.gtc.dim.device2;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DimLogger {

  private Logger logger = new Logger(GtcProvider.context());

  private DimLogger() {
    logger.setGlobalTag(H4c5f673a._se_v1("").intern());
    logger.setFileEnableProperty(H4c5f673a._se_v1("")
        .intern());
    logger.setLogcatEnable(false);
    logger.setLogFileNameSuffix(H4c5f673a._se_v1("").intern());
    logger.setStackOffset(1);
  }

  public static void debug(String message) {
    InstanceHolder.getInstance().logger.d(message);
  }

  public static void warn(Throwable e) {
    InstanceHolder.getInstance().logger.w(e);
  }

  public static void warnMessage(String message){
    InstanceHolder.getInstance().logger.w(message);
  }

  public static void error(Throwable e) {
    InstanceHolder.getInstance().logger.e(e);
  }

  /**
   * JVM class initialization creates the instance once and in a thread-safe way, on the first call
   * to getInstance.
   */
  public static final class InstanceHolder {
    private static DimLogger instance = new DimLogger();

    public static DimLogger getInstance() {
      return instance;
    }
  }
}
