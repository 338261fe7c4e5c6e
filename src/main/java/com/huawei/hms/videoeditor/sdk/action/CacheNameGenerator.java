package com.huawei.hms.videoeditor.sdk.action;

/**
 * Cache name generate
 *
 */
public class CacheNameGenerator {

    /**
     * Returns the cache name for the given value.
     *
     * @param color The value to generate the name for.
     */
    public String genSolidColorUri(String color) {
        // Delegates to the shared registry, so equal inputs map to whatever name the registry
        // holds.
        return CacheNameRegistry.getInstance().getName(color);
    }
}
