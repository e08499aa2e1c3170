// Replacement for the missing network library (sdk.net.core), written for this repo on okhttp 3.
// Not the original library.
package sdk.net.core.http.client;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import sdk.net.core.http.model.HttpResult;
import sdk.net.core.util.LogUtil;
import sdk.net.core.util.NetConfig;

/**
 * Sends form POSTs on one shared okhttp client.
 */
public class HttpClientManager {
    public static volatile HttpClientManager instance;
    public OkHttpClient client;

    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    public HttpClientManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Posts NetConfig.commonParams plus params as a form (params win on equal keys; null values
     * are left out) with the given headers, in one attempt. retry, cache and tryConn are taken
     * for the callers' signature only: BaseRequest does its own retry and this replacement keeps
     * no cache.
     */
    public HttpResult post(String url, Map<String, String> params, Map<String, String> headers,
                           boolean retry, boolean cache, boolean tryConn) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        addAll(form, NetConfig.commonParams, params);
        addAll(form, params, null);
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        LogUtil.log("POST " + url, 3);
        Response response = client.newCall(builder.build()).execute();
        String body;
        try (ResponseBody rb = response.body()) {
            body = rb != null ? rb.string() : "";
        }
        LogUtil.log(response.code() + " " + url + "\n" + body, 3);
        return new HttpResult(response.code(), body, response);
    }

    /**
     * Adds the entries of from that have a value and that skip does not also hold.
     */
    private static void addAll(FormBody.Builder form, Map<String, String> from, Map<String, String> skip) {
        if (from == null) {
            return;
        }
        for (Map.Entry<String, String> e : from.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            if (skip != null && skip.get(e.getKey()) != null) {
                continue;
            }
            form.add(e.getKey(), e.getValue());
        }
    }
}
