/*
 * Builds a Strings object once and caches it. It takes the text from Speed.speed(), passes it
 * through d.a.a.b.a_2.a, converts the result to a String and parses it as JSON with Gson. On any
 * failure a default Strings is cached instead, so later calls never retry the decode.
 */
package app.reward.toast;

import com.game.Speed;
import com.google.gson.Gson;
import com.taltevex.odour.games.bean.Strings;

public class StringsRepository {
    public static volatile StringsRepository instance;
    public Strings strings;

    public static StringsRepository getInstance() {
        if (instance == null) {
            synchronized (StringsRepository.class) {
                if (instance == null) {
                    instance = new StringsRepository();
                }
            }
        }
        return instance;
    }

    public Strings getStrings() {
        if (strings == null) {
            try {
                String content = Speed.speed();
                content = new String(d.a.a.b.a_2.a(content));

                java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<Strings>() {}.getType();
                strings = new Gson().fromJson(content, type);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        if (strings == null) {
            strings = new Strings();
        }
        return strings;
    }
}
