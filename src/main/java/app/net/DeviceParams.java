/*
 * Builds a fresh map of device and app parameters on each call; BaseRequest passes it to
 * NetInitializer as the common parameters of every request.
 */
package app.net;

import android.os.Build;

import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.user.bean.ChannelInfo;

import app.reward.toast.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息
 */
public class DeviceParams {
    public static volatile DeviceParams instance;
    public static DeviceParams getInstance(){
        if(instance==null){
            synchronized (DeviceParams.class){
                if(instance==null){
                    instance=new DeviceParams();
                }
            }
        }
        return instance;
    }
    public Map<String,String> getCommonParams(){
        Map<String,String> params=new HashMap<>();
        String model= Build.MODEL;
        String brand=Build.BRAND;
        String sysVersion;
        // Avoids repeating the brand when the model already contains it; the check is
        // case-sensitive. Brand B with model 'B 9' on release 13 gives 'B 9 13', while model 'M1'
        // gives 'B M1 13'.
        if(model.contains(brand)){
            sysVersion=model+" "+ Build.VERSION.RELEASE;
        }else{
            sysVersion =brand + " " + model + " " + Build.VERSION.RELEASE;
        }

        params.put("device_id", DeviceInfo.resolveDeviceId());
        params.put("package_name", DeviceInfo.getAppPackage());
        params.put("sys_version", sysVersion);
        params.put("app_version",String.valueOf(DeviceInfo.getVersionCode()));
        ChannelInfo cif=DeviceInfo.loadChannelInfo(SpeedApplication.getInstance().getContext());
        // The four channel keys are added only when channel info loads; otherwise they are absent
        // from the map.
        if(cif!=null){
            params.put("site_id", cif.getSite_id());
            params.put("soft_id", cif.getSoft_id());
            params.put("node_id", cif.getNode_id());
            params.put("node_url", cif.getNode_url());
        }
        params.put("app_name", DeviceInfo.getAppName());
        return params;
    }
}
