/*
 * Sends form-style POST requests and multipart file uploads over HttpURLConnection, each on a new
 * background thread, and hands the response text or an error to a callback on the activity's UI
 * thread. For postParsm, mapToStrMap encrypts the parameters through DesUtils and left-pads them
 * with '0' to a multiple of 8 characters. It then wraps them with fixed app fields and
 * MainActivity.useid into a key=value& body. Cookie state is shared: postParsm2 reads the cookies
 * returned by the server into the static JSESSIONID and SharedPreferences, and postParsm sends
 * whatever JSESSIONID was last stored there. Both install their CookieManager as the process-wide
 * default handler under the class lock.
 */
package beldara.com.stcpproduct.retrofit;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.collection.ArrayMap;

import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.MediaType;

/**
 * Holds only static state and static helpers; every request method returns at once and reports
 * later through HttpLoadCallBackInterFace.
 */
public class RetrofitUtils {
    /**
     * Written by responseUpdateCookieHttpURL whenever a cookie named JSESSIONID is found; it keeps
     * its previous value when a cookie store has none.
     */
    public static String JSESSIONID = ""; // 唯一的sessionID会话ID
    public static final String CHARSET = "utf-8"; // 设置编码
    /**
     * 上传服务器的内容格式类型
     */
    public static final String CONTENT_TYPE = "multipart/form-data";
    public static final String PREFIX = "--"; // 前缀
    public static final String LINE_END = "\r\n"; // 换行
    /**
     * Generated once when the class loads, so every upload in the same process uses the same
     * boundary string.
     */
    public static final String BOUNDARY = UUID.randomUUID().toString(); // 内容分割线
    /**
     * In milliseconds; applied to both connect and read only by postFileRequestHttp.
     */
    public static final int TIME_OUT = 8000; // 超时时间set 8s

    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static String yaoshi = "";

