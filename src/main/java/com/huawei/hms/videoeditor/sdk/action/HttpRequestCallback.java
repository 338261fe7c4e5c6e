package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.BaseEvent;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.BaseResponse;

/**
 * HttpRequestCallback
 *
 */
public interface HttpRequestCallback<Event extends BaseEvent,
    Response extends BaseResponse> {
}
