// Stand-in for BGAQRCode's ZXingView (a camera scanner view, not served): only the members this app calls,
// plus decodeFrame(Bitmap), the stand-in's way to feed it a camera frame. Decoding is real (zxing core).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stand-in for a camera frame: while spotting, decodes a barcode from the image and hands
     * its text to the delegate's onScanQRCodeSuccess. Call on the main thread.
     * Returns the text found, or null when not spotting or nothing was found.
     */
    public String decodeFrame(Bitmap frame) {
        if (!mSpotting || frame == null) {
            return null;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        String text;
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(text);
        }
        return text;
    }
}
