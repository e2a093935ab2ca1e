/*
 * Each request builds an Rx source and hands it to newMyConsumer with a callback that passes the
 * result to the view. queryBaiduKey reads and filters the credential list; fetchBaiduToken trades
 * a key and secret for an access token; requestAudio turns text into a cached WAV file;
 * downloadAudio sends a PCM file for recognition. The token from fetchBaiduToken is what the last
 * two need, so it must be fetched first. Failures become APIException; only requestAudio handles
 * its own, and the others go to SimpleMyCallBack's default handling.
 */
package com.fenrotia.edit333.ui.mime.text;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;
import com.fenrotia.edit333.entitys.BaiDuKeyEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.viterbi.common.api.ApiWrapper;
import com.viterbi.common.api.SimpleMyCallBack;
import com.viterbi.common.base.BaseCommonPresenter;
import com.viterbi.common.entitys.APIException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

/**
 * The speech chain of the text screens: the credentials from the app's key data, a token for them,
 * text to speech and short speech recognition. Requests follow the public Baidu REST API and go,
 * by relative paths, to the address of the base url setting.
 */
public class AudioToTextPresenter extends BaseCommonPresenter<TextToAudioView> implements TextToAudioPresenter {
    /** The app's speech credentials, a JSON list of BaiDuKeyEntity in the assets. */
    private static final String KEY_ASSET = "baidu_key.json";

    public AudioToTextPresenter(TextToAudioView view) {
        super(view);
    }

    @Override
    public void queryBaiduKey(String type) {
        // Utils.getApp() is first asked on the calling (main) thread, where it can set itself up.
        AssetManager assets = Utils.getApp().getAssets();
        // The asset read and the parse run inside the callable when newMyConsumer subscribes, not
        // at this line.
        newMyConsumer(Observable.fromCallable(() -> {
            List<BaiDuKeyEntity> all;
            try (Reader reader = new InputStreamReader(assets.open(KEY_ASSET), StandardCharsets.UTF_8)) {
                all = new Gson().fromJson(reader, new TypeToken<List<BaiDuKeyEntity>>() {}.getType());
            }
            List<BaiDuKeyEntity> rows = new ArrayList<>();
            // Only entries whose type equals the requested type are kept; an unknown type gives an
            // empty list, not an error.
            for (BaiDuKeyEntity entity : all) {
                if (type.equals(entity.getType())) {
                    rows.add(entity);
                }
            }
            return rows;
        }), new SimpleMyCallBack<List<BaiDuKeyEntity>>() {
            @Override
            public void onNext(List<BaiDuKeyEntity> rows) {
                view.queryBaiduKeySuccess(rows);
            }
        });
    }

    @Override
    public void fetchBaiduToken(String key, String secret) {
        // Client-credentials grant: the key and secret go as query parameters to the token path
        // relative to the base url.
        String url = ApiWrapper.resolve("oauth/2.0/token").newBuilder()
                .addQueryParameter("grant_type", "client_credentials")
                .addQueryParameter("client_id", key)
                .addQueryParameter("client_secret", secret)
                .build().toString();
        newMyConsumer(mApiWrapper.commonRequest_get_responseBody(url).map(body -> {
            JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
            // A reply without access_token is an error reply; its error_description becomes the
            // message, or "null" when that is absent too.
            if (!json.has("access_token")) {
                throw new APIException(-1, String.valueOf(json.get("error_description")));
            }
            return json.get("access_token").getAsString();
        }), new SimpleMyCallBack<String>() {
            @Override
            public void onNext(String token) {
                view.getTokenSuccess(token);
            }
        });
    }

