/*
 * Uploads form fields and files to a URL as one multipart/form-data POST, on OkHttp's background
 * thread. sendMessage's counterpart here reports nothing back to the caller: success and failure
 * are only written to the log under this class's tag.
 */
package com.miterel.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    private static final String TAG = "HttpUtils";

    /**
     * Posts the fields and the files, each file as a part named fileKey, off the main thread.
     */
    public static void sendMultipart(Context context, String url, Map<String, String> fields,
                                     String fileKey, List<File> files) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Text fields are added first, in the map's iteration order, before any file parts.
        for (Map.Entry<String, String> field : fields.entrySet()) {
            builder.addFormDataPart(field.getKey(), field.getValue());
        }
        for (File file : files) {
            // Every file becomes its own part under the same field name fileKey, with the file's
            // own name as the filename and a generic binary type. Two files therefore give two
            // parts both named fileKey.
            builder.addFormDataPart(fileKey, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // The call returns before the upload starts. Its outcome is visible only in the log
        // written by the callbacks below.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG, "上传失败: " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The status code is logged along with the body, so a server-side error shows as a
                // non-2xx code rather than as a failure.
                Log.i(TAG, "上传结果: " + response.code() + " " + response.body().string());
            }
        });
    }
}
