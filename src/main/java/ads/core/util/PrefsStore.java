/*
 * Wraps one named SharedPreferences file: init builds the shared instance and its editor, after
 * which getString reads values and putString writes them.
 */
package ads.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public static PrefsStore instance;

    /**
     * Returns null until init has run; each init replaces the instance.
     */
    public static synchronized PrefsStore getInstance() {
        return instance;
    }

    public static void init(Context context, String name, int mode) {
        instance = new PrefsStore();
        instance.context = context;
        instance.prefs = instance.context.getSharedPreferences(name, mode);
        instance.editor = instance.prefs.edit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public PrefsStore putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously before returning, and putString returns this for chaining.
        editor.commit();
        return this;
    }
}
