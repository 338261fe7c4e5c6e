/*
 * Abstract base for render parameter objects holding an output width and height. The copy
 * constructor copies both after the parent's copy, and subclasses supply the accessors.
 */
package com.huawei.hms.videoeditor.sdk.action;

abstract class BaseRenderParams extends ParamsBase implements ParamSource {

    protected int width;

    protected int height;

    BaseRenderParams() {
    }

    BaseRenderParams(BaseRenderParams other) {
        super(other);
        width = other.width;
        height = other.height;
    }

    public abstract int getWidth();
    
    public abstract void setWidth(int width);

    public abstract int getHeight();

    public abstract void setHeight(int height);
}
