/*
 * Generates per-request trace ids: a random UUID with its hyphens removed, giving 32 hex
 * characters.
 */
package cn.valrerex.sdk.common.util;

import java.util.UUID;

public class SdkUtil {

    /**
     * 生成请求的跟踪ID
     */
    public static String generateTraceID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
