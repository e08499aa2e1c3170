/*
 * Creates the version-1 apps.db database with an application table whose pkg_name column is
 * unique. onUpgrade does nothing, so the schema is set only when the file is first created.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库创建帮助类
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context) {
        super(context, "apps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql="create table application (id integer primary key autoincrement,pkg_name varchar(255) unique,title varchar,icon varchar,type varchar,addtime long );";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
