/*
 * Converts the frame pixel by pixel into an ARGB_8888 bitmap, then returns a second bitmap that is
 * rotated.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import java.nio.ByteBuffer;

/**
 * Turns an NV21 camera frame into a Bitmap, rotated upright by the frame's rotation (quarter turns
 * clockwise). NV21 is the full-size luminance plane followed by interleaved V and U samples, one pair
 * per 2x2 block.
 */
public final class BitmapUtils {
 public static Bitmap getBitmap(ByteBuffer data, FrameMetadata metadata) {
  int width = metadata.getWidth();
  int height = metadata.getHeight();
  // Duplicating and rewinding reads from the start without moving the caller's buffer position.
  ByteBuffer frame = data.duplicate();
  frame.rewind();
  // NV21 needs width*height*3/2 bytes, for example 460800 for 640x480. A shorter buffer makes get
  // throw.
  byte[] bytes = new byte[width * height * 3 / 2];
  frame.get(bytes);
  int[] colors = new int[width * height];
  for (int y = 0; y < height; y++) {
   for (int x = 0; x < width; x++) {
    int luma = bytes[y * width + x] & 0xFF;
    // x & ~1 rounds x down to an even number, so each 2x2 block shares one V,U pair. For x=5, y=3
    // at width 640, the pair starts at 307200+640+4.
    int chroma = width * height + (y / 2) * width + (x & ~1);
    int v = (bytes[chroma] & 0xFF) - 128;
    int u = (bytes[chroma + 1] & 0xFF) - 128;
    colors[y * width + x] = Color.rgb(clamp(luma + 1.402F * v), clamp(luma - 0.344F * u - 0.714F * v), clamp(luma + 1.772F * u));
   }
  }
  Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
  Matrix matrix = new Matrix();
  matrix.postRotate(metadata.getRotation() * 90);
  return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
 }

 private static int clamp(float value) {
  // The cast truncates toward zero before clamping, so 300.7 gives 255 and -3.2 gives 0.
  return Math.max(0, Math.min(255, (int) value));
 }
}
