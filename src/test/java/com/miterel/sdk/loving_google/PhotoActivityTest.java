/*
 * Drives the photo screen from permission request to upload. A fake media provider stands in for
 * the gallery, answering every query with the path in its static field. The game's upload address
 * points at a local MockWebServer. Each case opens the screen, answers the storage permission with
 * request code 101, and then returns a picker result. A picked .png is posted as multipart with
 * the game token and ends the screen. A refused permission, a .gif, a missing path, missing data
 * or a cancel uploads nothing; each case either closes the screen or shows a toast.
 */
package com.miterel.sdk.loving_google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaldania.love.AndroidAPI;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
    /** The media provider's part: each picked image's path in its DATA column. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so a test can set it before the activity queries; null yields an empty cursor,
         * i.e. no path for the picked image.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A single DATA column, the one the activity reads the file path from.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            if (path != null) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final MockWebServer gameServer = new MockWebServer();
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        gameServer.start();
        // The activity reads these statics when it uploads; the address ends in /upload so the
        // recorded path can be checked.
        AndroidAPI.gameUrl = gameServer.url("/upload").toString();
        AndroidAPI.gameToken = "token1";
    }

    @After
    public void tearDown() throws Exception {
        gameServer.shutdown();
    }

    /** Opens the photo screen and answers its permission request. */
    private PhotoActivity open(int answer) {
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(photo).getLastRequestedPermission().requestedPermissions[0]);
        // Clears activities started during setup, so pick() sees only the picker launched after
        // the permission answer.
        shadowOf(photo).clearNextStartedActivities();
        // The answer is delivered with request code 101 and a single result, the value passed in.
        photo.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{answer});
        return photo;
    }

    private void pick(PhotoActivity photo, int resultCode, Intent data) {
        // The next activity started for a result must be the gallery picker; the test fails if it
        // is not an ACTION_PICK intent.
        Intent picker = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(photo).receiveResult(picker, resultCode, data);
    }

    @Test
    public void pickedPictureIsUploaded() throws Exception {
        File picture = File.createTempFile("face", ".png");
        // The file content does not matter; the .png name and an existing file are what make the
        // pick acceptable.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        MediaProvider.path = picture.getPath();
        gameServer.enqueue(new MockResponse().setBody("ok"));
        PhotoActivity photo = open(PackageManager.PERMISSION_GRANTED);
        pick(photo, Activity.RESULT_OK, new Intent().setData(PICKED));

        // The screen finishes right after the pick while the upload continues in the background,
        // so the request is awaited for up to 5 seconds.
        assertTrue(photo.isFinishing());
        RecordedRequest upload = gameServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/upload", upload.getPath());
        String body = upload.getBody().readUtf8();
        // The token part is checked byte for byte, including its length header: token1 is 6
        // characters, giving Content-Length: 6.
        assertTrue(body, body.contains("name=\"gameToken\"\r\nContent-Length: 6\r\n\r\ntoken1"));
        // The picture goes in a part named upload that carries the temp file's own name.
        assertTrue(body, body.contains("name=\"upload\"; filename=\"" + picture.getName() + "\""));
    }

    @Test
    public void refusedPermissionsAndBadPicksUploadNothing() {
        PhotoActivity photo = open(PackageManager.PERMISSION_DENIED);
        // A refused permission never opens the picker.
        assertNull(shadowOf(photo).getNextStartedActivityForResult());

        // A .gif path is rejected with a toast and the screen closes.
        MediaProvider.path = "/sdcard/face.gif";
        photo = open(PackageManager.PERMISSION_GRANTED);
        pick(photo, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals("选择图片文件不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.isFinishing());

        // No path from the provider gives the same toast and also closes the screen.
        MediaProvider.path = null;
        photo = open(PackageManager.PERMISSION_GRANTED);
        pick(photo, Activity.RESULT_OK, new Intent().setData(PICKED));
        assertEquals("选择图片文件不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.isFinishing());

        photo = open(PackageManager.PERMISSION_GRANTED);
        // An OK result without data shows a different toast and, unlike the cases above, leaves
        // the screen open.
        pick(photo, Activity.RESULT_OK, null);
        assertEquals("选择图片文件出错", ShadowToast.getTextOfLatestToast());
        assertFalse(photo.isFinishing());

        photo = open(PackageManager.PERMISSION_GRANTED);
        // A cancelled pick closes the screen without a toast. Across all five cases the server saw
        // no request.
        pick(photo, Activity.RESULT_CANCELED, null);
        assertTrue(photo.isFinishing());
        assertEquals(0, gameServer.getRequestCount());
    }
}
