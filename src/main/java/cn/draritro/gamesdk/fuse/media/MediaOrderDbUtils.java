/*
 * Persists cached orders in the cache_order table through one shared SQLiteOpenHelper. Every
 * public method goes through db(), which keeps the helper on the application context and returns a
 * writable database. Rows map to CacheOrderInfo through values() on write and through the cursor
 * loop on read. order_id is the primary key.
 */
package cn.draritro.gamesdk.fuse.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaOrderDbUtils extends SQLiteOpenHelper {

    private static Context appContext;
    private static MediaOrderDbUtils helper;

    private MediaOrderDbUtils(Context context) {
        super(context, "media_order.db", null, 1);
    }

    /**
     * Synchronized so concurrent first calls build one helper. Given a different application
     * context, it closes the old helper and opens a new one.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        Context app = context.getApplicationContext();
        if (app != appContext) {
            if (helper != null) {
                helper.close();
            }
            appContext = app;
            helper = new MediaOrderDbUtils(app);
        }
        // Opens or creates the database file, running onCreate the first time.
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS cache_order(order_id TEXT PRIMARY KEY, amount TEXT, time TEXT, query_count INTEGER, last_query_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database early so the table exists before the first read or write.
     */
    public static void createDB(Context context) {
        db(context);
    }

    private static ContentValues values(CacheOrderInfo info) {
        ContentValues values = new ContentValues();
        values.put("order_id", info.getOrderId());
        values.put("amount", info.getAmount());
        values.put("time", info.getTime());
        values.put("query_count", info.getQueryCount());
        values.put("last_query_time", info.getLastQueryTime());
        return values;
    }

    public static void insertData(Context context, CacheOrderInfo info) {
        // CONFLICT_REPLACE turns a second insert of the same order_id into an overwrite instead of
        // a failure.
        db(context).insertWithOnConflict("cache_order", null, values(info), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateData(Context context, CacheOrderInfo info) {
        // Matches on order_id; an id with no row updates nothing.
        db(context).update("cache_order", values(info), "order_id = ?", new String[]{info.getOrderId()});
    }

    public static void deleteData(Context context, String orderId) {
        db(context).delete("cache_order", "order_id = ?", new String[]{orderId});
    }

    /**
     * Returns all rows; with no ORDER BY their order is unspecified, and an empty table gives an
     * empty list.
     */
    public static List<CacheOrderInfo> queryAllData(Context context) {
        List<CacheOrderInfo> list = new ArrayList<>();
        Cursor c = db(context).rawQuery("SELECT order_id, amount, time, query_count, last_query_time FROM cache_order", null);
        try {
            while (c.moveToNext()) {
                list.add(new CacheOrderInfo(c.getString(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4)));
            }
        } finally {
            // Closes the cursor even if reading a row throws.
            c.close();
        }
        return list;
    }
}
