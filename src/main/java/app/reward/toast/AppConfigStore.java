/*
 * Persists an AppConfig as JSON in one file under the external cache directory. loadConfig reads
 * and parses the file synchronously on the caller's thread and falls back to a new default object.
 * saveConfig serializes on the caller's thread and queues the string for a ConfigWriter, which
 * overwrites the file on the executor's thread. Both methods build the same path, so moving the
 * file means changing both. Because writes are queued, a loadConfig that runs right after
 * saveConfig may still read the earlier contents.
 */
package app.reward.toast;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltevex.odour.user.bean.AppConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores AppConfig as JSON at json/app_config.json under the external cache dir. Reads happen on
 * the calling thread; writes run one by one on a background thread.
 */
public class AppConfigStore {
    /**
     * Built lazily by getInstance and then shared, so every save in the process goes through the
     * one writer queue below.
     */
    public static volatile AppConfigStore instance;
    /**
     * A single worker thread means two queued saves never write the file at the same time.
     */
    public final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static AppConfigStore getInstance() {
        if (instance == null) {
            synchronized (AppConfigStore.class) {
                if (instance == null) {
                    instance = new AppConfigStore();
                }
            }
        }
        return instance;
    }


    /**
     * A null context or external cache dir, a missing or empty file, or any read or parse error
     * returns a fresh default AppConfig.
     */
    public AppConfig loadConfig(Context context) {
        if (context == null || context.getExternalCacheDir() == null) {
            return new AppConfig();
        }

        // Must match the path built in saveConfig, or saved configs would never be read back.
        String filePath =  context.getExternalCacheDir().getAbsolutePath()+"/json/app_config.json";

        try {
            FileInputStream inputStream = new FileInputStream(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String str;
            // readLine drops line terminators, so lines are joined with nothing between them; this
            // keeps the JSON valid because a line break can only sit between JSON tokens, never
            // inside a string.
            while ((str = bufferedReader.readLine()) != null) {
                stringBuffer.append(str);
            }

            inputStream.close();
            inputStreamReader.close();
            bufferedReader.close();

            String content = stringBuffer.toString();
            if (!TextUtils.isEmpty(content)) {
                java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<AppConfig>() {}.getType();
                AppConfig appConfig = new Gson().fromJson(content, type);
                return appConfig;
            }
        } catch (IOException e) {
            // A missing file on first run raises FileNotFoundException, an IOException, so it ends
            // here and the default config is returned.
            e.printStackTrace();
        } catch (Throwable throwable) {
            // Catches Gson's unchecked parse errors for malformed content, which then also yield
            // the default config.
            throwable.printStackTrace();
        }
        return new AppConfig();
    }


    public void saveConfig(Context context, AppConfig appConfig) {
        if (context == null || context.getExternalCacheDir() == null) {
            return;
        }
        // A null config returns early, so nothing is queued and the file keeps its previous
        // contents.
        if (appConfig == null) {
            return;
        }

        String filePath =  context.getExternalCacheDir().getAbsolutePath()+"/json/app_config.json";
        String fileDir =  context.getExternalCacheDir().getAbsolutePath()+"/json/";

        try {
            File file = new File(fileDir);
            if (!file.exists()) {
                // The result of mkdirs is not checked; if the directory is still missing, the
                // write in ConfigWriter fails and its exception is caught and printed there.
                file.mkdirs();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Runs in finally, so the write is still attempted if creating the directory throws.
            // The config is serialized here on the caller's thread. Saves are written one at a
            // time, in the order they were made.
            writer.execute(new ConfigWriter(filePath, new Gson().toJson(appConfig)));
        }
    }


    /**
     * Used only as a Runnable handed to the executor, so run executes on the executor's worker and
     * the Thread itself is never started. As an inner class, each instance also holds a reference
     * to the enclosing store.
     */
    public class ConfigWriter extends Thread {
        public String path;
        public String content;

        public ConfigWriter(String path, String content) {
            this.path = path;
            this.content = content;
        }

        @Override
        public void run() {
            // Thread.run with no target Runnable does nothing, so this call has no effect on the
            // write.
            super.run();
            // An empty string returns before opening the file, so the existing contents stay as
            // they are.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            BufferedWriter writer = null;
            try {
                File file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                }

                // Opening with append false truncates the file, so each save replaces the whole
                // JSON. No charset is given, so the platform default is used, which is UTF-8 on
                // Android and matches the UTF-8 read in loadConfig.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, false)));
                writer.write(content);

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Closing the BufferedWriter flushes its buffer; without this the content could
                // stay in memory and never reach the file.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        }
    }

}
