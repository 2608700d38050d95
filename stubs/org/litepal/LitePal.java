package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for LitePal's entry point: holds the Context and opens the app's SQLite store. */
public class LitePal {
    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext();
        sDatabase = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            sDatabase = sContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }
}
