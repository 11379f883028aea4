/*
 * Sends form requests on one shared OkHttp client and reports back through CallbackListener.
 * startRequest turns a parameter map into a form body, and send enqueues it while tracking the
 * call in a set. A reply goes through checkResult, which checks the response's result flag, and
 * deliver posts the outcome to the main thread. cancel() sets a flag and cancels tracked calls;
 * deliver checks that flag inside the posted runnable, so even outcomes already queued are
 * dropped.
 */
package beldara.com.stcpproduct.mvp.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import beldara.com.stcpproduct.constants.HTTPConstants;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通用请求: 把参数 (含 service 和 cmd) 以表单 POST 到 HTTPConstants.URL.
 * 响应是一个 JSON 对象, 带 "result":{"success":..,"message":..}.
 * 网络请求在 OkHttp 的后台线程上执行, 两个回调都在主线程上送达.
 */
public class CommonModel {

    /**
     * Static, so all instances share one client, with a 15-second connect timeout and 30-second
     * read and write timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /** 未完成的请求, cancel() 时取消 */
    private final Set<Call> calls = new HashSet<>();
    /**
     * Never reset: once cancel() runs, this instance delivers nothing more, including requests
     * started afterwards.
     */
    private volatile boolean cancelled;

    /**
     * @param params 请求参数, 值为 null 的不发送
     * @param name   请求名, 只用于日志 (路由看 service 和 cmd)
     */
    public void startRequest(Map<String, ?> params, String name, CallbackListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // Non-string values are turned into text with String.valueOf, so an Integer 3 is
                // sent as "3" and true as "true".
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(form.build(), name, listener);
    }

    /**
     * 取消未完成的请求, 之后到达的结果不再回调.
     */
    public void cancel() {
        cancelled = true;
        // Locked because deliver removes calls from OkHttp worker threads while this may run on
        // the main thread.
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    /**
     * 把请求体 POST 到接口地址并按统一格式解析响应 (AddCookBookModel 的上传也走这里).
     */
    void send(RequestBody body, final String name, final CallbackListener listener) {
        Request request = new Request.Builder().url(HTTPConstants.URL).post(body).build();
        final Call call = CLIENT.newCall(request);
        synchronized (calls) {
            calls.add(call);
        }
        // Runs asynchronously, so both callbacks below run on OkHttp threads, not on the caller's
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                L.e("CommonModel", name + " 请求失败: " + e);
                deliver(call, listener, false, "网络连接失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Call c, Response response) {
                String text;
                try {
                    // A non-2xx status such as 503 gives "服务器繁忙，请稍后重试 (503)" without reading the
                    // body.
                    if (!response.isSuccessful()) {
                        deliver(call, listener, false, "服务器繁忙，请稍后重试 (" + response.code() + ")");
                        return;
                    }
                    // A missing body becomes "", which checkResult then reports as a parse
                    // failure.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    L.e("CommonModel", name + " 读取响应失败: " + e);
                    deliver(call, listener, false, "网络连接失败，请检查网络后重试");
                    return;
                } finally {
                    // Closes the response on every path, including the early returns above.
                    response.close();
                }
                // Parsing happens after the response is closed, using the text that was already
                // read.
                String error = checkResult(text);
                if (error != null) {
                    L.e("CommonModel", name + " 失败: " + error);
                    deliver(call, listener, false, error);
                } else {
                    deliver(call, listener, true, text);
                }
            }
        });
    }

    /**
     * 检查响应的 result, 成功返回 null, 否则返回错误信息.
     */
    private static String checkResult(String text) {
        JsonObject result;
        try {
            JsonObject json = new Gson().fromJson(text, JsonObject.class);
            // getAsJsonObject throws if "result" is not an object, and the catch above turns that
            // into a parse failure too.
            result = json == null ? null : json.getAsJsonObject("result");
        } catch (RuntimeException e) {
            return "数据解析失败";
        }
        if (result == null) {
            return "数据解析失败";
        }
        // "isSuccess" is used only when "success" is absent; a present "success" of false decides
        // the outcome.
        JsonElement success = result.has("success") ? result.get("success") : result.get("isSuccess");
        // true or "true" passes; a number such as 1 reads as false and counts as failure.
        if (success != null && success.isJsonPrimitive() && success.getAsBoolean()) {
            return null;
        }
        JsonElement message = result.get("message");
        String msg = message != null && message.isJsonPrimitive() ? message.getAsString() : null;
        // A missing or empty message falls back to "请求失败".
        return TextUtils.isEmpty(msg) ? "请求失败" : msg;
    }

    /**
     * 在主线程上回调; 已取消的不再回调.
     */
    private void deliver(final Call call, final CallbackListener listener, final boolean ok, final String text) {
        synchronized (calls) {
            // Removed before posting, so cancel() no longer touches a call that has already
            // finished.
            calls.remove(call);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checking both flags drops outcomes of calls cancelled after this runnable was
                // posted.
                if (cancelled || call.isCanceled()) {
                    return;
                }
                if (ok) {
                    listener.onCallbackSuccess(text);
                } else {
                    listener.onCallbackFailed(text);
                }
            }
        });
    }
}
