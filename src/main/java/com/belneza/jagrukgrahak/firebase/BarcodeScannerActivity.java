/*
 * Full-screen camera screen that scans barcodes and returns a decoded raw value to the caller as a
 * "code" extra with RESULT_OK. onCreate sets the layout and the flash toggle. Once the preview
 * reports camera permission, onCreate triggers messageSender, which posts to messageHandler so
 * that createDetectors runs on the main thread. createDetectors builds the detector, camera source
 * and processor, then starts the preview. onResume restarts the preview, onPause stops it and
 * onDestroy releases the camera. All these callbacks share views through findViewCached.
 */
package com.belneza.jagrukgrahak.firebase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.BarcodeProcessor;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.CameraSource;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.CameraSourcePreview;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.FrameMetadata;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.GraphicOverlay;
import com.belneza.smartconsumer.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeScannerActivity extends AppCompatActivity {

    private String tag = "BarcodeScannerActivity";

    private CameraSource cameraSource;
    private BarcodeProcessor detectorProcessor;

    /**
     * Defaults to false. When true, the listener also finishes the activity after a frame that
     * held no barcodes.
     */
    private boolean finishOnResult;
    /**
     * Raw map from view id to the view found for it, created on first use by findViewCached.
     */
    private HashMap viewCache;


    /**
     * Created along with the activity, so this Handler binds to the main thread's Looper.
     * handleMessage therefore runs there even when the message is sent from another thread.
     */
    private final MessageHandler messageHandler = new MessageHandler();

    private final class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.d(getTag(), "handleMessage: ");
            // Detectors are built only when the layout has a preview view.
            if (findViewCached(R.id.preview) != null) {
                createDetectors();
            }
        }
    }


    /**
     * Asks the handler to set up the detectors.
     */
    private final Runnable messageSender =   new Runnable() {
        @Override
        public final void run() {
            Log.d(getTag(), "mMessageSender: ");
            // Sending through messageHandler instead of calling createDetectors directly moves
            // camera setup onto the main thread, even when run() is called from the worker thread
            // started in onCreate.
            Message msg = messageHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putBoolean("CAMERA_PERMISSION_GRANTED", false);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }
    };


    /**
     * For each barcode, the listener logs its values, sets RESULT_OK with the raw value under
     * "code" and calls finish. setResult replaces any earlier result, so when one frame holds
     * several barcodes the last one's value is returned. An empty list sets no result, and
     * onFailure does nothing with the error.
     */
    public final BarcodeProcessor.ResultListener createResultListener() {
        return new BarcodeProcessor.ResultListener() {
            @Override
            public void onSuccess(Bitmap bitmap,
                    List<? extends FirebaseVisionBarcode> results,
                    FrameMetadata frameMetadata,
                    GraphicOverlay graphicOverlay) {
                Log.d(getTag(), "onSuccess: " + results.size());
                for (FirebaseVisionBarcode result : results) {
                    String rawValue = result.getRawValue();
                    // A barcode without a raw value throws here, before any result is set for it.
                    Intrinsics.checkNotNull(rawValue);
                    Log.d(getTag(), "onSuccess: " + rawValue);
                    Log.d(getTag(), "onSuccess: " + result.getDisplayValue());
                    Log.d(getTag(), "onSuccess: " + result.getValueType());
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("code", result.getRawValue());
                    setResult(Activity.RESULT_OK, resultIntent);
                    // finish only marks the activity to close, so the loop still goes on over the
                    // remaining barcodes.
                    finish();
                    result.getFormat();
                }

                if (isFinishOnResult()) {
                    finish();
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }
        };
    }


    public final String getTag() {
        return this.tag;
    }


    public final boolean isFinishOnResult() {
        return this.finishOnResult;
    }

    private final void createDetectors() {


        // The detector reports only the thirteen formats listed here.
        FirebaseVisionBarcodeDetectorOptions options =
                new FirebaseVisionBarcodeDetectorOptions.Builder()
                        .setBarcodeFormats(
                                FirebaseVisionBarcode.FORMAT_QR_CODE,
                                FirebaseVisionBarcode.FORMAT_CODE_128,
                                FirebaseVisionBarcode.FORMAT_CODE_39,
                                FirebaseVisionBarcode.FORMAT_CODE_93,
                                FirebaseVisionBarcode.FORMAT_CODABAR,
                                FirebaseVisionBarcode.FORMAT_EAN_13,
                                FirebaseVisionBarcode.FORMAT_EAN_8,
                                FirebaseVisionBarcode.FORMAT_ITF,
                                FirebaseVisionBarcode.FORMAT_UPC_A,
                                FirebaseVisionBarcode.FORMAT_UPC_E,
                                FirebaseVisionBarcode.FORMAT_PDF417,
                                FirebaseVisionBarcode.FORMAT_AZTEC,
                                FirebaseVisionBarcode.FORMAT_DATA_MATRIX)
                        .build();


        FirebaseVisionBarcodeDetector barcodeDetector = FirebaseVision.getInstance()
                .getVisionBarcodeDetector(options);
        // The same overlay is handed to the camera source here and to the preview when it starts.
        GraphicOverlay overlay = (GraphicOverlay) this.findViewCached(R.id.barcodeOverlay);
        cameraSource = new CameraSource(this, overlay);
        CameraSource source = this.cameraSource;
        Intrinsics.checkNotNull(source);
        // Scanning uses the back-facing camera.
        source.setFacing(CameraSource.Companion.getCameraFacingBack());
        detectorProcessor = new BarcodeProcessor(barcodeDetector);
        detectorProcessor.setResultListener(this.createResultListener());
        // The listener is set before the processor is attached, and the source is started only
        // after both steps.
        source.setMachineLearningFrameProcessor(detectorProcessor);
        // If onResume ran before this point, cameraSource was still null and nothing started, so
        // this call does the first start.
        startCameraSource();
    }

    private final void startCameraSource() {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this.getApplicationContext());
        Log.d(this.tag, "startCameraSource: " + code);
        // Missing or outdated Play services show the library's error dialog with request code
        // 1001, but the camera start below is still attempted either way.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance()
                            .getErrorDialog(this, code, 1001);
            // Codes the user can't resolve have no dialog.
            if (dlg != null) {
                dlg.show();
            }
        }

        // Starting needs the source, the preview and the overlay. Without all three, the code
        // falls through to the "not started" log.
        if (cameraSource != null && findViewCached(R.id.preview) != null) {
            if (findViewCached(R.id.barcodeOverlay) != null) {
                try {
                    Log.d(tag, "startCameraSource: ");
                    ((CameraSourcePreview) findViewCached(R.id.preview)).start(cameraSource, (GraphicOverlay) this.findViewCached(R.id.barcodeOverlay));
                } catch (IOException e) {
                    // On failure, the source is released and cleared so later onResume calls skip
                    // starting it until createDetectors builds a new one.
                    Log.d(tag, "Unable to start camera source.", e);
                    CameraSource source = cameraSource;
                    Intrinsics.checkNotNull(source);
                    source.release();
                    cameraSource = null;
                }
                // Returning here skips the "not started" log after any start attempt, whether it
                // succeeded or not.
                return;
            }
        }
        Log.d(tag, "startCameraSource: not started");
    }


    /**
     * Looks up each view id once and reuses the result, with the int id boxed as the map key. A
     * missing view is stored as null, but get then returns null, so the next call searches again.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // The fullscreen flags are set before super.onCreate and setContentView.
        if (this.getWindow() != null) {
            this.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            Log.e(this.tag, "Barcode scanner could not go into fullscreen mode!");
        }

        super.onCreate(bundle);
        this.setContentView(R.layout.activity_barcode_scanner);
        ((ImageView) this.findViewCached(R.id.iv_flash)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {


                // Flash state is read from the icon itself. It counts as on when the icon's
                // ConstantState is the same reference as that of a freshly loaded flashbuttonon
                // drawable; otherwise the click turns the flash on.
                Drawable.ConstantState constantState = ((ImageView) findViewCached(R.id.iv_flash)).getDrawable().getConstantState();
                Drawable drawable = ContextCompat.getDrawable(BarcodeScannerActivity.this, R.drawable.flashbuttonon);
                Intrinsics.checkNotNull(drawable);
                if (constantState == drawable.getConstantState()) {
                    CameraSource source = cameraSource;
                    Intrinsics.checkNotNull(source);
                    // After turning the flash off, the icon switches to flashbuttonoff.
                    source.disableFlash();
                    ((ImageView) BarcodeScannerActivity.this.findViewCached(R.id.iv_flash)).setImageResource(R.drawable.flashbuttonoff);
                } else {
                    // An exception while enabling the flash is only printed, and the icon stays
                    // "off".
                    try {
                        CameraSource source = cameraSource;
                        Intrinsics.checkNotNull(source);
                        source.enableFlash();
                        ((ImageView) findViewCached(R.id.iv_flash)).setImageResource(R.drawable.flashbuttonon);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        });
        // When checkCameraPermission returns true, messageSender runs on a new thread, which posts
        // to the main-thread handler. messageSender is also passed to the preview in this call.
        if (this.findViewCached(R.id.preview) != null) {
            if (((CameraSourcePreview) this.findViewCached(R.id.preview)).checkCameraPermission(true, this.messageSender)) {
                (new Thread(this.messageSender)).start();
            }
        }


    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Before the detectors exist, this only logs "not started". Afterwards, it restarts the
        // preview with the existing source.
        this.startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only the preview is stopped here. The camera source is kept for onResume and released in
        // onDestroy.
        if (findViewCached(R.id.preview) != null) {
            ((CameraSourcePreview) findViewCached(R.id.preview)).stop();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from release is swallowed, so teardown goes on past it.
            if (this.cameraSource != null) {
                CameraSource source = this.cameraSource;
                Intrinsics.checkNotNull(source);
                source.release();
            }
        } catch (Exception ignored) {
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed to the preview, which received messageSender in
        // checkCameraPermission.
        Log.d(tag, "onRequestPermissionsResult: " + requestCode);
        ((CameraSourcePreview) this.findViewCached(R.id.preview)).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
