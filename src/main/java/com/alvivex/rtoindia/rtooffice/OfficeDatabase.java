/*
 * Opens the bundled rto.db asset database at version 1 and hands back every row of the office
 * table as a cursor that already sits on its first row.
 */
package com.alvivex.rtoindia.rtooffice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Reads office data from the rto.db database at schema version 1 through SQLiteAssetHelper.
 */
public class OfficeDatabase extends SQLiteAssetHelper {
    public OfficeDatabase(Context applicationContext) {
        super(applicationContext, "rto.db", null, 1);
    }

    /**
     * The caller owns the returned cursor and must close it together with this helper.
     */
    public Cursor queryOffices() {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = {"code", "district", "state", "address", "phone", "website"};
        qb.setTables("office");
        Cursor c = qb.query(db, sqlSelect, null, null, null, null, null);
        // Callers read row 0 without moving the cursor first; on an empty table moveToFirst
        // returns false and the cursor stays before any row.
        c.moveToFirst();
        return c;
    }
}
