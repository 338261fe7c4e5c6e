package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.BaseEvent;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.BaseResponse;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.transport.HttpTransport;

import java.util.HashMap;

/**
 * HttpRequest
 *
 */
public class EventRequest {
    /**
     * Null until a setRequest overload is called; getIdentifierTag copes with that.
     */
    private BaseEvent request;

    public EventRequest() {
        new HashMap<>();
    }

    /**
     * set request body, the response and transport are not kept
     *
     * @param request request body
     * @param response response
     * @param transport transport
     */
    public void setRequest(BaseEvent request, BaseResponse response,
        HttpTransport transport) {
        // Only the event is kept. A later call of either overload replaces it, and passing null
        // brings back the empty tag.
        this.request = request;
    }

    /**
     * set request body
     *
     * @param request request body
     */
    public void setRequest(BaseEvent request) {
        // Same effect as the three-argument overload.
        this.request = request;
    }

    /**
     * get identifier tag
     *
     * @return IdentifierTag
     */
    public String getIdentifierTag() {
        // Returns an empty string, never null, when no request is set or the "IdentifierTag" entry
        // is absent or not a String.
        String identifierTag = "";
        if (request != null) {
            Object tag = request.getMoreMsg("IdentifierTag");
            // instanceof is false for null, so an absent entry needs no separate test.
            if (tag instanceof String) {
                identifierTag = (String) tag;
            }
        }
        return identifierTag;
    }
}
