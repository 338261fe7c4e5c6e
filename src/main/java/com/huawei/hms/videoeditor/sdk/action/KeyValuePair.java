/*
 * Holds one string key and one string value with no setters. The no-argument constructor leaves
 * both null, and toString renders them as key=value.
 */
package com.huawei.hms.videoeditor.sdk.action;

/**
 * Represents data key-value pairs
 */
public class KeyValuePair {
    private String key;
    private String value;

    public KeyValuePair() {
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
