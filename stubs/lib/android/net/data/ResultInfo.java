// Replacement for the missing network library (lib.android.net.data), written for this repo.
// Not the original library.
package lib.android.net.data;

/**
 * The {code, message, data} envelope of every API reply; Gson fills it. Code 1 means success.
 */
public class ResultInfo<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
