/*
 * Empty marker interface with no methods for implementers to provide.
 */
package com.huawei.hms.videoeditor.sdk.action;

public interface RenderableMarker {
}
