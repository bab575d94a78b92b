/*
 * Waits until an ImageView holds a bitmap, then reads the barcode drawn in it with ZXing, so tests
 * can check the text and format that the screen actually shows.
 */
package com.pelvevex.codescanner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.time.Duration;

/** Reads back the code an ImageView shows, once the background work and Glide have set it. */
final class ShownCode {
    /**
     * The constructor is private because the class only offers a static helper.
     */
    private ShownCode() {
    }

    static Result read(ImageView imageView) throws Exception {
        // This polls up to 1000 rounds. The real sleep lets background threads run, and idleFor
        // moves the paused main looper 10 ms ahead so that posted work, such as Glide setting the
        // drawable, gets to run.
        for (int i = 0; i < 1000 && !(imageView.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // If no BitmapDrawable arrived in time, this cast or getBitmap throws and the test fails.
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so the ARGB pixels are packed row after row, which is the
        // layout RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // No hints are passed, so every format the reader knows is tried. The decode throws when
        // no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
    }
}
