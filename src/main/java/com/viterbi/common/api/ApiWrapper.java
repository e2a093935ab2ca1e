package com.viterbi.common.api;

import com.blankj.utilcode.util.Utils;
import com.viterbi.common.R;
import com.viterbi.common.entitys.APIException;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP access of the app. A url without a scheme is taken relative to the base address setting
 * (R.string.vtb_api_base_url).
 */
public class ApiWrapper {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        return HttpUrl.get(Utils.getApp().getString(R.string.vtb_api_base_url)).resolve(url);
    }

    public static OkHttpClient client() {
        return CLIENT;
    }

    /**
     * GETs the url. The body is read completely before it is handed on, so it can be consumed on
     * any thread.
     */
    public Observable<ResponseBody> commonRequest_get_responseBody(String url) {
        return Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(resolve(url)).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new APIException(response.code(), response.message());
                }
                return ResponseBody.create(body.contentType(), body.bytes());
            }
        });
    }
}
