/*
 * Sends a cookbook edit through CommonModel, with two paths. With an image file it builds a
 * multipart form holding the non-null parameters plus the file. Without one it hands the map to
 * startRequest as a plain form. Both share the same response checking and main-thread callbacks.
 */
package beldara.com.stcpproduct.mvp.model;

import beldara.com.stcpproduct.retrofit.CallbackListener;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 编辑菜谱: 带图片时以 multipart 上传 (参数为表单字段, 图片为 "file"), 否则与 CommonModel 相同.
 */
public class AddCookBookModel {

    private final CommonModel commonModel = new CommonModel();

    public void editCookBook(Map<String, String> params, String name, File imgFile, CallbackListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null key or value are dropped, the same rule startRequest applies.
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        if (imgFile != null) {
            // Guessed from the file name's extension, for example "dish.jpg" gives "image/jpeg";
            // an unknown extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(imgFile.getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            // The body reads the file when the request is written, so the file must still exist at
            // that time.
            builder.addFormDataPart("file", imgFile.getName(), RequestBody.create(mediaType, imgFile));
        }
        // send is package-private, so this path works only because both classes share a package.
        commonModel.send(builder.build(), name, listener);
    }

    public void editCookBook(Map<String, String> params, String name, CallbackListener listener) {
        commonModel.startRequest(params, name, listener);
    }
}
