/*
 * A view that draws a list of Graphic objects over a camera preview and maps preview coordinates
 * to view pixels. setPreviewProperties stores the preview size and camera facing. onDraw then
 * turns them into widthScale and heightScale, which each Graphic reads through scaleX, scaleY and
 * translateX. The list and the preview fields are read and written under one lock, so graphics can
 * be added or cleared from another thread while drawing goes on.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GraphicOverlay extends View {
 private final Object lock = new Object();
 private int facing;
 private float widthScale = 1.0F;
 private float heightScale = 1.0F;
 private final List<Graphic> graphics = new ArrayList<>();
 private int previewWidth;
 private int previewHeight;

 public GraphicOverlay(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 public abstract static class Graphic {
  private final GraphicOverlay overlay;

  public Graphic(GraphicOverlay overlay) {

   Intrinsics.checkNotNullParameter(overlay, "overlay");
   this.overlay = overlay;
  }

  public abstract void draw(Canvas canvas);

  public final float scaleVertical(float y) {
   return y * overlay.heightScale;
  }

  // Mirrors the x coordinate for a front camera, whose preview is mirrored.
  public final float translateX(float x) {
   // Example: view width 1000, widthScale 2.0 and x 100 give 200 for a back camera and 1000 - 200
   // = 800 for a front camera.
   return overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? overlay.getWidth() - scaleX(x) : scaleX(x);
  }

  public final float scaleX(float x) {
   return x * overlay.widthScale;
  }

  public final float scaleY(float y) {
   return y * overlay.heightScale;
  }
 }

 /**
  * Does not invalidate the view, so an added graphic shows only at the next redraw, such as the
  * one posted by clearGraphics or setPreviewProperties.
  */
 public final void addGraphic(Graphic graphic) {

  Intrinsics.checkNotNullParameter(graphic, "graphic");
  synchronized (lock) {
   graphics.add(graphic);
  }
 }

 public final void clearGraphics() {
  synchronized (lock) {
   graphics.clear();
  }
  // Invalidation is posted after the lock is released, and postInvalidate may be called from a
  // thread other than the UI thread.
  postInvalidate();

 }

 public final void setPreviewProperties(int previewWidth, int previewHeight, int facing) {
  synchronized (lock) {
   this.previewWidth = previewWidth;
   this.previewHeight = previewHeight;
   this.facing = facing;
  }
  postInvalidate();
 }

 @Override
 protected void onDraw(Canvas canvas) {
  Intrinsics.checkNotNullParameter(canvas, "canvas");
  super.onDraw(canvas);
  synchronized (lock) {
   // Until both preview sizes are nonzero, the scales keep their last values (1.0 at first), which
   // also prevents division by zero. Example: canvas 1080 by 1920 with preview 480 by 640 gives
   // widthScale 2.25 and heightScale 3.0.
   if (previewWidth != 0 && previewHeight != 0) {
    widthScale = (float) canvas.getWidth() / previewWidth;
    heightScale = (float) canvas.getHeight() / (float) previewHeight;
   }
   // Graphics draw in the order they were added, so later ones paint over earlier ones.
   for (Graphic graphic : this.graphics) {
    graphic.draw(canvas);
   }
  }
 }

 /**
  * These static accessors read the fields without taking the lock.
  */
 public static final int getFacing(GraphicOverlay overlay) {
  return overlay.facing;
 }

 public static final float getHeightScale(GraphicOverlay overlay) {
  return overlay.heightScale;
 }

 public static final float getWidthScale(GraphicOverlay overlay) {
  return overlay.widthScale;
 }
}
