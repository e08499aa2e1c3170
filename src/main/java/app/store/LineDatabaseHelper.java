/*
 * Creates the version-1 line.db database with a lines table keyed by a unique line_id. onCreate
 * runs only when the file does not yet exist, and onUpgrade does nothing.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库创建帮助类
 */
public class LineDatabaseHelper extends SQLiteOpenHelper {

    public LineDatabaseHelper(Context context) {
        super(context, "line.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql="create table lines (id integer primary key autoincrement,line_id varchar unique,title varchar,delay varchar,up varchar,space varchar );";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
