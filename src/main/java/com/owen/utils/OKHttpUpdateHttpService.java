/*
 * The update checker's network layer, written for this project: implements XUpdate's
 * IUpdateHttpService with OkHttp. GET adds the parameters to the URL's query string, POST sends
 * them as a form; a reply with a non-2xx status counts as an error. Callbacks run on OkHttp's
 * worker threads. The update server can be pointed elsewhere by a setting, the Java system
 * property app.updateUrl (else the environment variable APP_UPDATE_URL): the check URL's path is
 * then taken under that address, e.g. https://host.example/app/update.json with
 * http://127.0.0.1:8080/files/ asks http://127.0.0.1:8080/files/app/update.json.
 */
package com.owen.utils;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttpUpdateHttpService implements IUpdateHttpService {
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void asyncGet(String url, Map<String, Object> params, IUpdateHttpService.Callback callBack) {
        HttpUrl parsed = HttpUrl.parse(pointed(url));
        if (parsed == null) {
            callBack.onError(new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, IUpdateHttpService.Callback callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        Request request;
        try {
            request = new Request.Builder().url(pointed(url)).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            callBack.onError(e);
            return;
        }
        enqueue(request, callBack);
    }

    /** The URL under the address of the setting app.updateUrl, or as it is when none is set. */
    private static String pointed(String url) {
        String base = System.getProperty("app.updateUrl");
        if (base == null || base.trim().isEmpty()) {
            base = System.getenv("APP_UPDATE_URL");
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (base == null || base.trim().isEmpty() || parsed == null) {
            return url;
        }
        base = base.trim();
        return (base.endsWith("/") ? base : base + "/") + parsed.encodedPath().substring(1);
    }

    private void enqueue(Request request, IUpdateHttpService.Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body() == null ? "" : r.body().string();
                    if (r.isSuccessful()) {
                        callBack.onSuccess(body);
                    } else {
                        callBack.onError(new IOException("HTTP " + r.code() + " from " + request.url()));
                    }
                } catch (IOException e) {
                    callBack.onError(e);
                }
            }
        });
    }
}
