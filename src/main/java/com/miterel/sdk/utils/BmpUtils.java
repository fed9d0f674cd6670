/*
 * Provides static bitmap helpers for Android. They decode images from files, byte arrays,
 * resources and assets, often using a subsample factor taken from a first bounds-only decode. They
 * also scale, rotate, gray out, round the corners of, copy and save bitmaps, encode them as PNG
 * bytes or Base64, and measure or shorten text with a Paint. Most transform methods take a flag
 * that recycles the input once the result is drawn, so a caller passing true must stop using the
 * input. Every synchronized method here is static, so each one shares the BmpUtils class lock with
 * the explicit synchronized blocks, and decodes and scales run one at a time across threads.
 */
package com.miterel.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BmpUtils {
    /**
     * Private, so no instance can be made outside this class; the Context argument is not used.
     */
    private BmpUtils(Context context) {
    }

    /**
     * Masks src with a rounded rectangle of radius roundPx and returns a new ARGB_8888 bitmap
     * whose corners are transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap src, int roundPx,
                                                boolean needRecycle) {
        try {
            Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff000000;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, src.getWidth(), src.getHeight()));
            paint.setAntiAlias(true);
            // Starts the output fully transparent, so only the rounded rectangle drawn next
            // carries alpha.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // With SRC_IN, the source pixels are kept only where the black rounded rectangle
            // already has alpha, so they take its shape while keeping their own colors.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), rect, paint);
            // Recycling is the last step before returning, so on the failure paths below src is
            // handed back still usable.
            if (needRecycle) {
                src.recycle();
            }
            return output;
        } catch (Exception e) {
            return src;
        } catch (OutOfMemoryError e) {
            return src;
        }
    }

    /**
     * Returns the image at imagePath as Base64 text of a PNG no larger than 250 pixels on either
     * side, or null if decoding or encoding fails.
     */
    public static String getBase64ByImagePath(String imagePath) {
        ByteArrayOutputStream s = null;
        String base64Str = null;
        try {
            s = new ByteArrayOutputStream();
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            int nw = bitmap.getWidth();
            int nh = bitmap.getHeight();
            // Fits the image in a 250 by 250 box while keeping its aspect ratio. For example,
            // 1000x500 becomes 250x125. For 300x600, the first step gives 250x500 and the second
            // gives 125x250.
            if (nw > 250) {
                nh = (int) (250 * nh / (float) nw);
                nw = 250;
            }
            if (nh > 250) {
                nw = (int) (nw * 250 / (float) nh);
                nh = 250;
            }

            // Passing true lets getScaleBmp recycle the decoded bitmap; when the size is already
            // right it returns that same bitmap, which is recycled after compressing.
            bitmap = BmpUtils.getScaleBmp(bitmap, nw, nh, true);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, s);
            Recycler.recycle(bitmap);
            byte[] mybyte = s.toByteArray();
            if (mybyte != null && mybyte.length > 0) {
                base64Str = new String(Base64.encode(mybyte, Base64.DEFAULT));
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64Str;
    }

    /**
     * Returns a grayscale ARGB_8888 copy of bmp, or null when Recycler reports bmp as recycled.
     */
    public static Bitmap changeRGB(Bitmap bmp, boolean recycle) {
        if (Recycler.isRecycled(bmp))
            return null;
        Bitmap bmpBW = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        ColorMatrix ma = new ColorMatrix();
        // A saturation of 0 maps each pixel to its luminance, which removes all color.
        ma.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(ma));
        Canvas canvas = new Canvas(bmpBW);
        canvas.drawBitmap(bmp, 0, 0, paint);
        if (recycle) {
            Recycler.recycle(bmp);
        }
        return bmpBW;
    }

    /**
     * Creates a w by h bitmap filled with one ARGB color, each component from 0 to 255.
     */
    public static Bitmap getBmp(int w, int h, int a, int r, int g, int b) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawARGB(a, r, g, b);
        return bmp;
    }

    /**
     * Encodes bm as PNG bytes; PNG is lossless, so the quality value 100 has no effect on the
     * output.
     */
    public static byte[] bmpToByteArray(Bitmap bm, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling here is safe because compress has already written every byte to the stream.
        if (needRecycle) {
            bm.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes mbyte subsampled by the whole-number ratio of its width to reqWidth. The first
     * decode only fills outWidth and outHeight without allocating pixels.
     */
    public synchronized static Bitmap getBmpToSmall(byte[] mbyte, int reqWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
        // Integer division gives the factor; for example 1000/300 = 3. An image narrower than
        // reqWidth gives 0, which becomes 1, so it decodes at full size.
        options.inSampleSize = (options.outWidth / reqWidth != 0) ? options.outWidth / reqWidth : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
    }

    /**
     * 处理图片大小过大导致分配空间过大的问题
     */
    public synchronized static Bitmap getBmpToSmall(String urlPath, int reqWidth) {
        // Works the same way as the byte-array version but reads from the file twice, and returns
        // null on any Throwable, including OutOfMemoryError.
        Bitmap bmp = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeFile(urlPath, options);
            options.inSampleSize = (options.outWidth / reqWidth != 0) ? options.outWidth / reqWidth : 1;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(urlPath, options);
        } catch (Throwable t) {
            Recycler.recycle(bmp);
            return null;
        }
    }

    /**
     * 处理图片大小过大导致分配空间过大的问题
     */
    public synchronized static Bitmap getBmpToSmall(String urlPath, int width, int height) {
        // Picks the factor from the height ratio when the image is wider than tall, and from the
        // width ratio otherwise, rounded to the nearest whole number.
        Bitmap bmp = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(urlPath, options);
            int height2 = options.outHeight;
            int width2 = options.outWidth;
            // An image already within width by height decodes unscaled. For example, a 4000x3000
            // file with a 800x600 target takes the height branch: 3000/600 = 5.
            if (height2 <= height && width2 <= width) {
                options.inSampleSize = 1;
            } else if (width2 > height2) {
                options.inSampleSize = Math.round((float) height2 / height);
            } else {
                options.inSampleSize = Math.round((float) width2 / width);
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(urlPath, options);
        } catch (Throwable t) {
            Recycler.recycle(bmp);
            return null;
        }
    }

    /**
     * Applies the same width-ratio subsampling to a drawable resource, asking the resources for it
     * once for bounds and once for pixels.
     */
    public synchronized static Bitmap getBmpToSmall(Context aContext, int srcId, int reqWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(aContext.getResources(), srcId, options);

        options.inSampleSize = (options.outWidth / reqWidth != 0) ? options.outWidth / reqWidth : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(aContext.getResources(), srcId, options);
    }

    /**
     * Reads the whole asset into memory once, then decodes that buffer twice, first for bounds and
     * then subsampled by width, so the stream is opened only once.
     */
    public synchronized static Bitmap getBmpToSmallFromAsset(Context aContext, String fileDir, int reqWidth) {
        Bitmap bmp = null;
        InputStream is = null;

        try {
            is = aContext.getAssets().open(fileDir);
            byte[] mbyte = new byte[is.available()];
            is.read(mbyte);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
            options.inSampleSize = (options.outWidth / reqWidth != 0) ? options.outWidth / reqWidth : 1;
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
        } catch (Throwable t) {
            Recycler.recycle(bmp);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return bmp;
    }

    /**
     * 处理图片大小过大导致分配空间过大的问题
     */
    public synchronized static Bitmap getBmpToSmallFromSDCard(Context context, String fileDir, int reqWidth) {
        // Works the same way as the asset version but reads a file path; the Context is not used.
        Bitmap bmp = null;
        InputStream is = null;
        try {
            is = new FileInputStream(fileDir);
            byte[] mbyte = new byte[is.available()];
            is.read(mbyte);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bmp = BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
            options.inSampleSize = (options.outWidth / reqWidth != 0) ? options.outWidth / reqWidth : 1;
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
        } catch (Throwable t) {
            Recycler.recycle(bmp);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return bmp;
    }

    /**
     * Combines the asset buffering with the width-and-height factor rule of the file-path variant,
     * and holds the BmpUtils class lock for the whole call, like the synchronized methods.
     */
    public static Bitmap getBmpToSmallFromAsset(Context context, String fileDir, int width, int height) {
        synchronized (BmpUtils.class) {
            Bitmap bmp = null;
            InputStream is = null;
            try {
                is = context.getAssets().open(fileDir);
                byte[] mbyte = new byte[is.available()];
                is.read(mbyte);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
                int height2 = options.outHeight;
                int width2 = options.outWidth;
                if (height2 <= height && width2 <= width) {
                    options.inSampleSize = 1;
                } else if (width2 > height2) {
                    options.inSampleSize = Math.round((float) height2 / height);
                } else {
                    options.inSampleSize = Math.round((float) width2 / width);
                }
                options.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
            } catch (Throwable t) {
                Recycler.recycle(bmp);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
            return bmp;
        }
    }

    /**
     * 处理图片大小过大导致分配空间过大的问题
     */
    public static Bitmap getBmpToSmallFromSDCard(Context context, String fileDir, int width, int height) {
        // Reads a file path with the width-and-height factor rule under the class lock; the
        // Context is not used.
        synchronized (BmpUtils.class) {
            Bitmap bmp = null;
            InputStream is = null;
            try {
                is = new FileInputStream(fileDir);
                byte[] mbyte = new byte[is.available()];
                is.read(mbyte);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
                int height2 = options.outHeight;
                int width2 = options.outWidth;
                if (height2 <= height && width2 <= width) {
                    options.inSampleSize = 1;
                } else if (width2 > height2) {
                    options.inSampleSize = Math.round((float) height2 / height);
                } else {
                    options.inSampleSize = Math.round((float) width2 / width);
                }
                options.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeByteArray(mbyte, 0, mbyte.length, options);
            } catch (Throwable t) {
                Recycler.recycle(bmp);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
            return bmp;
        }
    }

    /**
     * Writes myBitmap as JPEG at quality 100 to path + fileName. Returns true only if compressing
     * and flushing finished without an exception; it returns false at once for a null or recycled
     * bitmap.
     */
    public synchronized static boolean saveBmp(Bitmap myBitmap, String path,
                                               String fileName, boolean isDelete, boolean needRecycle) {
        if (myBitmap == null || myBitmap.isRecycled())
            return false;
        boolean isGood = false;
        FileOutputStream fos = null;
        try {
            // Creates any missing directories of path. Because the name is appended with no
            // separator, path needs a trailing separator for the file to land inside it.
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            // An empty or null name becomes a 14-digit timestamp running from year to seconds,
            // with no extension. Otherwise slashes and colons are removed, so the name cannot add
            // directories.
            if (fileName == null || fileName.equals("")) {
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                fileName = format.format(date);
            } else {
                fileName = fileName.replace("/", "").replace(":", "");
            }

            fos = new FileOutputStream(path + fileName);
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            isGood = true;
        } catch (Exception e) {

        } finally {
            // Runs whether or not the write succeeded, so with needRecycle the bitmap is always
            // given up.
            if (needRecycle) {
                Recycler.recycle(myBitmap);
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
        return isGood;
    }

    /**
     * Stretches aBmp to newWidth by newHeight in aBmp's own config, without keeping the aspect
     * ratio; a 0 dimension keeps the original size on that axis. Returns null if drawing fails.
     */
    public synchronized static Bitmap getScaleBmp(Bitmap aBmp, int newWidth,
                                                  int newHeight, boolean isRecycle) {
        if (Recycler.isRecycled(aBmp))
            return null;
        Bitmap destBmp = null;
        try {

            int widthOrig = aBmp.getWidth();
            int heightOrig = aBmp.getHeight();

            // When no resize is needed and the caller gives up the input, the input itself is
            // returned and is not recycled. This check runs before 0 is replaced, so passing 0 and
            // 0 still makes a copy.
            if (widthOrig == newWidth && heightOrig == newHeight && isRecycle)
                return aBmp;
            if (newWidth == 0)
                newWidth = widthOrig;
            if (newHeight == 0)
                newHeight = heightOrig;

            destBmp = Bitmap.createBitmap(newWidth, newHeight, aBmp.getConfig());
            Canvas canvas = new Canvas(destBmp);
            // A null source rect means the whole bitmap, scaled to fill the destination rect.
            canvas.drawBitmap(aBmp, null, new Rect(0, 0, destBmp.getWidth(), destBmp.getHeight()), null);
        } catch (Throwable t) {
            Recycler.recycle(destBmp);
            destBmp = null;
        }
        if (isRecycle) {
            Recycler.recycle(aBmp);
        }
        return destBmp;
    }

    /**
     * 缩放图片大小
     */
    public synchronized static Bitmap getScaleRotateBmp(Bitmap aBmp, int newWidth,
                                                        int newHeight, float degrees, float px, float py, boolean isRecycle) {
        if (Recycler.isRecycled(aBmp))
            return null;
        int widthOrig = aBmp.getWidth();
        int heightOrig = aBmp.getHeight();

        if (widthOrig == newWidth && heightOrig == newHeight && degrees == 0 && isRecycle)
            return aBmp;

        if (newWidth == 0)
            newWidth = widthOrig;
        if (newHeight == 0)
            newHeight = heightOrig;

        Bitmap destBmp = Bitmap.createBitmap(newWidth, newHeight, aBmp.getConfig());
        Canvas canvas = new Canvas(destBmp);
        canvas.rotate(degrees, px, py);
        canvas.drawBitmap(aBmp, null, new Rect(0, 0, destBmp.getWidth(), destBmp.getHeight()), null);
        if (isRecycle) {
            Recycler.recycle(aBmp);
        }

        return destBmp;
    }

    /**
     * Rotates bm by orientationDegree about its center into a new bitmap whose width and height
     * are swapped, which suits turns of 90 or 270 degrees.
     */
    public static Bitmap adjustPhotoRotation(Bitmap bm, final float orientationDegree, boolean isRecycle) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // For a 400x300 bitmap, this turns about (200, 150). The translation then moves by (-50,
        // 50), placing that point at (150, 200), the center of the new 300x400 bitmap.
        matrix.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        // 旋转后的中心移到新图片（宽高互换）的中心
        matrix.postTranslate((float) (bm.getHeight() - bm.getWidth()) / 2, (float) (bm.getWidth() - bm.getHeight()) / 2);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(bm, matrix, paint);

        // The hash codes are compared so the input is not recycled when it is the same object as
        // the result.
        if (isRecycle && resizedBitmap.hashCode() != bm.hashCode()) {
            Recycler.recycle(bm);
        }
        return resizedBitmap;
    }

    /**
     * Rotates the whole bitmap with filtering through Bitmap.createBitmap, which sizes the result
     * to fit the rotated bounds.
     */
    public synchronized static Bitmap getRotateBmp(Bitmap aBmp, float aDegree, float bx, float by, boolean isRecycle) {
        if (Recycler.isRecycled(aBmp))
            return null;
        Matrix m = new Matrix();

        m.postRotate(aDegree, bx, by);

        Bitmap destBmp = Bitmap.createBitmap(aBmp, 0, 0, aBmp.getWidth(), aBmp
                .getHeight(), m, true);

        // createBitmap can hand back the source itself, for example for a zero-degree turn, so
        // recycling is skipped when the two are the same object.
        if (isRecycle && destBmp.hashCode() != aBmp.hashCode()) {
            Recycler.recycle(aBmp);
        }

        return destBmp;
    }

    /**
     * Scales to newHeight and keeps the aspect ratio; newHeight 0 means the original height. The
     * new width is truncated: 400x300 at height 150 gives 150 * 1.3333334 = 200.00002, so a width
     * of 200.
     */
    public synchronized static Bitmap getScaleBmpByHeightAuto(Bitmap aBmp, int newHeight, boolean isRecycle) {
        if (Recycler.isRecycled(aBmp))
            return null;
        Bitmap destBmp = null;
        try {
            int widthOrig = aBmp.getWidth();
            int heightOrig = aBmp.getHeight();
            int newWidth = 0;

            if (newHeight == 0)
                newHeight = heightOrig;

            // Same-height input given up by the caller is returned as it is, with no copy and no
            // recycle.
            if (heightOrig == newHeight && isRecycle)
                return aBmp;

            float dwo = (float) widthOrig / heightOrig;

            newWidth = (int) (newHeight * dwo);

            destBmp = Bitmap.createBitmap(newWidth, newHeight, aBmp.getConfig());
            Canvas canvas = new Canvas(destBmp);
            canvas.drawBitmap(aBmp, null, new Rect(0, 0, destBmp.getWidth(), destBmp.getHeight()), null);
        } catch (Throwable t) {
            Recycler.recycle(destBmp);
        }
        if (isRecycle) {
            Recycler.recycle(aBmp);
        }
        return destBmp;
    }

    /**
     * Scales to newWidth and keeps the aspect ratio, truncating the height; for example, 400x300
     * at width 200 gives 200 * 0.75 = 150.
     */
    public synchronized static Bitmap getScaleBmpByWidthAuto(Bitmap aBmp, int newWidth, boolean isRecycle) {
        if (Recycler.isRecycled(aBmp))
            return null;
        Bitmap destBmp = null;
        try {
            int widthOrig = aBmp.getWidth();
            int heightOrig = aBmp.getHeight();
            int newHeight = 0;

            if (newWidth == 0)
                newWidth = widthOrig;

            if (widthOrig == newWidth && isRecycle)
                return aBmp;

            float dwo = (float) heightOrig / widthOrig;

            newHeight = (int) (newWidth * dwo);

            destBmp = Bitmap.createBitmap(newWidth, newHeight, aBmp.getConfig());
            Canvas canvas = new Canvas(destBmp);
            canvas.drawBitmap(aBmp, null, new Rect(0, 0, destBmp.getWidth(), destBmp.getHeight()), null);
        } catch (Throwable t) {
            Recycler.recycle(destBmp);
        }
        if (isRecycle) {
            Recycler.recycle(aBmp);
        }
        return destBmp;
    }

    /**
     * Draws aBmp at the origin into a new ARGB_8888 bitmap of the same size through paint, so a
     * color filter on paint is applied to the copy.
     */
    public synchronized static Bitmap getCopyBmp(Bitmap aBmp, Paint paint) {
        if (aBmp == null || aBmp.isRecycled()) {
            return null;
        }
        Bitmap destBmp = Bitmap.createBitmap(aBmp.getWidth(), aBmp.getHeight(), Bitmap.Config.ARGB_8888);
        if (aBmp != null && !aBmp.isRecycled()) {
            Canvas canvas = new Canvas(destBmp);
            canvas.drawBitmap(aBmp, 0, 0, paint);
            return destBmp;
        }
        return null;
    }

    /**
     * With isLowMem, it decodes the raw resource stream as RGB_565, which uses 2 bytes per pixel
     * and has no alpha, and sets the purgeable flags. Otherwise it uses decodeResource with
     * default options.
     */
    public static Bitmap getBmpById(Context context, int resId, boolean isLowMem) {
        InputStream is = null;
        Bitmap bmp = null;
        if (isLowMem) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                is = context.getResources().openRawResource(resId);

                // An OutOfMemoryError while decoding leaves bmp null instead of reaching the
                // caller.
                try {
                    bmp = BitmapFactory.decodeStream(is, null, options);
                } catch (OutOfMemoryError err) {
                    err.printStackTrace();
                }

            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        } else {
            bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return bmp;
    }

    /**
     * Decodes a small RGB_565 preview of a file, subsampled by its width divided by 80, and
     * returns null when the path is not an existing regular file.
     */
    public static Bitmap getBmpByPath(String bmpPath) {
        File vFile = new File(bmpPath);
        Bitmap bmp = null;
        if (vFile.exists() && vFile.isFile()) {
            try {

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bmp = BitmapFactory.decodeFile(bmpPath, options);
                // For example, a 1000-pixel-wide image gets a factor of 12; anything under 160
                // wide gets 1.
                options.inSampleSize = (options.outWidth / 80 == 0) ? 1 : (options.outWidth / 80);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;

                bmp = BitmapFactory.decodeFile(bmpPath, options);
            } catch (OutOfMemoryError e) {
                Recycler.recycle(bmp);
            }
        }
        return bmp;
    }

    /**
     * Asset version of getBmpById: the low-memory path uses RGB_565 with the purgeable flags, and
     * the other path uses default options. A missing asset or out-of-memory error yields null.
     */
    public static Bitmap getBmpFromAssets(Context context, String filePath,
                                          boolean isLowMem) {
        InputStream is = null;
        Bitmap bmp = null;
        if (isLowMem) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
                is = context.getResources().getAssets().open(filePath);
                try {
                    bmp = BitmapFactory.decodeStream(is, null, options);
                } catch (OutOfMemoryError err) {
                }

            } catch (IOException e) {
                return bmp;
            } catch (OutOfMemoryError err) {
                return bmp;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        } else {
            // try-with-resources closes the asset stream whether or not decoding succeeds.
            try (InputStream in = context.getResources().getAssets().open(filePath)) {
                bmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
            }
        }

        return bmp;
    }

    /**
     * Returns the view's drawing cache bitmap, not a copy; the cache is left enabled afterwards.
     */
    public static Bitmap getBmpByView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        return bitmap;
    }

    /**
     * Rounds the measured width of aStr up to a whole pixel, so 10.2 becomes 11 and 10.0 stays 10;
     * any exception gives 0.
     */
    public static int getTextLength(String aStr, Paint aPaint) {
        int i = 0;
        try {
            i = (int) Math.ceil(aPaint.measureText(aStr));
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    /**
     * top is negative above the baseline, so descent - top is the full line height plus one pixel,
     * rounded up: top -20.5 and descent 5.2 give 26.7 and then 27.
     */
    public static int getTextHeight(Paint aPaint) {
        int i = 0;
        try {
            Paint.FontMetrics mFontMetrics = aPaint
                    .getFontMetrics();
            i = (int) Math.ceil(mFontMetrics.descent - mFontMetrics.top
                    + 1);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    /**
     * Drops characters from the end until the text fits maxLen at textSize, then appends "...";
     * text that already fits is returned unchanged.
     */
    public static String subString(String text, float maxLen, float textSize) {
        if (textSize == 0 || maxLen == 0) {
            return text;
        }
        boolean cutText = false;
        float tempLen = maxLen;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        while (getTextLength(text, paint) > tempLen) {
            // Once the text is found too long, the budget shrinks by the width of "...". For
            // example, with maxLen 100 and "..." 12 wide, the text is cut until it is at most 88
            // wide.
            if (!cutText) {
                tempLen = maxLen - getTextLength("...", paint);
            }
            cutText = true;
            // Stops at a single character even if it still does not fit, so the result may be
            // wider than maxLen.
            if (text.length() - 1 > 0) {
                text = text.substring(0, text.length() - 1);
            } else {
                break;
            }
        }
        if (cutText) {
            text = text + "...";
        }
        return text;
    }

    /**
     * Truncates the width and adds 1, so 10.0 gives 11 and 10.3 gives 11; unlike getTextLength, an
     * exact width still gains a pixel. An empty string gives 0.
     */
    public static int getStringWidth(Paint paint, String str) {
        if (str.length() == 0)
            return 0;

        float textWidth = paint.measureText(str);
        return (int) textWidth + 1;
    }
}
