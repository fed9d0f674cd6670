package com.miterel.sdk.loving_google;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.miterel.sdk.utils.HttpUtils;
import com.miterel.sdk.utils.IntentUtils;
import com.jaldania.love.AndroidAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册中选取一张图片
 */
public class PhotoActivity extends MPermissionsActivity {
    public final static int SELECT_PIC_BY_PICK_PHOTO = 2;// 已到相册中选择图片为源
    private static final String TAG = "SelectPicActivity";
    private String picPath;
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The gallery opens only after permission is granted, in permissionSuccess.
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
    }

    @Override
    public void permissionSuccess(int requestCode) {
        gallery();
    }

    @Override
    public void permissionFail(int requestCode) {
        Log.d(TAG, "获取权限失败=" + requestCode);
    }

    /**
     * 打开系统相册
     */
    public void gallery() {
        IntentUtils.gotoPhoto(this, SELECT_PIC_BY_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, closes this activity.
        if (resultCode == Activity.RESULT_OK) {
            doPhoto(requestCode, data);
        } else {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void doPhoto(int requestCode, Intent data) {
        // For other request codes, photoUri keeps its earlier value.
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            if (data == null) {
                Toast.makeText(PhotoActivity.this, "选择图片文件出错",
                        Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(PhotoActivity.this, "选择图片文件出错",
                        Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The DATA column holds the file path of the picked image, which is what the upload needs.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(photoUri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                picPath = cursor.getString(columnIndex);
            }
            cursor.close();
        } else {
            finish();
        }

        Log.i(TAG, "imagePath = " + picPath);

        // Only .png, .PNG, .jpg and .JPG endings are accepted. Mixed case such as .Jpg, and .jpeg,
        // are rejected.
        if (picPath != null
                && (picPath.endsWith(".png") || picPath.endsWith(".PNG")
                || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
            // The form carries gameToken as a field and the image as the part named "upload".
            Map<String, String> map = new HashMap<String, String>();
            map.put("gameToken", AndroidAPI.gameToken);
            List<File> files = new ArrayList<File>();
            files.add(new File(picPath));
            HttpUtils.sendMultipart(PhotoActivity.this, AndroidAPI.gameUrl, map, "upload", files);
            // The activity finishes as soon as sendMultipart returns.
            finish();
        } else {
            Toast.makeText(PhotoActivity.this, "选择图片文件不正确",
                    Toast.LENGTH_LONG).show();
            finish();
        }

    }

}
