/*
 * Holds the width, height, rotation and format of a camera frame as values that cannot change once
 * built. The usual way to make one is the Builder, whose setters chain and whose build copies the
 * values set so far.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common;

public final class FrameMetadata {
 private final int width;
 private final int height;
 private final int rotation;
 private final int format;

 private FrameMetadata(int width, int height, int rotation, int format) {
  this.width = width;
  this.height = height;
  this.rotation = rotation;
  this.format = format;
 }

 /**
  * Public constructor that ignores the marker argument and passes the four values to the private
  * constructor.
  */
 public FrameMetadata(int width, int height, int rotation, int format, kotlin.jvm.internal.DefaultConstructorMarker marker) {
  this(width, height, rotation, format);
 }


 public final int getRotation() {
  return rotation;
 }

 public final int getWidth() {
  return width;
 }

 public final int getHeight() {
  return height;
 }


 /**
  * Carried along but not read by VisionProcessorBase, which always declares NV21.
  */
 public final int getFormat() {
  return format;
 }


 /**
  * Any field never set stays 0 in the built object. build copies the current ints, so changing the
  * builder afterwards leaves instances already built unchanged.
  */
 public static final class Builder {
  private int width;
  private int height;
  private int rotation;
  private int format;

  public final Builder setWidth(int width) {
   this.width = width;
   return this;
  }

  public final Builder setHeight(int height) {
   this.height = height;
   return this;
  }

  public final Builder setRotation(int rotation) {
   this.rotation = rotation;
   return this;
  }

  public final Builder setFormat(int format) {
   this.format = format;
   return this;
  }

  public final FrameMetadata build() {
   return new FrameMetadata(this.width, this.height, this.rotation, this.format);
  }
 }

}
