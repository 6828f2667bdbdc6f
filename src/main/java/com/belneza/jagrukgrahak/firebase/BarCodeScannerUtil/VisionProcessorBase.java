/*
 * Turns each camera frame into two things: a Firebase vision image and a Bitmap of the same NV21
 * buffer. It then runs the subclass's detection task on the image. process takes frames in and
 * processLatest starts the work. The task's success and failure listeners call processPending to
 * move on to the newest waiting frame. All state is held in two pairs of fields guarded by the
 * instance lock. Subclasses only supply createTask, onSuccess and onFailure.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.BitmapUtils;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.FrameMetadata;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.FrameProcessor;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.GraphicOverlay;

import com.google.android.gms.tasks.Task;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

/**
 * At most one frame is detected at a time. Newer frames wait in the pending slot, and each new one
 * replaces the one before it.
 */
public abstract class VisionProcessorBase<T> implements FrameProcessor {
 /**
  * Holds the frame under detection. It is non-null from the start of detection until a finished
  * task finds nothing pending.
  */
 private ByteBuffer processingData;
 private FrameMetadata processingMetadata;
 /**
  * Holds the newest frame not yet started. It becomes null once processLatest takes it.
  */
 private ByteBuffer pendingData;
 private FrameMetadata pendingMetadata;

 protected abstract Task<T> createTask(com.google.firebase.ml.vision.common.FirebaseVisionImage image);

 protected abstract void onSuccess(Bitmap originalCameraImage, T results, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);

 protected abstract void onFailure(Exception ex);

 /**
  * The bitmap, metadata and overlay are captured for each call, so each listener reports the frame
  * that its own task ran on.
  */
 private final void detectImage(final Bitmap bitmap, com.google.firebase.ml.vision.common.FirebaseVisionImage image, final FrameMetadata metadata, final GraphicOverlay overlay) {
  createTask(image)
          .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<T>() {
           @Override
           public final void onSuccess(T result) {
            VisionProcessorBase.this.onSuccess(bitmap, result, metadata, overlay);

            // Each result, success or failure, pulls in the next pending frame. If none is pending,
            // the processing fields become null, so process can start detection again.
            VisionProcessorBase.processPending(VisionProcessorBase.this, overlay);
           }
          })
          .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {

           @Override
           public final void onFailure(Exception exception) {
            // Throws a NullPointerException if the task fails with a null exception.
            Intrinsics.checkNotNullParameter(exception, "e");
            VisionProcessorBase.this.onFailure(exception);
            VisionProcessorBase.processPending(VisionProcessorBase.this, overlay);
           }
          });
 }

 private final void detectVisionImage(ByteBuffer data, FrameMetadata metadata, GraphicOverlay overlay) {
  com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata.Builder builder = new com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata.Builder();
  builder.setFormat(ImageFormat.NV21);
  // The frame's own format field is not read here. The image is always described as NV21 with this
  // frame's size and rotation.
  builder.setWidth(metadata.getWidth());
  builder.setHeight(metadata.getHeight());
  builder.setRotation(metadata.getRotation());
  com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata imageMetadata = builder.build();
  Intrinsics.checkNotNullExpressionValue(imageMetadata, "FirebaseVisionImageMetad…\n                .build()");
  // The preview bitmap comes from the same buffer as the detector input, so onSuccess gets the
  // exact frame behind the results.
  Bitmap bitmap = BitmapUtils.getBitmap(data, metadata);
  com.google.firebase.ml.vision.common.FirebaseVisionImage image = com.google.firebase.ml.vision.common.FirebaseVisionImage.fromByteBuffer(data, imageMetadata);
  Intrinsics.checkNotNullExpressionValue(image, "FirebaseVisionImage.fromByteBuffer(data, metadata)");
  detectImage(bitmap, image, metadata, overlay);
 }

 // Moves the pending frame into processing and runs detection on it, if there is one.
 private final synchronized void processLatest(GraphicOverlay overlay) {
  ByteBuffer data = pendingData;
  processingData = data;
  FrameMetadata metadata = pendingMetadata;
  processingMetadata = metadata;
  pendingData = null;
  pendingMetadata = null;
  // Null here means nothing was pending.
  if (data != null && metadata != null) {
   detectVisionImage(data, metadata, overlay);
  }
 }

 // Keeps only the newest frame; detection starts right away only when no frame is being processed.
 @Override
 public synchronized void process(ByteBuffer data, FrameMetadata metadata, GraphicOverlay overlay) {
  // Example: frames A, B and C arrive while A is in detection. B waits and C replaces it. When A
  // finishes, C runs next, and B is never detected.
  pendingData = data;
  pendingMetadata = metadata;
  // Both fields are null only before the first frame and after a finished task has found nothing
  // pending.
  if (processingData == null && processingMetadata == null) {
   processLatest(overlay);
  }
 }

 /**
  * This is static so the anonymous listeners can call processLatest through it. The processor's
  * lock is taken inside processLatest.
  */
 public static final void processPending(VisionProcessorBase processor, GraphicOverlay overlay) {
  processor.processLatest(overlay);
 }
}
