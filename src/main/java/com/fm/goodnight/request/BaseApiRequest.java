/*
 * Shared base for the request classes: a subclass fills a DTO and calls getRequest or postRequest.
 * The base stamps device fields onto the DTO, serializes it into requestBody and queues an
 * ApiStringRequest that reads that body. Requests are tagged with the subclass's class name, so
 * cancelling removes every queued request from that class.
 */
package com.fm.goodnight.request;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dto.BasicRequestDTO;
import com.fm.goodnight.util.DeviceUtil;

import java.util.Map;

public abstract class BaseApiRequest<T extends BasicRequestDTO> {
    protected Context context = MyApplication.getContext();
    final String className = getClass().getName();
    /**
     * Written by sendRequest just before the ApiStringRequest is built, which copies it; the next
     * call overwrites it.
     */
    String requestBody;

    /**
     * Sets OS version, device type and app version on the DTO in place, before it is serialized.
     */
    private T applyCommonFields(T dto) {
        dto.setOsversion(Build.VERSION.RELEASE);
        dto.setOs(DeviceUtil.getDeviceType(this.context));
        dto.setVersion(DeviceUtil.getAppVersion(this.context));
        return dto;
    }

    protected abstract String getServiceName();

    protected abstract Map<String, String> getExtraParams();

    protected void getRequest(T requestParams, JsonResponseListener listener) {
        sendRequest("http://api.radio.example/service/do", listener, Request.Method.GET, requestParams, false);
    }

    protected void postRequest(T requestParams, JsonResponseListener listener) {
        sendRequest("http://api.radio.example/service/do", listener, Request.Method.POST, requestParams, false);
    }

    private void sendRequest(String path, JsonResponseListener listener, int method, T requestParams, boolean mandatoryUpdate) {
        try {
            this.requestBody = JSON.toJSONString(applyCommonFields(requestParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            // Tagging the listener with the class name lets its error handler cancel the other
            // requests queued under the same tag.
            listener.setTag(this.className);
        }
        ApiStringRequest request = new ApiStringRequest(this, method, path, listener, listener);
        request.setShouldCache(false);
        // 15000 ms initial timeout, at most one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));

        RequestHelper.add(request, this.className);
    }

    /**
     * Joins entries as key=value pairs, each followed by &, in the map's iteration order; for
     * {a=1, b=2} this builds a=1&b=2& and the last character is cut to give a=1&b=2. A null or
     * empty map gives an empty string.
     */
    public static String buildQuery(Map<String, String> params) {
        String paramString = "";
        if (params != null) {
            for (String key : params.keySet()) {
                paramString = paramString + key + "=" + params.get(key) + "&";
            }
        }
        if (paramString.length() > 0) {
            return paramString.substring(0, paramString.length() - 1);
        }
        return paramString;
    }

    public void cancelRequests() {
        RequestHelper.cancel(this.className);
    }
}
