/*
 * Supplies the name and the schema version, fixed at 1, that the AbstractDb base class uses for
 * this database.
 */
package com.getui.gtc.dim.store;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.db.AbstractDb;

public class DimDatabase extends AbstractDb {

    @Override
    public String getDbName() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }

}