    /**
     * 发送 httpURLConnection请求
     *
     * @param baseActivity
     * @param url1
     * @param resquestmap
     * @param jiekou
     * @param httpLoadInterFace
     */
    public static void postParsm(Activity baseActivity, String url1, Map<String, ?> resquestmap, String jiekou, HttpLoadCallBackInterFace httpLoadInterFace) {
        // Posts the parameters in resquestmap; the callback gets onSuccess with the whole body or
        // onError, always on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                try {
                    // A fresh manager per request, so cookies from one call are not held in memory
                    // for the next; the Cookie header below carries the session instead.
                    CookieManager manager = new CookieManager();
                    //接受所有的cookie策略，此handler自动获取cookie信息
                    manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                    URL url = new URL(url1);
                    // The connection takes the default cookie handler when it is opened, so no
                    // other request may set its own in between.
                    synchronized (RetrofitUtils.class) {
                        CookieHandler.setDefault(manager);
                        httpConn = (HttpURLConnection) url.openConnection();
                    }
                    httpConn.setRequestMethod("POST");
                    //使用分块传输
                    httpConn.setChunkedStreamingMode(0);
                    Logger.i("钥匙JSESSIONID");
                    // The value comes from the SharedPreferences key that
                    // responseUpdateCookieHttpURL fills, so a session is sent only after
                    // postParsm2 has stored one.
                    httpConn.setRequestProperty("Cookie", "JSESSIONID=" + SharedPreferencesUtil.getString(baseActivity, "JSESSIONID"));
                    httpConn.setDoOutput(true);// 向外写数据
                    httpConn.setDoInput(true);
                    //获取URLConnection对象对应的输出流
                    PrintWriter printWriter = new PrintWriter(httpConn.getOutputStream());
                    // jiekou is used by mapToStrMap only in its log line; it does not change the
                    // body.
                    String strdata = mapToStrMap(resquestmap, jiekou);
                    // 发送请求参数
                    printWriter.write(strdata);
                    //flush输出流的缓冲
                    printWriter.flush();
                    //开始获取数据
                    BufferedInputStream bis = new BufferedInputStream(httpConn.getInputStream());
                    Map<String, List<String>> getlist = httpConn.getHeaderFields();
                    //得到cookie存储的管理者
                    CookieStore cookieJar = manager.getCookieStore();
                    //读取拷贝
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The whole response is buffered in memory in 1024-byte reads before the
                    // callback runs.
                    int len = 0;
                    byte[] b = new byte[1024];
                    while ((len = bis.read(b)) != -1) {
                        bos.write(b, 0, len);
                        bos.flush();
                    }
                    bis.close();
                    printWriter.close();

                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // toString decodes the bytes with the platform default charset.
                            httpLoadInterFace.onSuccess(bos.toString());
                        }
                    });

                } catch (final Exception e) {
                    // Any failure, from a malformed URL to an I/O error, reaches the callback as a
                    // bare onError; the exception is only printed.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            httpLoadInterFace.onError();
                        }
                    });
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike, releasing the connection after the
                    // callback has been posted.
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }

            }
        }).start();


    }
    /**
     * 发送 httpURLConnection请求
     *
     * @param baseActivity
     * @param url1
     * @param httpLoadInterFace
     */
    public static void postParsm2(Activity baseActivity, String url1, HttpLoadCallBackInterFace httpLoadInterFace) {
        // Same flow as postParsm but with an empty body, no Cookie header and no chunked mode;
        // after the response arrives it stores the returned cookies so that later postParsm calls
        // can send the session.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                try {
                    CookieManager manager = new CookieManager();
                    //接受所有的cookie策略，此handler自动获取cookie信息
                    manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                    URL url = new URL(url1);
                    // The connection takes the default cookie handler when it is opened, so no
                    // other request may set its own in between.
                    synchronized (RetrofitUtils.class) {
                        CookieHandler.setDefault(manager);
                        httpConn = (HttpURLConnection) url.openConnection();
                    }
                    httpConn.setRequestMethod("POST");
                    httpConn.setDoOutput(true);// 向外写数据
                    httpConn.setDoInput(true);
                    //获取URLConnection对象对应的输出流
                    PrintWriter printWriter = new PrintWriter(httpConn.getOutputStream());
                    String strdata = "";
                    printWriter.write(strdata);//没有任何参数的post,直接发送空
                    printWriter.flush();
                    //开始获取数据
                    BufferedInputStream bis = new BufferedInputStream(httpConn.getInputStream());
                    // Placed after getInputStream because only then have the response headers been
                    // handed to the installed CookieManager.
                    Map<String, List<String>> getlist = httpConn.getHeaderFields();
                    //得到cookie存储的管理者
                    CookieStore cookieJar = manager.getCookieStore();
                    //更新sharedpreferences的缓存
                    responseUpdateCookieHttpURL(baseActivity, cookieJar);
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int len = 0;
                    byte[] b = new byte[1024];
                    while ((len = bis.read(b)) != -1) {
                        bos.write(b, 0, len);
                        bos.flush();
                    }
                    bis.close();
                    printWriter.close();

                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            httpLoadInterFace.onSuccess(bos.toString());
                        }
                    });

                } catch (final Exception e) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            httpLoadInterFace.onError();
                        }
                    });
                    e.printStackTrace();
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }

            }
        }).start();


    }

    /*
     *返回保持cookie缓存并获得session,保存首屏sessionid
     */
    public static void responseUpdateCookieHttpURL(Context context, CookieStore cookieJar) {
        // Walks every cookie the manager collected; an empty list writes nothing to
        // SharedPreferences.
        List<HttpCookie> lscookie = cookieJar.getCookies();
        Map<String, String> mapcookies = new HashMap<String, String>();//读取返回所有cookie
        // SharedPreferences is written once per cookie with the current static value, so for
        // cookies [A, JSESSIONID=x] the first write stores the old value and the second stores x.
        for (HttpCookie list : lscookie) {
            String cookieKey = list.getName();
            String cookieValue = list.getValue();
            // Only an exact, case-sensitive match on the name JSESSIONID updates the static field.
            if (list.getName().equals("JSESSIONID")) {
                JSESSIONID = list.getValue();
            }
            //因为jsonSession只有一对,所以每次更新时把原先的删除,新的仅留一段存储
            SharedPreferencesUtil.putString(context, "JSESSIONID", JSESSIONID);
            //遍历并保存cookie
            if (mapcookies.size() == 0) {//第一次 直接保存
                // mapcookies is local to this call, so the collected map ends when the method
                // returns.
                mapcookies.put(cookieKey, cookieValue);

            } else {//如果已有cookies值,则覆盖
                if (cookieValue.equals(mapcookies.get(cookieKey))) {//已经包含有jsessionid的key值,则重新覆盖保存
                    mapcookies.put(cookieKey, cookieValue);
                } else {
                    mapcookies.put(cookieKey, cookieValue);
                }
            }
        }
    }


    /**
     * Wraps an already prepared data string with the fixed appCode used by the other request
     * helpers.
     */
    public static Map<String, Object> getPostMap(String s) {
        Map<String, Object> mapdata = new ArrayMap<>();
        mapdata.put("appCode", "STCPAPP2");
        mapdata.put("data", s);
        return mapdata;
    }

    /**
     * Left-pads the string from DesUtils.get3DEStoData with '0' up to a multiple of 8: a
     * 13-character result gives 13 % 8 = 5, the loop runs 3 times, and "000" plus the 13
     * characters is 16 long; a 16-character result is returned unchanged.
     */
    public static String getMD5Data(Map<String, Object> mapddata) {

        String meidata = "";
        //        数据前补0,使长度为8的倍数
        String s = DesUtils.get3DEStoData(mapddata);
        if (s.length() % 8 != 0) {
            String mdata = "";
            // The bound is recomputed from a fresh get3DEStoData call each pass, so the padding
            // count relies on that call returning the same string every time.
            for (int i = 0; i < 8 - DesUtils.get3DEStoData(mapddata).length() % 8; i++) {
                mdata += "0";
            }
            mdata += DesUtils.get3DEStoData(mapddata);//补0后拼接加密内容
            meidata = mdata;
        } else {
            meidata = DesUtils.get3DEStoData(mapddata);
        }
        return meidata;
    }


    /**
     * Builds the postParsm body: the parameter map is serialised and encrypted by DesUtils,
     * padded, then sent as the data field next to authenCode, appCode and userId.
     */
    public static String mapToStrMap(Map<String, ?> mapddata, String s) {

        Log.i("思达DA", mapddata.toString());
        String s1 = DesUtils.des3Encrypt1(DesUtils.mapToStrMap(mapddata));
        String mdata = "";
        //        数据前补0,使长度为8的倍数
        if (s1.length() % 8 != 0) {
            // Same padding rule as getMD5Data: a 21-character cipher text gives 21 % 8 = 5, so
            // three '0' characters are added to reach 24.
            for (int i = 0; i < 8 - DesUtils.des3Encrypt1(DesUtils.mapToStrMap(mapddata)).length() % 8; i++) {
                mdata += "0";
            }
        }
        mdata += DesUtils.des3Encrypt1(DesUtils.mapToStrMap(mapddata));//补0后拼接加密内容
        String mapData = "";
        Map<String, Object> mapds = new ArrayMap<>();
        mapds.put("authenCode", "stcpapp");
        mapds.put("appCode", "STCPAPP2");
        // MainActivity.useid is read at call time, so the body carries whichever user id is set
        // when the request is built.
        mapds.put("userId", MainActivity.useid);
        mapds.put("data", mdata);

        // Entries follow ArrayMap's iteration order, not necessarily insertion order; values are
        // concatenated as they are, with no URL encoding, and a trailing & is left after the last
        // pair.
        Set<Map.Entry<String, Object>> ls = mapds.entrySet();
        for (Map.Entry<String, Object> entry : ls) {
            mapData += entry.getKey() + "=" + entry.getValue();
            mapData += "&";
        }
        // Both log lines are diagnostics only; the value returned is mapData, not the text logged
        // here.
        Log.i("菜谱接口用的", "  全部链接： https://api.example/ttcp/" + s + "?" + DesUtils.mapToStrMap(mapds));
        Log.i("思达", mapData);
        return mapData;
    }

    /**
     * 发送 HttpURLConnection上传文件请求
     *
     * @param baseActivity
     * @param requesurl
     * @param map1
     * @param fileList
     * @param httpLoadInterFace
     */
    public static void postFileRequestHttp(Activity baseActivity, String requesurl, Map<String, Object> map1, List<File> fileList, HttpLoadCallBackInterFace httpLoadInterFace) {
        // Uploads files as multipart/form-data without any Cookie header; only an HTTP 200
        // response reaches onSuccess.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(requesurl);
                    conn = (HttpURLConnection) url.openConnection();// 打开链接
                    conn.setRequestMethod("POST");// 设置请求方式
                    conn.setReadTimeout(TIME_OUT);// 设置读取超时
                    conn.setConnectTimeout(TIME_OUT);// 设置连接超时
                    conn.setDoOutput(true);// 设置允许输出
                    conn.setDoInput(true);// 设置允许输入
                    conn.setUseCaches(false);// 设置不使用缓存
                    conn.setRequestProperty("Connection", "Keep-Alive");// 设置维持长连接
                    conn.setRequestProperty("Charset", "UTF-8");// 设置文件字符集:
                    //设置文件类型:
                    conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";" + "boundary" + "=" + BOUNDARY);

                    // 创建数据输出流对象
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    // 遍历文件资源，包装文件，上传文件
                    if (fileList != null) {
                        // Parts are named file0, file1 and so on, by position in fileList; a null
                        // list sends only the closing delimiter.
                        for (int i = 0; i < fileList.size(); i++) {
                            // 文件成员变量名称，服务端对应的接口参数key值有对应
                            String name = "file" + i;
                            // 写入文件数据信息
                            StringBuilder sb1 = new StringBuilder();
                            sb1.append(PREFIX);
                            sb1.append(BOUNDARY);
                            sb1.append(LINE_END);
                            // 拼接上传文件的name和filename属性
                            sb1.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileList.get(i).getName() + "\"" + LINE_END);
                            // Every part is labelled image/jpg whatever the file actually
                            // contains.
                            sb1.append("Content-Type: image/jpg").append(LINE_END);
                            //内容长度
                            sb1.append("Content-Length:" + fileList.get(i).length()).append(LINE_END);
                            sb1.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                            sb1.append(LINE_END);
                            //写入文件数据信息
                            dos.writeBytes(sb1.toString());
                            //刷新缓冲区
                            dos.flush();

                            // 输入流，用于读取文件数据
                            FileInputStream is = new FileInputStream(fileList.get(i));
                            byte[] bytes = new byte[1024];
                            int len = 0;
                            // 读取文件数据并以流的形式写入到dos
                            try {
                                while ((len = is.read(bytes)) != -1) {
                                    dos.write(bytes, 0, len);
                                }
                                // 写入回车换行符
                                dos.writeBytes(LINE_END);
                            } finally {
                                // 关闭文件输入流
                                is.close();
                            }
                            // 刷新缓冲区
                            dos.flush();
                        }

                    }

                    // 写入请求结束标志，标明请求正式结束
                    StringBuilder sb2 = new StringBuilder();
                    // The closing delimiter is the boundary with -- on both sides, which marks the
                    // last part.
                    sb2.append(PREFIX);
                    sb2.append(BOUNDARY);
                    sb2.append(PREFIX);
                    sb2.append(LINE_END);
                    dos.writeBytes(sb2.toString());
                    // 刷新缓冲区
                    dos.flush();
                    // 关闭流
                    dos.close();
                    // 输出响应码
                    Logger.e("上传", "postResponseCode() = " + conn.getResponseCode());
                    // Any other status goes to onError without reading the body, and no exception
                    // is raised for it here.
                    if (conn.getResponseCode() == 200) {
                        // 读取响应输入流
                        InputStream result = conn.getInputStream();
                        // 读取响应数据
                        BufferedReader reader = new BufferedReader(new InputStreamReader(result));
                        final StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        Logger.e("上传", "postResponseCode() = " + conn.getResponseCode());
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                httpLoadInterFace.onSuccess(response.toString());
                            }
                        });

                    } else {
                        baseActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                httpLoadInterFace.onError();
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Covers I/O and URL errors before or during the upload; the callback gets no
                    // detail about the cause.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            httpLoadInterFace.onError();
                        }
                    });
                    Logger.i("报错了：");
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        // 断开连接
                        conn.disconnect();
                    }
                }

            }
        }).start();


    }

    /**
     * Returns a new Gson with default settings on every call; nothing is cached or shared.
     */
    public static Gson getGson() {
        Gson gson = new Gson();
        return gson;
    }

}
