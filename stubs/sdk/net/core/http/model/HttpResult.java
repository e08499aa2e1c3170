// Replacement for the missing network library (sdk.net.core), written for this repo on okhttp 3.
// Not the original library.
package sdk.net.core.http.model;

import okhttp3.Response;

/**
 * Outcome of one HTTP call: status code, body text and the okhttp response (body already read).
 */
public class HttpResult {
    public int code;
    public String body;
    public Response response;

    public HttpResult(int code, String body, Response response) {
        this.code = code;
        this.body = body;
        this.response = response;
    }
}
