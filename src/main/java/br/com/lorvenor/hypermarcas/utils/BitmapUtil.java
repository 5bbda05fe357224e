package br.com.lorvenor.hypermarcas.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes pictures at a reduced size, stamps the watermark on them and writes them as JPEG.
 */
public class BitmapUtil {

    /**
     * Decodes the camera data no larger than needed to cover reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromByte(Context context, byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Decodes the picture file no larger than needed to cover reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmapFromFilePath(Context context, String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Largest power of two that keeps both sides at or above the requested size. For example a
     * 4000x3000 picture asked at 1024x1024 is read at half of each side, 2000x1500; a quarter,
     * 1000x750, would be smaller than asked.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while ((options.outWidth / (inSampleSize * 2)) >= reqWidth && (options.outHeight / (inSampleSize * 2)) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Returns a new bitmap with the drawable drawn in the bottom right corner, 10 px from the
     * edges; MWCameraPreview.WaterMark stamps the logo through it.
     */
    public static Bitmap addWaterMark(Bitmap bitmap, Resources resources, int drawableRes) {
        Bitmap waterMark = BitmapFactory.decodeResource(resources, drawableRes);

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(waterMark, canvas.getWidth() - (waterMark.getWidth() + 10), canvas.getHeight() - (waterMark.getHeight() + 10), null);

        return result;
    }

    /**
     * Writes the bitmap to the file as a JPEG.
     */
    public static void copyJpg(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

}
