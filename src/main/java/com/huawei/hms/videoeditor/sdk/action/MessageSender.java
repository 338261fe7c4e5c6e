/*
 * Generic base for senders that turn an inner event into an inner response. It holds a transport
 * and a converter set at construction and leaves send to subclasses. The four type parameters are
 * passed through to the converter, so its event and response types match those of send.
 */
package com.huawei.hms.videoeditor.sdk.action;

import com.huawei.hms.videoeditor.common.network.http.ability.component.exception.NetworkException;
import com.huawei.hms.videoeditor.common.network.http.ability.component.exception.ParameterException;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.DefaultHttpTransport;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.IMessageConverter;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.InnerEvent;
import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.InnerResponse;

import java.io.IOException;

public abstract class MessageSender<iE extends InnerEvent, iR extends InnerResponse, oE, oR> {
    private final DefaultHttpTransport transport;
    private final IMessageConverter<iE, iR, oE, oR> converter;

    public MessageSender(DefaultHttpTransport transport, IMessageConverter<iE, iR, oE, oR> converter) {
        this.transport = transport;
        this.converter = converter;
    }

    public abstract iR send(iE event) throws IOException, ParameterException, NetworkException;

    /**
     * Returns whatever the constructor received, possibly null; HttpMessageSender checks both this
     * and the converter for null.
     */
    public DefaultHttpTransport getTransport() {
        return this.transport;
    }

    public IMessageConverter<iE, iR, oE, oR> getConverter() {
        return this.converter;
    }
}
