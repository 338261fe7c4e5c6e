/*
 * Declares an empty marker interface with no methods, constants or type parameters.
 */
package com.huawei.hms.videoeditor.sdk.action;

public interface ActionMarker {
}
