/*
 * start opens the camera for the stored facing, sets NV21 preview and the display orientation, and
 * registers a buffer callback fed by four reusable buffers. stop and release undo this. Camera
 * state is guarded by the instance lock. The processor and each frame handoff use processorLock,
 * so swapping or stopping the processor waits for a frame that is being handed over.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the camera of the chosen facing, previews it on a surface and hands every NV21 preview
 * frame, with its metadata and the overlay, to the frame processor. Frames arrive on the thread that
 * started the camera; each buffer goes back to the camera once the processor has taken it.
 */
public final class CameraSource {
 public static final Companion Companion = new Companion();
 private final Activity activity;
 private final GraphicOverlay graphicOverlay;
 /**
  * Held while a frame is passed to the processor and while the processor is swapped or released.
  * It is separate from the monitor that guards the camera.
  */
 private final Object processorLock = new Object();
 private Camera camera;
 private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
 // Quarter turns clockwise that make a frame upright.
 private int rotation;
 private Camera.Size previewSize;
 private FrameProcessor frameProcessor;

 public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
  Intrinsics.checkNotNullParameter(activity, "activity");
  this.activity = activity;
  this.graphicOverlay = graphicOverlay;
 }

 /**
  * Facing is read only when the camera is created, so a change takes effect at the next start
  * after stop.
  */
 public final synchronized void setFacing(int facing) {
  this.facing = facing;
 }

 public final int getCameraFacing() {
  return facing;
 }

 /**
  * Null until the first successful start.
  */
 public final Camera.Size getPreviewSize() {
  return previewSize;
 }

 public final void setMachineLearningFrameProcessor(FrameProcessor processor) {
  synchronized (processorLock) {
   frameProcessor = processor;
  }
 }

 /**
  * Opens the camera and starts its preview on the holder's surface. Starting a started source does
  * nothing.
  */
 public final synchronized CameraSource start(SurfaceHolder holder) throws IOException {
  if (camera == null) {
   camera = createCamera();
   camera.setPreviewDisplay(holder);
   camera.startPreview();
  }
  return this;
 }

 /**
  * Stops the preview and closes the camera; start opens it again.
  */
 public final synchronized void stop() {
  if (camera != null) {
   camera.stopPreview();
   camera.setPreviewCallbackWithBuffer(null);
   camera.release();
   camera = null;
  }
 }

 /**
  * stop runs under processorLock, so no frame reaches the processor between the camera closing and
  * the processor stopping.
  */
 public final void release() {
  synchronized (processorLock) {
   stop();
   if (frameProcessor != null) {
    frameProcessor.stop();
   }
  }
 }

 public final void enableFlash() {
  setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
 }

 public final void disableFlash() {
  setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
 }

 /**
  * Ignored while no camera is open. The mode is not stored for a later start.
  */
 private synchronized void setFlashMode(String mode) {
  if (camera != null) {
   Camera.Parameters parameters = camera.getParameters();
   parameters.setFlashMode(mode);
   camera.setParameters(parameters);
  }
 }

 private Camera createCamera() throws IOException {
  Camera.CameraInfo info = new Camera.CameraInfo();
  int id = -1;
  // The first camera with the wanted facing is used. The loop stops as soon as id is set.
  for (int i = 0; i < Camera.getNumberOfCameras() && id < 0; i++) {
   Camera.getCameraInfo(i, info);
   if (info.facing == facing) {
    id = i;
   }
  }
  if (id < 0) {
   // The camera field stays null, because the assignment in start never happens.
   throw new IOException("Could not find requested camera.");
  }
  Camera camera = Camera.open(id);
  Camera.Parameters parameters = camera.getParameters();
  parameters.setPreviewFormat(ImageFormat.NV21);
  camera.setParameters(parameters);
  // The size is whatever the camera chose, read back after setting the format.
  previewSize = camera.getParameters().getPreviewSize();

  // The sensor's orientation against the display's: a front camera's preview is mirrored.
  int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
  int angle = facing == Camera.CameraInfo.CAMERA_FACING_FRONT
          ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
  // Example: a back camera with orientation 90 on an unrotated display gives angle 90 and rotation
  // 1. A front camera with orientation 270 gives angle 270 and a display orientation of 90.
  rotation = angle / 90;
  camera.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - angle) % 360 : angle);

  camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
   @Override
   public void onPreviewFrame(byte[] data, Camera camera) {
    synchronized (processorLock) {
     if (frameProcessor != null) {
      FrameMetadata metadata = new FrameMetadata.Builder()
              .setWidth(previewSize.width)
              .setHeight(previewSize.height)
              .setRotation(rotation)
              .setFormat(ImageFormat.NV21)
              .build();
      frameProcessor.process(ByteBuffer.wrap(data), metadata, graphicOverlay);
     }
    }
    // Each buffer goes back after the handoff even when no processor is set, so a missing
    // processor never leaves the camera without buffers.
    camera.addCallbackBuffer(data);
   }
  });
  // NV21 is 12 bits per pixel, so 640x480 gives 460800 bytes, which is the size BitmapUtils reads.
  int frameSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
  for (int i = 0; i < 4; i++) {
   camera.addCallbackBuffer(new byte[frameSize]);
  }
  return camera;
 }

 public static final class Companion {
  private Companion() {
  }

  public final int getCameraFacingBack() {
   return Camera.CameraInfo.CAMERA_FACING_BACK;
  }
 }
}
