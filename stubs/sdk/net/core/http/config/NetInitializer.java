// Replacement for the missing network library (sdk.net.core), written for this repo on okhttp 3.
// Not the original library.
package sdk.net.core.http.config;

import java.util.Map;

import sdk.net.core.util.NetConfig;

/**
 * Sets up the network layer.
 */
public class NetInitializer {
    /**
     * @param commonParams params sent with every request (kept as NetConfig.commonParams)
     */
    public static void init(Map<String, String> commonParams) {
        NetConfig.commonParams = commonParams;
    }
}
