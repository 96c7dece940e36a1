/*
 * Keeps screen geometry in the static fields of P and scales, crops and reshapes bitmaps against
 * it. An init method must run first: each one stores the Context the loaders use, reads the
 * display metrics and fills the P fields that the bitmap helpers read. initRes and init(Context,
 * int) fit the screen to a base size from sizePort and sizeLand through getIndexMinK, then center
 * that area on screen. Helpers that take a Bitmap recycle it when they return a different one, so
 * callers keep only the result.
 */
package org.alrebex.base.scena;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class ScenaParametr {
    public enum ModifyType {
        FitCenter, Stretch, MirrorX, MirrorY
    }

    public static class P {
        public static int WT;
        public static int HT;
        public static int WW;
        public static int HW;
        public static int WB;
        public static int HB;
        public static float SD;
        public static float SP;
        public static int DENSITY = 160;
        public static float P;
        public static int FT;
        public static int FL;
        public static int FB;
        public static int FR;
        public static int SN;
        public static int O;
    }

    static DisplayMetrics metrics = new DisplayMetrics();
    static WindowManager windowManager;
    static Context Cont;
    /**
     * Index i pairs a base frame sizePort[i] wide with sizeLand[i] tall, all in a 2:3 ratio;
     * sizePort must stay ascending for the binarySearch in init(Context, int).
     */
    static int[] sizePort = {320, 480, 640, 800, 960, 1120};
    static int[] sizeLand = {480, 720, 960, 1200, 1440, 1680};
    static int sizeIndex;

    // Fits each base size in [start, finish) to the screen; returns the index with the smallest scale not below 1
    public static int getIndexMinK(int start, int finish) {
        float dens = 1000;
        int index = 0;
        for (int i = start; i < finish; i++) {
            float kh = (float) P.HT / sizeLand[i];
            float kw = (float) P.WT / sizePort[i];
            // The smaller ratio limits, so the whole base frame fits and its limited side fills
            // the screen. On 1080x1920 at i = 3, kh = 1.6 and kw = 1.35, giving WW = 1080, HW =
            // 1620 and SD = 1.35.
            if (kh > kw) {
                P.WW = P.WT;
                P.SD = kw;
                P.HW = (int) (sizeLand[i] * kw);
            } else {
                P.HW = P.HT;
                P.SD = kh;
                P.WW = (int) (sizePort[i] * kh);
            }

            // WW, HW and SD keep the values of the last index tried, not the returned one. If no
            // scale reaches 1, the result is 0 even when start is above 0.
            if (P.SD >= 1 && P.SD < dens) {
                dens = P.SD;
                index = i;
            }
        }
        return index;
    }

    /**
     * Uses the whole display as the working area; SD and SP become the shorter side divided by
     * fixRight, e.g. 1080 / 360 = 3.0, and Infinity if fixRight is 0, since the division is in
     * float.
     */
    public static void init(Context cont, int fixRight, int delta) {
        Cont = cont;
        windowManager = (WindowManager) Cont.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        P.WT = P.WW = metrics.widthPixels;
        P.HT = P.HW = metrics.heightPixels;
        P.O = windowManager.getDefaultDisplay().getRotation();

        P.SD = P.WT > P.HT ? P.HT : P.WT;
        P.SD /= fixRight;
        P.SP = P.SD;
    }

    public static void initRes(Context cont) {
        Cont = cont;
        windowManager = (WindowManager) Cont.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        P.WT = metrics.widthPixels;
        P.HT = metrics.heightPixels;
        P.O = windowManager.getDefaultDisplay().getRotation();

        // SP keeps the scale of the smallest base size, 320x480.
        getIndexMinK(0, 1);
        P.SP = P.SD;
        // Only the first four sizes compete; on 1080x1920 their scales are 3.375, 2.25, 1.6875 and
        // 1.35, so index 3 wins.
        sizeIndex = getIndexMinK(0, 4);
        // Reruns on the chosen index alone to reload WW, HW and SD for it.
        getIndexMinK(sizeIndex, sizeIndex + 1);
        P.WB = sizePort[sizeIndex];
        P.HB = sizeLand[sizeIndex];
        // Margins and far edges of the centered area: with HW = 1620 on a 1920-high screen, FT =
        // 150 and FB = 1770, and with SP = 3.375, SN = (int)(1770 - 57.375) = 1712.
        P.FT = (P.HT - P.HW) / 2;
        P.FL = (P.WT - P.WW) / 2;
        P.FB = P.FT + P.HW;
        P.FR = P.FL + P.WW;
        P.SN = (int) (P.FB - 17 * P.SP);
        P.P = 0.3625f / (388 * P.SP);
    }

    /**
     * Like initRes, but bw picks the base size; it must equal a sizePort entry, or binarySearch
     * returns a negative index and the array access in getIndexMinK throws.
     */
    public static void init(Context cont, int bw) {
        Cont = cont;
        WindowManager manager = (WindowManager) Cont.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        P.WT = metrics.widthPixels;
        P.HT = metrics.heightPixels;
        P.O = manager.getDefaultDisplay().getRotation();

        getIndexMinK(0, 1);
        P.SP = P.SD;
        sizeIndex = Arrays.binarySearch(sizePort, bw);
        getIndexMinK(sizeIndex, sizeIndex + 1);
        P.WB = sizePort[sizeIndex];
        P.HB = sizeLand[sizeIndex];
        P.FT = (P.HT - P.HW) / 2;
        P.FL = (P.WT - P.WW) / 2;
        P.FB = P.FT + P.HW;
        P.FR = P.FL + P.WW;
        P.SN = (int) (P.FB - 17 * P.SP);
        P.P = 0.3625f / (388 * P.SP);
    }

    /**
     * Rescales to 1.5 times the screen height while keeping the aspect ratio: a 4000x3000 image on
     * a 1920-high screen becomes 3840x2880. Returns null if anything throws.
     */
    public static Bitmap BitmapFromUri(Uri path) {
        Bitmap b = null;
        try {
            Bitmap source = MediaStore.Images.Media.getBitmap(Cont.getContentResolver(), path);

            int w = (int) (1.5 * P.HT * ((float) source.getWidth() / source.getHeight()));
            int h = (int) (P.HT * 1.5);
            b = Bitmap.createScaledBitmap(source, w, h, true);
            if (b != source) {
                source.recycle();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static Bitmap decodeFile(String path) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o2);
            o2.inJustDecodeBounds = false;
            // Integer division: a 4000-high file on a 1920-high screen gives 2, and a file shorter
            // than the screen gives 0, which the decoder treats as 1.
            o2.inSampleSize = o2.outHeight / P.HT;
            o2.inDither = true;
            b = BitmapFactory.decodeFile(path, o2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Scales the resource to the 160 dpi target in P.DENSITY, so its pixel size does not follow
     * the device; a decode that throws yields a 1x1 ALPHA_8 bitmap.
     */
    public static Bitmap decodeResource(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = P.DENSITY;
        options.inDither = true;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(Cont.getResources(), id, options);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }

        return bitmap;
    }

    public static Bitmap getScaled(Bitmap bmp) {
        return getScaled(bmp, 1, 1);
    }

    public static Bitmap getScaled(Bitmap bmp, int filterX, int filterY) {

        // Dividing first keeps each size a multiple of the filter: width 101, filterX 4 and SD
        // 1.35 give 25 * 1.35 = 33.75, truncated to 33, times 4 = 132.
        int w = (int) (bmp.getWidth() / filterX * P.SD) * filterX;
        int h = (int) (bmp.getHeight() / filterY * P.SD) * filterY;
        Bitmap b = Bitmap.createScaledBitmap(bmp, w, h, true);
        if (b != bmp) {
            bmp.recycle();
        }
        return b;
    }

    /**
     * Every branch but default recycles image.
     */
    public static Bitmap createBitmap(Bitmap image, float newWidth, float newHeight, ModifyType modifyType) {
        Bitmap newImage;
        float scaleWidth;
        float scaleHeight;
        Rect rect;
        Paint paint;
        RectF rectF;

        switch (modifyType) {
            case Stretch:
                newImage = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
                newImage.setDensity(P.DENSITY);
                Canvas canvas = new Canvas(newImage);

                rect = new Rect(0, 0, image.getWidth(), image.getHeight());
                rectF = new RectF(0, 0, newWidth, newHeight);
                paint = new Paint();
                paint.setFilterBitmap(true);
                paint.setDither(true);
                canvas.drawBitmap(image, rect, rectF, paint);

                image.recycle();
                return newImage;
            case MirrorX:
                Matrix matrix = new Matrix();
                matrix.preScale(-1.0f, 1.0f);
                newImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                newImage.setDensity(P.DENSITY);
                image.recycle();
                return newImage;
            case MirrorY:
                Matrix matrix1 = new Matrix();
                matrix1.preScale(1.0f, -1.0f);
                newImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix1, true);
                newImage.setDensity(P.DENSITY);
                image.recycle();
                return newImage;
            case FitCenter:
                scaleWidth = newWidth / image.getWidth();
                scaleHeight = newHeight / image.getHeight();
                // The larger ratio makes the image cover the target, with the overflow cut evenly
                // from both sides: 400x300 into 200x200 takes 0.667, scales to 266x200 and draws
                // at x = -33.
                scaleWidth = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
                scaleHeight = scaleWidth;

                newImage = Bitmap.createScaledBitmap(image, (int) (scaleWidth * image.getWidth()), (int) (scaleHeight * image.getHeight()), true);
                Bitmap b = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);
                b.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                Canvas c = new Canvas(b);
                c.drawBitmap(newImage, -0.5f * newImage.getWidth() + (0.5f * newWidth),
                        -0.5f * newImage.getHeight() + (0.5f * newHeight), null);
                newImage.recycle();
                image.recycle();
                return b;
            default:
                return image;
        }
    }

    /**
     * Crops centrally so the bitmap, once scaled by SD, fits the screen; ws and hs are the excess
     * converted back to source pixels and are never negative. With SD 1.35 on 1080x1920, a
     * 1000x1500 bitmap gives ws = 200 and hs = 77.8, so the crop starts at (100, 38) and is
     * 800x1422.
     */
    public static Bitmap cut(@NonNull Bitmap b) {
        float h = b.getHeight();
        h *= P.SD;

        float w = b.getWidth();
        w *= P.SD;

        float hs = (h - P.HT) / P.SD;
        hs = hs > 0 ? hs : 0;
        float ws = (w - P.WT) / P.SD;
        ws = ws > 0 ? ws : 0;
        Bitmap result = Bitmap.createBitmap(b, (int) (0.5f * ws), (int) (0.5f * hs), (int) (b.getWidth() - ws), (int) (b.getHeight() - hs));
        if (result != b) {
            b.recycle();
        }
        return result;
    }
}
