/*
 * Listener through which asynchronous requests report either data or an error code and message.
 */
package app.callback;

public interface Callback {

	/**
	 * 回调接口
	 */
	void onSuccess(Object data);

	void onError(int code, String message);


}
