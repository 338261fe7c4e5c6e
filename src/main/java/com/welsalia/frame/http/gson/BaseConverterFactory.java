/*
 * Builds Retrofit response converters from one shared Gson: each declared return type gets its
 * Gson TypeAdapter, wrapped by BaseResponseBodyConverter.
 */
package com.welsalia.frame.http.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应体转换：经 BaseResponseBodyConverter 检查 code 后用 Gson 转成实体
 */
public class BaseConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * Uses a default Gson; request bodies are not handled here, so Retrofit asks the other
     * registered factories for them.
     */
    public static BaseConverterFactory create() {
        return new BaseConverterFactory(new Gson());
    }

    private BaseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new BaseResponseBodyConverter<>(adapter);
    }
}
