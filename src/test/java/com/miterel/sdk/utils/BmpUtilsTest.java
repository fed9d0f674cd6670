/*
 * Checks the bitmap helpers on real pixels. Images are solid red bitmaps, written as PNG files
 * where a helper takes a path. The tests cover shrinking on decode by target width or into a box,
 * scaling, rotation, greying, saving under a filtered name, Base64 export fitted into 250, rounded
 * corners, and cutting text to a pixel width with dots. Several helpers are also checked for
 * recycling their input.
 */
package com.miterel.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * Native graphics mode makes Robolectric really draw and decode bitmaps, so pixel colours and
 * decoded sizes can be asserted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BmpUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * An opaque red bitmap of the given size, as the Color.RED pixel checks confirm.
     */
    private static Bitmap red(int width, int height) {
        return BmpUtils.getBmp(width, height, 255, 255, 0, 0);
    }

    /**
     * Encodes a red bitmap and writes it to a fresh temp file, returning its path for the
     * path-based helpers.
     */
    private String png(int width, int height) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), BmpUtils.bmpToByteArray(red(width, height), true));
        return file.getPath();
    }

    @Test
    public void pictureIsShrunkTurnedGreyedAndSaved() throws Exception {
        // An 800x400 image asked down to 200 comes back exactly 200 wide.
        Bitmap small = BmpUtils.getBmpToSmall(png(800, 400), 200);
        assertEquals(200, small.getWidth());
        // Scaling with the last flag true recycles the source bitmap.
        Bitmap scaled = BmpUtils.getScaleBmp(small, 100, 50, true);
        assertTrue(small.isRecycled());
        // Turning 100x50 by 90 degrees swaps the sides to 50x100, and points near opposite corners
        // are still red.
        Bitmap turned = BmpUtils.adjustPhotoRotation(scaled, 90, false);
        assertEquals(50, turned.getWidth());
        assertEquals(100, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(5, 95));
        assertEquals(Color.RED, turned.getPixel(45, 5));
        // Rotating a 100x100 square by 45 degrees about its centre leaves the corner at (0,0)
        // transparent and the centre red.
        Bitmap tilted = BmpUtils.getScaleRotateBmp(red(100, 100), 100, 100, 45, 50, 50, true);
        assertEquals(0, Color.alpha(tilted.getPixel(0, 0)));
        assertEquals(Color.RED, tilted.getPixel(50, 50));
        // In the greyed pixel, red equals green, and it is not black, so the grey keeps some
        // brightness.
        int grey = BmpUtils.changeRGB(scaled, false).getPixel(50, 25);
        assertEquals(Color.red(grey), Color.green(grey));
        assertFalse(grey == Color.BLACK);

        String dir = folder.getRoot().getPath() + "/";
        // The name a/b:c.jpg is saved as abc.jpg, so / and : are dropped. The call returns true
        // and, with its last flag true, recycles the bitmap.
        assertTrue(BmpUtils.saveBmp(scaled, dir, "a/b:c.jpg", false, true));
        assertTrue(scaled.isRecycled());
        assertEquals(100, BitmapFactory.decodeFile(dir + "abc.jpg").getWidth());
    }

    @Test
    public void decodingSamplesByTheRequestedSize() throws Exception {
        // Decoding from bytes, 800 wide with a target of 300 gives 400, a halving of 800 rather
        // than exactly 300. A target above 800 leaves the width at 800.
        byte[] wide = BmpUtils.bmpToByteArray(red(800, 100), true);
        assertEquals(400, BmpUtils.getBmpToSmall(wide, 300).getWidth());
        assertEquals(800, BmpUtils.getBmpToSmall(wide, 1000).getWidth());

        // Into a box, the shorter side sets the ratio; an image inside the box is kept whole.
        assertEquals(100, BmpUtils.getBmpToSmall(png(400, 200), 100, 100).getHeight());
        // The portrait case: 200x400 into a 100x100 box gives width 100.
        assertEquals(100, BmpUtils.getBmpToSmall(png(200, 400), 100, 100).getWidth());
        // A 90x80 image already fits in the box and keeps its width of 90.
        assertEquals(90, BmpUtils.getBmpToSmall(png(90, 80), 100, 100).getWidth());
    }

    @Test
    public void base64FitsTheImageInto250() throws Exception {
        // Each row is source width, source height, expected width and expected height. The longer
        // side becomes 250 and the ratio is kept: 1000x500 becomes 250x125 and 300x600 becomes
        // 125x250.
        for (int[] sizes : new int[][]{{1000, 500, 250, 125}, {300, 600, 125, 250}}) {
            // The Base64 text is decoded back to image bytes so the fitted size can be measured.
            byte[] bytes = Base64.decode(BmpUtils.getBase64ByImagePath(png(sizes[0], sizes[1])), Base64.DEFAULT);
            Bitmap fitted = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(sizes[2], fitted.getWidth());
            assertEquals(sizes[3], fitted.getHeight());
        }
    }

    @Test
    public void roundedCornersAreTransparent() {
        // With radius 20 on a 100x100 square, both corners end up fully transparent and the centre
        // stays red.
        Bitmap rounded = BmpUtils.getRoundedCornerBitmap(red(100, 100), 20, true);
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(0, Color.alpha(rounded.getPixel(99, 99)));
        assertEquals(Color.RED, rounded.getPixel(50, 50));
    }

    @Test
    public void longTextIsCutToFitWithDots() {
        // Cut to fit 80 pixels at text size 20, the result ends in dots and keeps more than one
        // letter. Measured with a paint of the same size, the whole result, dots included, is at
        // most 80 wide.
        String cut = BmpUtils.subString("abcdefghijklmnopqrstuvwxyz", 80, 20);
        Paint paint = new Paint();
        paint.setTextSize(20);
        assertTrue(cut, cut.endsWith("...") && cut.length() > 4);
        assertTrue(BmpUtils.getTextLength(cut, paint) <= 80);
        // Text that already fits is returned unchanged, without dots.
        assertEquals("ab", BmpUtils.subString("ab", 80, 20));
        // A text size of 0 leaves even the long text whole.
        assertEquals("abcdefghijklmnopqrstuvwxyz", BmpUtils.subString("abcdefghijklmnopqrstuvwxyz", 80, 0));
    }
}
