// Replacement for the missing network library (sdk.net.core), written for this repo on okhttp 3.
// Not the original library.
package sdk.net.core.util;

import java.util.Map;

/**
 * Settings shared by every request.
 */
public class NetConfig {
    /**
     * Params sent with every POST (device params); null until NetInitializer.init runs.
     */
    public static Map<String, String> commonParams;
}
