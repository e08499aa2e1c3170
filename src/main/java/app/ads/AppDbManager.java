/*
 * Keeps the list of added games in the application table of the app's SQLite database. Callers can
 * check a package, insert or replace a row, list the games oldest first, or wipe the table. All of
 * these go through one shared AppDatabaseHelper, created together with the singleton.
 */
package app.ads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.store.AppDatabaseHelper;

import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.games.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已添加游戏的数据库（apps.db，表application）
 */
public final class AppDbManager {
    public static volatile AppDbManager instance;
    public AppDatabaseHelper helper;

    public static AppDbManager getInstance() {
        if (instance == null) {
            synchronized (AppDbManager.class) {
                if (instance == null) {
                    instance = new AppDbManager();
                    instance.helper = new AppDatabaseHelper(SpeedApplication.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public boolean hasGameInfo(String pkg) {
        // Only the row's existence matters, so just the id column is read; try-with-resources
        // closes the cursor on every path.
        try (Cursor c = helper.getReadableDatabase().query("application", new String[]{"id"}, "pkg_name=?", new String[]{pkg}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public void clearAppTable() {
        // A null where clause deletes every row.
        helper.getWritableDatabase().delete("application", null, null);
    }

    public void saveGameInfo(GameInfo info) {
        ContentValues values = new ContentValues();
        values.put("pkg_name", info.getPkg_name());
        values.put("title", info.getTitle());
        values.put("icon", info.getIcon());
        values.put("type", info.getType());
        // addtime is the insert time in milliseconds and sets the order of queryAllGames.
        values.put("addtime", System.currentTimeMillis());
        // CONFLICT_REPLACE replaces a conflicting row instead of failing; which columns conflict
        // depends on the table's own constraints.
        helper.getWritableDatabase().insertWithOnConflict("application", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<GameInfo> queryAllGames() {
        List<GameInfo> list = new ArrayList<>();
        // Ordered by addtime ascending, so the game added earliest comes first.
        try (Cursor c = helper.getReadableDatabase().query("application", null, null, null, null, null, "addtime")) {
            while (c.moveToNext()) {
                // Every row read here gets true as the last GameInfo argument;
                // getColumnIndexOrThrow throws if the table lacks a column.
                list.add(new GameInfo(c.getLong(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("pkg_name")),
                        c.getString(c.getColumnIndexOrThrow("title")), c.getString(c.getColumnIndexOrThrow("icon")),
                        c.getString(c.getColumnIndexOrThrow("type")), c.getLong(c.getColumnIndexOrThrow("addtime")), true));
            }
        }
        return list;
    }
}
