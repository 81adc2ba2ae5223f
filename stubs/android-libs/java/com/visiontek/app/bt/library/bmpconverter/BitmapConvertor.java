// Stand-in for the VisionTek Bluetooth printer SDK (com.visiontek.app.bt.library), written from the app's calls.
package com.visiontek.app.bt.library.bmpconverter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

/**
 * Turns a Bitmap into a monochrome (1 bit per pixel) BMP for the printer and returns it as Base64
 * text. A pixel prints black when its luminance, blended over white by its alpha, is below 128.
 */
public class BitmapConvertor {

    /**
     * fileName is the name the caller gives the image; nothing is written to disk.
     */
    public String convertBitmap(Bitmap bitmap, String fileName) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowSize = ((width + 31) / 32) * 4;
        int imageSize = rowSize * height;
        int dataOffset = 14 + 40 + 8;
        byte[] bmp = new byte[dataOffset + imageSize];

        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, bmp.length);
        putInt(bmp, 10, dataOffset);

        putInt(bmp, 14, 40);
        putInt(bmp, 18, width);
        putInt(bmp, 22, height);
        putShort(bmp, 26, 1);
        putShort(bmp, 28, 1);
        putInt(bmp, 30, 0);
        putInt(bmp, 34, imageSize);
        putInt(bmp, 38, 2835);
        putInt(bmp, 42, 2835);
        putInt(bmp, 46, 2);
        putInt(bmp, 50, 2);

        // Palette: index 0 black, index 1 white (blue, green, red, reserved).
        bmp[58] = (byte) 0xFF;
        bmp[59] = (byte) 0xFF;
        bmp[60] = (byte) 0xFF;

        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            // BMP rows are stored bottom-up.
            int rowStart = dataOffset + (height - 1 - y) * rowSize;
            for (int x = 0; x < width; x++) {
                if (!isBlack(pixels[x])) {
                    bmp[rowStart + (x >> 3)] |= (byte) (0x80 >> (x & 7));
                }
            }
        }
        return Base64.encodeToString(bmp, Base64.NO_WRAP);
    }

    private static boolean isBlack(int color) {
        int alpha = Color.alpha(color);
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        int overWhite = (luminance * alpha + 255 * (255 - alpha)) / 255;
        return overWhite < 128;
    }

    private static void putInt(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
        b[offset + 2] = (byte) (value >> 16);
        b[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] b, int offset, int value) {
        b[offset] = (byte) value;
        b[offset + 1] = (byte) (value >> 8);
    }
}
