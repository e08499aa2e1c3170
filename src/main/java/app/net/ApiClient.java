/*
 * Sends analytics reports to the server from a lazily created singleton that holds one
 * OkHttpClient, one Gson and one executor. reportAdEvent and reportUsage gather the payload on the
 * calling thread and queue an AdEventTask or a PingTask. Each task URL-encodes its JSON, adds a
 * seconds timestamp and sends a GET through appendParams. Responses are closed unread, and
 * failures are only printed.
 */
package app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltevex.odour.user.bean.AdEvent;

import app.reward.toast.DeviceInfo;
import app.user.UserSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 统一请求管理
 */
public class ApiClient {
    /**
     * Created on the first getInstance call under double-checked locking; it is volatile so other
     * threads see the fully built object.
     */
    public static volatile ApiClient instance;
    public OkHttpClient httpClient;
    public Gson gson;
    /**
     * Created lazily by whichever report method runs first: a single-thread executor from
     * reportAdEvent or a cached pool from reportUsage. After that, both methods share it.
     */
    public ExecutorService executor;
    public static ApiClient getInstance(){
        if(instance==null){
            synchronized (ApiClient.class){
                if(instance==null){
                    instance=new ApiClient();
                }
            }
        }
        return instance;
    }
    /**
     * 组合URL参数
     * @param url  URL
     * @param parms  参数
     * @return  返回参数的URL
     */
    public final String appendParams(String url,Map<String,String> parms){
        StringBuilder urlBuilder=new StringBuilder(url);
        boolean urlHasParams=url.contains("?");
        if(parms!=null && parms.size()>0){
            Set<Map.Entry<String,String>> entrySet=parms.entrySet();
            int i=0;
            for (Map.Entry<String,String> entry:entrySet){
                if(i==0 && !urlHasParams){
                    urlBuilder.append("?"+entry.getKey()+"="+entry.getValue());
                }else{
                    urlBuilder.append("&"+entry.getKey()+"="+entry.getValue());
                }
                i++;
            }
        }
        return urlBuilder.toString();
    }
    /**
     * 获取客户端
     */
    public final OkHttpClient getOkHttpClient(){
        // Built once and reused for every report; connect, write and read each time out after 15
        // seconds.
        if(httpClient==null){
            OkHttpClient.Builder builder=new OkHttpClient.Builder();
            httpClient=builder.connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15,TimeUnit.SECONDS)
                    .readTimeout(15,TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }
    /**
     * 获取GSON
     */
    public final Gson getGson(){
        if(gson==null){
            gson=new Gson();
        }
        return  gson;
    }

    /**
     * 广告加载统计
     * @param sourceCode   广告来源编号
     * @param position     广告位置
     * @param adType       广告类型
     * @param secretCode   广告代码
     * @param status       广告状态
     * @param errorCode    广告错误代码
     * @param keyword      事件
     */
    public void reportAdEvent(String sourceCode,String position,String adType,String secretCode,String status,String errorCode,String keyword){
        // An event with no ad type, no status or no logged-in user id is dropped silently; the
        // other fields may be empty.
        if(TextUtils.isEmpty(adType)
                || TextUtils.isEmpty(status)
                || TextUtils.isEmpty(UserSession.getInstance().getUserId())){
            return;
        }
        // These fields are read on the calling thread, while site and soft ids are filled in later
        // by AdEventTask when it runs.
        AdEvent event=new AdEvent();
        event.setAd_code(secretCode);
        event.setAd_position(position);
        event.setAd_source(sourceCode);
        event.setAd_status(status);
        event.setAd_type(adType);
        event.setError_code(errorCode);
        event.setEvent(keyword);
        event.setPackage_name(DeviceInfo.getAppPackage());
        event.setUserid(UserSession.getInstance().getUserId());
        event.setDevice_id(DeviceInfo.resolveDeviceId());
        event.setApp_version(String.valueOf(DeviceInfo.getVersionCode()));
        if(executor==null)executor= Executors.newSingleThreadExecutor();
        executor.execute(new AdEventTask(event));
    }

    /**
     * 上传应用使用情况
     * @param type  应用使用类型
     */
    public void reportUsage(String type){
        if(executor==null)executor= Executors.newCachedThreadPool();
        executor.execute(new PingTask(type));
    }

    /**
     * 广告事件上报任务
     */
    public class AdEventTask implements Runnable{

        public AdEvent event;
        public AdEventTask(AdEvent ev){
            this.event=ev;
        }
        @Override
        public void run() {
            // Serializes the event to JSON and URL-encodes it as the data parameter. It adds a
            // timestamp in seconds (e.g. 12345678 ms becomes 12345) and sends a GET to the ad
            // event log URL.
            if(event!=null){
                event.setSite_id(DeviceInfo.getChannelInfo().getSite_id());
                event.setSoft_id(DeviceInfo.getChannelInfo().getSoft_id());
                Map<String,String> params=new HashMap<>();
                String data=getGson().toJson(event,new TypeToken<AdEvent>(){}.getType());
                try {
                    params.put("data", URLEncoder.encode(data, "UTF-8"));
                    params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String url=appendParams(ApiUrls.getInstance().getSpeedLogsUrl(),params);
                Request.Builder builder=new Request.Builder();
                builder.url(url);
                Request request=builder.build();
                try {
                    // Closing the response at once releases the connection; event is cleared only
                    // after a call that did not throw.
                    getOkHttpClient().newCall(request).execute().close();
                    event=null;
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (RuntimeException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 使用情况上报任务
     */
    public class PingTask implements Runnable{
        public String type;
        public PingTask(String tp){
            this.type =tp;
        }
        @Override
        public void run() {
            // The type and user id checks happen when the task runs, not when it was queued.
            if (!TextUtils.isEmpty(type)
                    && !TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                Map<String, String> params = new HashMap<>();
                try {
                    // The JSON is built by concatenation, with type and user id inserted as they
                    // are, and the whole string is URL-encoded.
                    params.put("data", URLEncoder.encode("{\"type\":\"" + type + "\",\"userid\":\"" + UserSession.getInstance().getUserId() + "\"}", "UTF-8"));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // Unlike AdEventTask, site and soft ids go out as separate query parameters
                // instead of inside the JSON.
                params.put("site_id", DeviceInfo.getChannelInfo().getSite_id());
                params.put("soft_id", DeviceInfo.getChannelInfo().getSoft_id());
                String url = appendParams(ApiUrls.getInstance().getUvUrl(), params);
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                Request request = builder.build();
                try {
                    getOkHttpClient().newCall(request).execute().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (RuntimeException ex){
                    ex.printStackTrace();
                }
            }
        }
    }
}
