/*
 * Supplies only a create statement and a table name to AbstractTable, with no cache or accessors
 * of its own.
 */
package com.getui.gtc.database;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.db.AbstractTable;

public class ExtraTable extends AbstractTable {
    @Override
    public String createSql() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H4c5f673a._se_v1("").intern();
    }
}
