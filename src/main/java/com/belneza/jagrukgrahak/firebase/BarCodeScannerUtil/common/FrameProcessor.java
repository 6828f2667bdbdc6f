/*
 * Contract for handling one frame's bytes and metadata, drawing onto an overlay, and stopping.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common;

import java.nio.ByteBuffer;

public interface FrameProcessor {
 void process(ByteBuffer data, FrameMetadata metadata, GraphicOverlay overlay);

 void stop();
}
