/*
 * Draws one bitmap over a GraphicOverlay, stretched to cover the whole canvas.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapGraphic extends GraphicOverlay.Graphic {
 private final Bitmap bitmap;

 @Override
 public void draw(Canvas canvas) {
  Intrinsics.checkNotNull(canvas);
  // A null source rect takes the whole bitmap, and the destination is the full canvas, so the
  // image is scaled to the canvas size with no regard to its aspect ratio.
  canvas.drawBitmap(this.bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
 }

 public BitmapGraphic(GraphicOverlay overlay, Bitmap bitmap) {
  super(overlay);
  Intrinsics.checkNotNullParameter(bitmap, "bitmap");

  Intrinsics.checkNotNull(overlay);
  this.bitmap = bitmap;
 }
}
