package app.net;

import app.reward.toast.StringsRepository;

/**
 * 服务器URL设置
 */
public final class ApiUrls {
    public static volatile ApiUrls instance;
    public static final String host;
    public String apiPath="user/";

    static {
        // Runs once, when the class is first used, so host stays fixed for the life of the process
        // and StringsRepository must be ready by then.
        host = StringsRepository.getInstance().getStrings().getHost();
    }

    public static ApiUrls getInstance(){
        if(instance==null){
            synchronized (ApiUrls.class){
                if(instance==null){
                    instance=new ApiUrls();
                }
            }
        }
        return instance;
    }

    /**
     * 游客登录地址
     * @return   返回URL
     */
    public  String getLoginUrl(){
        return getBaseUrl() + apiPath + "guest_login";
    }

    /**
     * 获取配置地址
     */
    public  String getConfigUrl(){
        return getBaseUrl() + apiPath + "get_config";
    }

    /**
     * 用户账号查询地址
     */
    public  String getUserInfoUrl(){
        return getBaseUrl() + apiPath + "get_user_info";
    }
    /**
     * 获取可用线路
     * @return  返回线路地址
     */
    public  String getLineNodeListUrl(){
        return getBaseUrl() + apiPath + "line_node_list";
    }

    /**
     * 线路节点引导地址
     */
    public  String getLineNodeGuideUrl(){
        return getBaseUrl() + apiPath + "line_node_guide";
    }

    /**
     * 使用时长引导地址
     */
    public  String getUseLengthGuideUrl(){
        return getBaseUrl() + apiPath + "use_length_guide";
    }

    /**
     * 观看视频广告地址
     */
    public  String getVideoAdvUrl(){
        return getBaseUrl() + apiPath + "video_adv_new";
    }

    /**
     * 视频引导地址
     */
    public  String getVideoGuideUrl(){
        return getBaseUrl() + apiPath + "video_guide";
    }

    /**
     * 广告事件日志上报地址
     */
    public  String getSpeedLogsUrl(){
        // BaseRequest.request compares against this by exact string equality to skip response
        // handling for this endpoint.
        return "http://" + host + "/speeduplogs.json";
    }

    /**
     * 获取Http基础地址
     */
    public final String getBaseUrl(){
        return "http://" + host +"/api/";
    }

    /**
     * UV统计地址
     */
    public  String getUvUrl(){
        return "http://"+host+"/uv.json";
    }
}
