/*
 * A caller first checks or requests the camera permission, then calls start with a CameraSource
 * and an overlay. Both the SurfaceHolder callback and start call startIfReady, so whichever of
 * them comes second starts the camera. The hosting activity must forward its permission results to
 * onRequestPermissionsResult for the granted runnable to run.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;

/**
 * Holds the SurfaceView the camera previews on. The source starts once both start was asked for and
 * the surface exists, and the overlay then learns the preview's size and the camera's facing.
 */
public final class CameraSourcePreview extends ViewGroup {
 private static final String TAG = "CameraSourcePreview";
 /**
  * Matched in onRequestPermissionsResult. Other codes are ignored.
  */
 private static final int CAMERA_PERMISSION_REQUEST = 1;
 private final SurfaceView surfaceView;
 private boolean startRequested;
 private boolean surfaceAvailable;
 private CameraSource cameraSource;
 private GraphicOverlay overlay;
 private Runnable onPermissionGranted;

 public CameraSourcePreview(Context context, AttributeSet attrs) {
  super(context, attrs);
  surfaceView = new SurfaceView(context);
  surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
   @Override
   public void surfaceCreated(SurfaceHolder holder) {
    surfaceAvailable = true;
    try {
     // Errors here are only logged, since the surface callback cannot throw. start throws them
     // directly only when the surface already exists.
     startIfReady();
    } catch (IOException e) {
     Log.e(TAG, "Could not start camera source.", e);
    }
   }

   @Override
   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder holder) {
    // Only the flag is cleared. A later start then waits for the next surfaceCreated.
    surfaceAvailable = false;
   }
  });
  addView(surfaceView);
 }

 public final void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
  this.cameraSource = cameraSource;
  this.overlay = overlay;
  startRequested = true;
  startIfReady();
 }

 public final void stop() {
  if (cameraSource != null) {
   cameraSource.stop();
  }
 }

 private void startIfReady() throws IOException {
  if (startRequested && surfaceAvailable) {
   cameraSource.start(surfaceView.getHolder());
   // In portrait the upright frame is the preview turned a quarter, so its sides swap.
   Camera.Size size = cameraSource.getPreviewSize();
   boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
   // Example: a 1280x720 preview in portrait gives the overlay 720 by 1280.
   overlay.setPreviewProperties(portrait ? size.height : size.width, portrait ? size.width : size.height,
           cameraSource.getCameraFacing());
   // Cleared so that a recreated surface does not start the camera again unless start is called
   // again.
   startRequested = false;
  }
 }

 /**
  * True when CAMERA is already granted. Otherwise, when request is set, asks for it; the runnable
  * runs once onRequestPermissionsResult reports it granted.
  */
 public final boolean checkCameraPermission(boolean request, Runnable onGranted) {
  if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
   return true;
  }
  if (request) {
   // Only the latest runnable is kept, and an earlier pending one is replaced.
   onPermissionGranted = onGranted;
   // The cast requires the view to sit in an Activity context.
   ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
  }
  return false;
 }

 public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  // A denial, an empty result or a missing runnable does nothing.
  if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED && onPermissionGranted != null) {
   onPermissionGranted.run();
  }
 }

 @Override
 protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
  // The surface always fills the whole view.
  surfaceView.layout(0, 0, right - left, bottom - top);
 }
}
