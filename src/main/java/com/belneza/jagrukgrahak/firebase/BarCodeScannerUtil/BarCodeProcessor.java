package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil;

import android.graphics.Bitmap;

import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.BitmapUtils;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.FrameMetadata;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.FrameProcessor;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.GraphicOverlay;

import i.g.a.d.m.i_2;

import java.nio.ByteBuffer;

import l.u.b.f;

/**
 * At most one frame is detected at a time. Newer frames wait in the pending slot, and each new one
 * replaces the one before it.
 */
public abstract class BarCodeProcessor<T> implements FrameProcessor {
 private ByteBuffer processingData;
 private FrameMetadata processingMetadata;
 private ByteBuffer pendingData;
 private FrameMetadata pendingMetadata;

 protected abstract i_2<T> createTask(com.google.firebase.ml.vision.e.a image);

 protected abstract void onSuccess(Bitmap originalCameraImage, T results, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay);

 protected abstract void onFailure(Exception ex);

 private final void detectImage(final Bitmap bitmap, com.google.firebase.ml.vision.e.a image, final FrameMetadata metadata, final GraphicOverlay overlay) {
  createTask(image)
          .e(new i.g.a.d.m.f<T>() {
           @Override
           public final void d(T result) {
            onSuccess(bitmap, result, metadata, overlay);

            // Only a successful result pulls in the next pending frame. If none is pending, the
            // processing fields become null, so process can start detection again.
            BarCodeProcessor.processPending(BarCodeProcessor.this, overlay);
           }
          })
          .c(new i.g.a.d.m.e() {

           @Override
           public final void a(Exception exception) {
            f.e(exception, "e");
            onFailure(exception);
           }
          });
 }

 private final void detectVisionImage(ByteBuffer data, FrameMetadata metadata, GraphicOverlay overlay) {
  com.google.firebase.ml.vision.e.b.a builder = new com.google.firebase.ml.vision.e.b.a();
  // 17 is the NV21 image format
  builder.b(17);
  // The frame's own format field is not read here. The image is always described as NV21 with this
  // frame's size and rotation.
  builder.e(metadata.getWidth());
  builder.c(metadata.getHeight());
  builder.d(metadata.getRotation());
  com.google.firebase.ml.vision.e.b metadata1 = builder.a();
  f.d(metadata1, "FirebaseVisionImageMetad…\n                .build()");
  // The preview bitmap comes from the same buffer as the detector input, so onSuccess gets the
  // exact frame behind the results.
  Bitmap bitmap = BitmapUtils.getBitmap(data, metadata);
  com.google.firebase.ml.vision.e.a image = com.google.firebase.ml.vision.e.a.a(data, metadata1);
  f.d(image, "FirebaseVisionImage.fromByteBuffer(data, metadata)");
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
   f.c(data);
   FrameMetadata processingMeta = processingMetadata;
   f.c(processingMeta);
   detectVisionImage(data, processingMeta, overlay);
  }
 }

 // Keeps only the newest frame; detection starts right away only when no frame is being processed.
 @Override
 public void process(ByteBuffer data, FrameMetadata metadata, GraphicOverlay overlay) {
  pendingData = data;
  pendingMetadata = metadata;
  if (processingData == null && processingMetadata == null) {
   processLatest(overlay);
  }
 }

 public static final void processPending(BarCodeProcessor bar, GraphicOverlay overlay) {
  bar.processLatest(overlay);
 }
}
