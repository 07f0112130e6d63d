/*
 * Keeps one process-wide set of four tables, all attached to a single ConfigDatabase and reached
 * through the public fields of getInstance. The tables are created and registered while the class
 * initializes, and a first open of a readable database is tried right away.
 */
package com.getui.gtc.database.cache;

import com.getui.gtc.base.db.AbstractDb;
import com.getui.gtc.database.ConfigCacheTable;
import com.getui.gtc.database.ConfigDatabase;
import com.getui.gtc.database.ConfigStore;
import com.getui.gtc.database.ExtraTable;
import com.getui.gtc.util.log.GtcLogger;

public final class CacheStore {
    private static final CacheStore instance = new CacheStore();

    public final ConfigStore config = new ConfigStore();
    public final DownloadDao dao = new DownloadDao();
    public final ConfigCacheTable configCache = new ConfigCacheTable();
    public final ExtraTable extra = new ExtraTable();

    private CacheStore() {
        AbstractDb database = new ConfigDatabase();
        database.addTable(config);
        database.addTable(dao);
        database.addTable(configCache);
        database.addTable(extra);
        // A failure to open the database is only logged, so the constructor, and with it class
        // initialization, still completes.
        try {
            config.getReadableDatabase();
        } catch (Throwable t) {
            GtcLogger.warn(t);
        }
    }

    public static CacheStore getInstance() {
        return instance;
    }
}
