/*
 * Treats a null map the same as an empty one.
 */
package cn.valrerex.sdk.common.util;

import java.util.Map;

public class CollectionUtil {

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
