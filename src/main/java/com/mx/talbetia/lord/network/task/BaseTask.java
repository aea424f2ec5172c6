/*
 * Sends one JSON request body to Constant.SERVER_URL from a new background thread and hands the
 * outcome to the main thread through a Handler on the main looper. On the worker thread, the reply
 * is parsed with JsonHelper and its "code" and "data" are read. Then, on the main thread and in
 * this order, the public fields are set, the onReply hook runs and onSucceed fires, so subclasses
 * and callbacks read code and data there. Any exception on the worker becomes onFailed, and the
 * fields keep their earlier values.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @ClassName: BaseTask
 * @Description: 在后台线程把请求 JSON POST 到服务器，在主线程回调：
 * 回复 {"code":N,"data":…} 时 onSucceed，连接不上或回复不是 JSON 时 onFailed
 */
public class BaseTask {
    // 回复的 code
    public int code;
    // 回复的 data
    public Object data;
    /**
     * Sent by post as UTF-8 bytes.
     */
    private final String json;

    public BaseTask(String url, Context context, ViewGroup viewGroup, String json) {
        this.json = json;
    }

    public void execute(final TaskCallback callback) {
        // Bound to the main looper, not the caller's thread, so results run on the main thread
        // whichever thread calls execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable report;
                try {
                    // The cast fails if the reply is valid JSON but not an object, such as a bare
                    // array, and that ends in onFailed just like a connection error.
                    LinkedHashTreeMap<String, Object> reply = (LinkedHashTreeMap<String, Object>) JsonHelper.parse(post());
                    // A missing code becomes the text "null" and fails Integer.valueOf, so a reply
                    // without a numeric code is a failure; the text "1000" parses to 1000.
                    final int replyCode = Integer.valueOf(String.valueOf(reply.get("code")));
                    final Object replyData = reply.get("data");
                    // The values are captured in finals and written to the fields only on the main
                    // thread, so the worker never writes fields that the main thread reads.
                    report = new Runnable() {
                        @Override
                        public void run() {
                            code = replyCode;
                            data = replyData;
                            onReply();
                            callback.onSucceed();
                        }
                    };
                } catch (Exception e) {
                    report = new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed();
                        }
                    };
                }
                // Posted outside the try, so exactly one runnable reaches the main thread per
                // execute.
                handler.post(report);
            }
        }).start();
    }

    /**
     * 回调之前在主线程处理 data
     */
    protected void onReply() {
    }

    private String post() throws Exception {
        // A fresh connection is opened for each call, with up to 5 s to connect and 10 s of
        // silence between reads before a timeout exception.
        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // Asking for output makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        // getInputStream throws for an HTTP error status, which execute turns into onFailed.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop reads 4096-byte chunks until the end of the stream. The whole body is then
        // decoded as UTF-8 at once, so a multibyte character split across two chunks stays whole.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return body.toString("UTF-8");
    }
}
