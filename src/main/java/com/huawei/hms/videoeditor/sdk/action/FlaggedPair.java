package com.huawei.hms.videoeditor.sdk.action;

/**
 * Class extended based on KeyValuePair, added the "enabled" field
 */
public class FlaggedPair extends KeyValuePair {
    private boolean enabled = true;

    /**
     * Defaults to true; no setter is shown here, so a new pair reports enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
