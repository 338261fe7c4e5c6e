/*
 * Keeps the first of two ints read from an IntParamSource; the second is consumed and dropped.
 */
package com.huawei.hms.videoeditor.sdk.action;

public class IntValueHolder extends ParamReader {
    private int value;

    public int getValue() {
        return this.value;
    }

    @Override
    protected void readFrom(ParamSource paramSource) {
        IntParamSource source = (IntParamSource) paramSource;
        this.value = source.readInt();
        source.readInt();
    }
}
