/*
 * Runs Firebase barcode detection on camera frames and turns each result list into overlay
 * graphics. createTask hands each image to the detector given at construction. onSuccess and
 * onFailure then receive the outcome, redraw or log it, and forward it to the optional
 * ResultListener. stop closes that same detector.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil;

import android.graphics.Bitmap;
import android.util.Log;

import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.BitmapGraphic;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.FrameMetadata;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.GraphicOverlay;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeProcessor extends VisionProcessorBase<List<FirebaseVisionBarcode>> {
    /**
     * Optional and replaceable at any time through setResultListener. While it is null, results
     * are only drawn and failures are only logged.
     */
    private ResultListener resultListener;
    private final FirebaseVisionBarcodeDetector detector;

    public final void setResultListener( ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    protected Task<List<FirebaseVisionBarcode>> createTask( FirebaseVisionImage image) {
        Intrinsics.checkNotNull(image);
        return this.detector.detectInImage(image);
    }

    @Override
    protected void onSuccess( Bitmap originalCameraImage,
                              List<FirebaseVisionBarcode> results,
                              FrameMetadata frameMetadata,
                              GraphicOverlay graphicOverlay) {
        // Clearing first keeps boxes from the previous frame from lingering. The camera bitmap,
        // when given, is added ahead of the barcode boxes.
        graphicOverlay.clearGraphics();
        if (originalCameraImage != null) {
            graphicOverlay.addGraphic(new BitmapGraphic(graphicOverlay, originalCameraImage));
        }

        Intrinsics.checkNotNull(results);
        for (FirebaseVisionBarcode barcode : results) {
            graphicOverlay.addGraphic(new BarcodeGraphic(graphicOverlay, barcode));
        }

        // postInvalidate requests a redraw and may be called off the UI thread. The listener is
        // told only after the new graphics are queued.
        graphicOverlay.postInvalidate();
        if (this.resultListener != null) {
            this.resultListener.onSuccess(originalCameraImage, results, frameMetadata, graphicOverlay);
        }

    }

    @Override
    protected void onFailure(Exception e) {
        // The failure is logged in every case and is passed on only when a listener is set.
        Log.e("BarcodeScanProc", "Barcode detection failed " + e);
        if (this.resultListener != null) {
            this.resultListener.onFailure(e);
        }

    }

    @Override
    public void stop() {
        try {
            // A closing error is logged rather than thrown, so stop never propagates the
            // IOException.
            this.detector.close();
        } catch (IOException e) {
            Log.e("BarcodeScanProc", "Exception thrown while trying to close Barcode Detector: " + e);
        }

    }

    public BarcodeProcessor( FirebaseVisionBarcodeDetector detector) {
        Intrinsics.checkNotNull(detector);
        this.detector = detector;
    }

    /**
     * Receives each frame's outcome after the overlay has been updated. BarcodeScannerActivity
     * implements it to return a scanned code to its caller.
     */
    public interface ResultListener {
        void onSuccess(Bitmap originalCameraImage,
                       List<? extends FirebaseVisionBarcode> results,
                       FrameMetadata frameMetadata,
                       GraphicOverlay graphicOverlay);

        void onFailure(Exception exception);
    }
}
