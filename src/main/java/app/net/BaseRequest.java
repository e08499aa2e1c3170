/*
 * Runs a blocking POST through HttpClientManager and turns the reply into a ResultInfo; subclasses
 * only supply getUrl. requestAsync moves that call to an io thread and delivers the result on the
 * Android main thread. request picks the outcome: parseResult for HTTP 200, a message with the
 * status code for other codes, code 3 through handleError on exceptions, and a fixed code 1 for
 * the ad event log URL.
 */
package app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.functions.Func1;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import lib.android.net.data.ResultInfo;
import sdk.net.core.http.client.HttpClientManager;
import sdk.net.core.http.config.NetInitializer;
import sdk.net.core.http.model.HttpResult;
import sdk.net.core.util.LogUtil;
import sdk.net.core.util.NetConfig;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 数据请求基类
 * @param <T>  请求索求数据类型
 */
public abstract class BaseRequest<T> {
    /**
     * 获取请求URL
     * @return 返回URL
     */
    public abstract String getUrl();

    /**
     * 请求失败时的处理，当前为空实现
     */
    public final void reportFailure(int code,String json,String url){}

    /**
     * 转换JSon数据
     * @param json   JSON
     * @param type   JSon数据类型
     * @return  返回结果
     */
    public final ResultInfo<T> parseResult(String json,Type type,String url){
        ResultInfo<T> rs;
        try{
            Gson gson=new Gson();
            // With a null type, the token names ResultInfo<T>, whose T is a type variable Gson
            // cannot resolve at run time, so pass a concrete type when the data must be a specific
            // class. Malformed JSON is caught and logged with the URL, and the method returns an
            // empty ResultInfo with a format-error message.
            if(type!=null){
                rs=gson.fromJson(json,type);

            }else {
                Type tt = new TypeToken<ResultInfo<T>>() {
                }.getType();
                rs = gson.fromJson(json, tt);
            }
        }catch (RuntimeException ex){
            ex.printStackTrace();
            LogUtil.log("URL:"+url+"\nJSON:"+json,4);
            rs=new ResultInfo<>();
            rs.setMessage("数据格式有误");
        }
        return rs;
    }
    /**
     * 处理异常
     * @param old    旧的结果
     * @param ex     错误
     * @return   返回处理结果
     */
    public final ResultInfo<T> handleError(ResultInfo<T> old,Exception ex,String url){
        // Changes and returns the given object; code 3 marks a thrown exception, as opposed to
        // HTTP status codes.
        old.setMessage(ex.getMessage());
        old.setCode(3);
        return old;
    }
    /**
     * 是否需要重新请求数据
     * @return   如果是有效的结果则不需要
     */
    public final boolean shouldRetry(ResultInfo<T> rs,String json){
        if(rs==null)return false;
        // Only code -100 triggers a repeat; a null result never does.
        if(rs.getCode()==-100){
            return true;
        }
        return false;
    }
    /**
     * Post请求数据
     * @return 返回数据查询结果
     */
    public final ResultInfo<T> request(Type type, Map<String,String> params,Map<String,String> headers, boolean retry,boolean cache,boolean tryConn){
        if(params==null)params=new HashMap<>();
        // The common device parameters are registered with NetInitializer once, on the first
        // request that finds NetConfig.commonParams unset.
        if(NetConfig.commonParams==null)NetInitializer.init(DeviceParams.getInstance().getCommonParams());
        String url=getUrl();
        ResultInfo<T> rs;
        try{
            HttpResult rsp= HttpClientManager.getInstance().post(url, params,headers, retry, cache, tryConn);
            // 广告事件日志地址不关心返回结果
            if(url.equals( ApiUrls.getInstance().getSpeedLogsUrl())){
                rs = new ResultInfo<>();
                rs.setCode( 1 );
                return rs;
            }
            int code=rsp.code;
            String json=rsp.body;
            String msg=rsp.response.message();
            if(200== code){
                rs=parseResult(json,type,url);
            }else{
                if(TextUtils.isEmpty(msg)){
                    msg=json;
                }
                rs = new ResultInfo<>();
                rs.setMessage("失败,错误码："+rsp.code+",描述:"+msg);
                rs.setCode(code);
                reportFailure(code, msg, url);
            }
            if(retry && shouldRetry(rs,json)){
                // The retry calls request recursively with the same arguments and keeps going
                // while each new result has code -100.
                rs=request(type,params,headers,retry,cache,tryConn);
            }
        }
        catch (Exception ex){
            if(url.equals( ApiUrls.getInstance().getSpeedLogsUrl())){
                rs = new ResultInfo<>();
                rs.setCode( 1 );
                return rs;
            }
            LogUtil.log(url+"post:"+ex,3);
            rs = new ResultInfo<>();
            handleError(rs, ex,url);
        }
        return rs;
    }
    /**
     * 异步请求
     * @param tp  返回的类型的类
     * @param parms   请求参数
     * @param retry   是否一直请求到返回结果
     * @return   请求结果
     */
    public Observable<ResultInfo<T>> requestAsync(final Type tp, final Map<String,String> parms, final Map<String,String> headers, final boolean retry, final boolean cache, final boolean tryConn){
        return Observable.just("")
                .map(new Func1<Object, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Object o) {
                        return request(tp,parms,headers,retry,cache,tryConn);
                    }})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable throwable) {
                        // On an error the subscriber receives null instead of an onError call, so
                        // onNext handlers must check for null.
                        String en=throwable.getMessage();
                        LogUtil.logError(en);
                        return null;
                    }
                });
    }

}
