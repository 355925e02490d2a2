// Stand-in for BGAQRCode's QRCodeView (a camera scanner view, not served): only the members this app calls.
// There is no camera: startCamera/stopCamera only keep state, and frames are fed by the subclass.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    protected Delegate mDelegate;
    protected boolean mCameraStarted;
    protected boolean mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mCameraStarted = true;
    }

    public void stopCamera() {
        stopSpot();
        mCameraStarted = false;
    }

    /** Starts the camera if needed and looks for codes in its frames. */
    public void startSpot() {
        startCamera();
        mSpotting = true;
    }

    /** Like startSpot; this stand-in draws no scan rectangle. */
    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
