/*
 * Holds the ad section of the cloud config and chooses one ad entry per request from a weighted
 * list. setAdvConfig stores the config, and each getter passes its list to pick, which draws a new
 * random entry on every call, so repeated calls can return different codes.
 */
package app.ads;

import app.reward.toast.AppUtils;

import com.taltevex.odour.user.bean.AdvPostConfig;
import com.taltevex.odour.user.bean.PostConfig;

import java.util.List;
import java.util.Random;

/**
 * Ad codes from the cloud config (ad_code_config). Each getter picks one entry of its list, at
 * random by the entries' prob weights.
 */
public final class AdConfigManager {
    public static volatile AdConfigManager instance;
    /**
     * Null until setAdvConfig is called; until then the getters return an empty code or null.
     */
    public AdvPostConfig advConfig;
    public final Random random = new Random();

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public void setAdvConfig(AdvPostConfig advConfig) {
        this.advConfig = advConfig;
    }

    /** The reward video ad code, or "" when the config has none. */
    public String getRewardCode() {
        PostConfig config = pick(advConfig == null ? null : advConfig.getAd_reward());
        return config == null ? "" : config.getAd_code();
    }

    /** The feed (stream) ad, or null when the config has none. */
    public PostConfig getStreamConfig() {
        return pick(advConfig == null ? null : advConfig.getAd_stream());
    }

    /** The banner ad, or null when the config has none. */
    public PostConfig getBannerConfig() {
        return pick(advConfig == null ? null : advConfig.getAd_banner());
    }

    /**
     * One entry, each with a chance of its weight over the sum of weights; weights that are not
     * positive numbers never win. When no weight is positive the first entry is taken.
     */
    private PostConfig pick(List<PostConfig> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int total = 0;
        for (PostConfig config : list) {
            // Negative weights are clamped to 0, so they neither win nor shrink the total.
            total += Math.max(0, AppUtils.parseIntSafe(config.getProb()));
        }
        // A total of 0 leaves nothing to draw, and nextInt would throw on a bound of 0, so the
        // first entry is the default.
        if (total <= 0) {
            return list.get(0);
        }
        // Example: weights "30" and "70" give a total of 100. A roll of 45 minus 30 is 15, still
        // not negative; minus 70 is -55, so the second entry wins. Rolls 0 to 29 pick the first.
        int roll = random.nextInt(total);
        for (PostConfig config : list) {
            roll -= Math.max(0, AppUtils.parseIntSafe(config.getProb()));
            if (roll < 0) {
                return config;
            }
        }
        // Not reached while the weights read the same in both loops, since roll is below their
        // sum.
        return list.get(list.size() - 1);
    }
}
