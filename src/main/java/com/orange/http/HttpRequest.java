/*
 * The base for every server call. A subclass fixes the path and the reply class.
 * requestHttpRequest shows the loading dialog, posts the request on a new thread and delivers the
 * reply on the UI thread. Any failure becomes a reply with code -1 rather than an exception.
 */
package com.orange.http;

import com.google.gson.Gson;
import com.orange.core.resource.ResourceUtil;
import com.orange.core.utils.ContextUtil;
import com.orange.core.utils.RunnableHandler;
import com.orange.view.loading.LoadingDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the JSON off the UI thread to the game's server (its string game_server_url) and hands the
 * answer, parsed into the response bean, to the callback on the UI thread.
 */
public abstract class HttpRequest<T extends BaseResBean> {


    private final String path;
    private final Class<T> resClass;


    protected HttpRequest(String path, Class<T> resClass) {
        this.path = path;
        this.resClass = resClass;
    }


    public void requestHttpRequest(String json, HttpCallback<T> callback) {
        requestHttpRequest(json, callback, true);
    }


    public void requestHttpRequest(String json, HttpCallback<T> callback, boolean showLoading) {
        // The callers hide the loading dialog when their flow ends.
        if (showLoading) {
            RunnableHandler.runOnUiThread(() -> LoadingDialog.showDialog(ContextUtil.getGameActivity()));
        }
        // The two parts are joined without a separator, so the base string must end where path
        // begins. If there is no game_server_url resource, the URL starts with "null", cannot be
        // parsed, and the reply has code -1.
        String url = ResourceUtil.findStringByName("game_server_url") + path;
        new Thread(() -> {
            T resBean = post(url, json);
            // This runs on the worker thread, so runOnUiThread always queues the callback rather
            // than running it.
            RunnableHandler.runOnUiThread(() -> callback.requestResult(resBean));
        }).start();
    }


    private T post(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            // HttpURLConnection throws here for an error status such as 404, which ends in the
            // catch with code -1. An empty body makes Gson return null, which is handled below.
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                T resBean = new Gson().fromJson(reader, resClass);
                if (resBean == null) {
                    throw new IOException("服务器无应答");
                }
                return resBean;
            }
        } catch (Exception e) {
            // Gson accepts the unquoted name. message carries the exception text on to the
            // callback.
            T resBean = new Gson().fromJson("{code:-1}", resClass);
            resBean.message = "网络异常: " + e;
            return resBean;
        }
    }

}
