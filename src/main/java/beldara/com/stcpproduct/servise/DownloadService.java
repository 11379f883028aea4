/*
 * Downloads an install package in the background. onStartCommand reads the URL and a file name
 * from the intent, picks the target under the app's external files folder (or internal files when
 * that is unavailable), and hands the transfer to a new thread, because OkHttp's execute blocks.
 * download streams the body into a temporary file and renames it only after the whole body has
 * arrived. Each start stops itself with its own startId once its thread ends.
 */
package beldara.com.stcpproduct.servise;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import beldara.com.stcpproduct.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载新版本安装包: extras "version_url" (下载地址) 和 "app_name" (文件名),
 * 保存到应用的 files 目录, 下载结束后停止服务.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra("version_url");
        String name = intent == null ? null : intent.getStringExtra("app_name");
        // Nothing to fetch, so this start is stopped right away, and as not sticky the system will
        // not redeliver it.
        if (TextUtils.isEmpty(url)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // 只取文件名部分, 统一以 .apk 结尾
        name = TextUtils.isEmpty(name) ? "update.apk" : new File(name).getName();
        // Example: "../x/stcp" keeps only "stcp" and becomes "stcp.apk".
        if (!name.endsWith(".apk")) {
            name += ".apk";
        }
        File dir = getExternalFilesDir(null);
        final File target = new File(dir != null ? dir : getFilesDir(), name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, target);
                    L.e("DownloadService", "下载完成: " + target.getPath());
                } catch (IOException | RuntimeException e) {
                    L.e("DownloadService", "下载失败: " + e);
                } finally {
                    // stopSelf(startId) ends the service only when no later start has arrived, so
                    // a second download still running keeps it alive.
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * 先写临时文件, 完整下载后再改名, 不留下半截的安装包.
     */
    private static void download(String url, File target) throws IOException {
        File tmp = new File(target.getPath() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        boolean saved = false;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // A failed rename leaves saved false, so the finally deletes the temporary file and
            // the IOException below reports it.
            saved = tmp.renameTo(target);
        } finally {
            if (!saved) {
                tmp.delete();
            }
        }
        if (!saved) {
            throw new IOException("cannot save " + target);
        }
    }
}
