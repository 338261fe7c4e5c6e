/*
 * Converts each Retrofit response body into T only when its top-level "code" is 200, and raises
 * BaseException otherwise. It then hands the whole JSON text to the Gson adapter.
 */
package com.welsalia.frame.http.gson;

import com.welsalia.frame.http.BaseException;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

import retrofit2.Converter;

/**
 * 处理返回结果
 */

public class BaseResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final int CODE_SUCCESS = 200;
    private final TypeAdapter<T> adapter;

    BaseResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    // 执行返回结果转换
    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body at once. The text is kept so it can be parsed twice, first
        // as a JSONObject and then by the adapter.
        String response = value.string();

        // 打印http日志
        LogUtil.d("OkHttpUtils convert " + response);

        try {
            // json转实体
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("code");
            LogUtil.e("code=>" + status);

            if (CODE_SUCCESS != status) {
                // A missing msg throws JSONException, which lands in the catch and reports a parse
                // failure instead of the server code.
                String msg = jsonObject.getString("msg");
                throw new BaseException(status, msg);
            }

            // 成功后、转换实体类
            return adapter.fromJson(response);
        } catch (JSONException e) {
            LogUtil.e("解析json错误信息=>" + e.getMessage());
            e.printStackTrace();
            throw new BaseException("解析数据失败");
        } finally {
            value.close();
        }
    }
}
