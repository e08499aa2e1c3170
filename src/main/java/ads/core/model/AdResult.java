/*
 * Result passed to onReward, carrying the ad id and an integer code through plain getters and
 * setters.
 */
package ads.core.model;

public class AdResult {
    public String adId;
    public int code;

    public String getAdId() {
        return adId;
    }

    public int getCode() {
        return code;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtra(String extra) { }
    public void setAutoLoad(String autoLoad) { }
}
