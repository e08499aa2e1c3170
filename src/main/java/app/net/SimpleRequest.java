/*
 * Lets a caller pick the URL per call: the URL is stored in a field that getUrl returns, then the
 * work is handed to BaseRequest.requestAsync.
 */
package app.net;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;
import lib.android.net.data.ResultInfo;

/**
 * 通用请求
 * @param <T>  返回的数据结果
 */
public class SimpleRequest<T> extends BaseRequest<T> {
    public String url;
    public static SimpleRequest newInstance(){
        return new SimpleRequest();
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * 发起请求
     * @param url    请求URL
     * @param tp     返回数据的类型
     * @param parms  参数
     * @param retry  失败后是否重试
     */
    public Observable<ResultInfo<T>> requestWithUrl(String url, Type tp, Map<String, String> parms, Map<String, String> headers, boolean retry, boolean cache, boolean tryConn){
        // getUrl is read only when the io thread runs request, so whatever the field holds at that
        // moment is the URL used.
        this.url=url;
        return super.requestAsync(tp,parms, headers, retry, cache, tryConn);
    }
    /**
     * 发起请求
     * @param url    请求URL
     * @param tp     返回数据的类型
     * @param parms  参数
     * @param retry  失败后是否重试
     */
    public Observable<T> requestSimple(String url, Type tp, Map parms, boolean retry, boolean cache, boolean tryConn){
        // The cast only changes the declared type; the emitted items are still ResultInfo objects.
        return (Observable<T>) requestWithUrl(url,tp,parms, null, retry, cache, tryConn);
    }
}
