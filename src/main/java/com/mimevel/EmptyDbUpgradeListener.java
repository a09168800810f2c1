/*
 * Upgrade callback that MainApp.getDatabase passes to FinalDb.create; it does nothing itself when
 * the schema version changes.
 */
package com.mimevel;

import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.FinalDb;

class EmptyDbUpgradeListener implements FinalDb.DbUpdateListener {
    final MainApp app;

    EmptyDbUpgradeListener(MainApp app) {
        this.app = app;
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no need to migrate
    }
}