    /**
     * Speaks the text as WAV (aue 6) into the cache folder. The view gets the file path, or "" when
     * the request failed.
     */
    @Override
    public void requestAudio(Context context, String token, String text, int spd, String per, boolean save) {
        view.showLoadingDialog();
        // The builder URL-encodes the query parameters, so the text may hold any characters; cuid
        // is the package name, and spd and per come from the caller.
        String url = ApiWrapper.resolve("text2audio").newBuilder()
                .addQueryParameter("tex", text)
                .addQueryParameter("tok", token)
                .addQueryParameter("cuid", context.getPackageName())
                .addQueryParameter("ctp", "1")
                .addQueryParameter("lan", "zh")
                .addQueryParameter("spd", String.valueOf(spd))
                .addQueryParameter("per", per)
                .addQueryParameter("aue", "6")
                .build().toString();
        newMyConsumer(mApiWrapper.commonRequest_get_responseBody(url).map(body -> {
            MediaType type = body.contentType();
            // The body is read as audio only when its main content type is audio; anything else,
            // including a missing type, is read as text for the error.
            if (type == null || !"audio".equals(type.type())) {
                // The service answers errors as JSON.
                throw new APIException(-1, body.string());
            }
            // A millisecond time stamp keeps repeated requests from overwriting each other.
            File file = new File(context.getCacheDir(), "text2audio_" + System.currentTimeMillis() + ".wav");
            try (OutputStream out = new FileOutputStream(file)) {
                // The whole body is held in memory before it is written.
                out.write(body.bytes());
            }
            return file.getPath();
        }), new SimpleMyCallBack<String>() {
            @Override
            public void onNext(String path) {
                view.hideLoading();
                // save passes through unchanged for the view to act on.
                view.downloadAudioSuccess(path, save);
            }

            @Override
            public void onError(APIException e) {
                // The view shows its own message for an empty path.
                view.downloadAudioSuccess("", save);
            }
        });
    }

    /**
     * Recognises a 16 kHz mono 16-bit little-endian PCM file.
     */
    @Override
    public void downloadAudio(Context context, String token, String path) {
        view.showLoadingDialog();
        // Resolved on the calling thread, before the callable runs.
        HttpUrl serverApi = ApiWrapper.resolve("server_api");
        newMyConsumer(Observable.fromCallable(() -> {
            byte[] pcm;
            try (BufferedSource source = Okio.buffer(Okio.source(new File(path)))) {
                // The whole file is read into memory, since the service takes the audio inline.
                pcm = source.readByteArray();
            }
            JsonObject request = new JsonObject();
            request.addProperty("format", "pcm");
            request.addProperty("rate", 16000);
            request.addProperty("channel", 1);
            request.addProperty("cuid", context.getPackageName());
            request.addProperty("token", token);
            // 1737: English, the language the service recognises.
            request.addProperty("dev_pid", 1737);
            // len is the raw byte count; Base64 makes the sent text about a third larger.
            request.addProperty("len", pcm.length);
            // NO_WRAP keeps line breaks out of the JSON string.
            request.addProperty("speech", Base64.encodeToString(pcm, Base64.NO_WRAP));
            Request httpRequest = new Request.Builder()
                    .url(serverApi)
                    .post(RequestBody.create(MediaType.get("application/json"), request.toString()))
                    .build();
            // try-with-resources closes the Response even when an error is thrown.
            try (Response response = ApiWrapper.client().newCall(httpRequest).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // An HTTP failure carries the HTTP status; a service failure below carries
                    // err_no and err_msg.
                    throw new APIException(response.code(), response.message());
                }
                JsonObject json = JsonParser.parseString(body.string()).getAsJsonObject();
                if (json.get("err_no").getAsInt() != 0) {
                    throw new APIException(json.get("err_no").getAsInt(), json.get("err_msg").getAsString());
                }
                List<String> result = new ArrayList<>();
                // Each element of result is one recognised text, passed to the view in the order
                // received.
                for (JsonElement element : json.getAsJsonArray("result")) {
                    result.add(element.getAsString());
                }
                return result;
            }
        }), new SimpleMyCallBack<List<String>>() {
            @Override
            public void onNext(List<String> result) {
                view.hideLoading();
                view.getTextSuccess(result);
            }
        });
    }
}
