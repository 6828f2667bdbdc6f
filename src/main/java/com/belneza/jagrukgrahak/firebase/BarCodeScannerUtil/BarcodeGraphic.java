/*
 * Draws one detected barcode on the camera overlay as a white outlined box, with its raw value
 * written along the box's bottom edge. The constructor sets up both paints once. draw maps the
 * bounding box from image coordinates to overlay coordinates before painting, and throws when no
 * barcode was given.
 */
package com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.GraphicOverlay;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;

import kotlin.jvm.internal.Intrinsics;

public final class BarcodeGraphic   extends GraphicOverlay.Graphic {
    private final Paint outlinePaint;
    private final Paint textPaint;
    private final FirebaseVisionBarcode barcode;

    @Override
    public void draw(Canvas canvas) {
        if (this.barcode == null) {
            throw new IllegalStateException("Attempting to draw a null barcode.");
        } else {
            // Each edge is converted separately: x values go through translateX and y values
            // through scaleVertical from the overlay graphic base class, so the box follows the
            // preview's scaling.
            RectF rect = new RectF(this.barcode.getBoundingBox());
            rect.left = translateX(rect.left);
            rect.top = scaleVertical(rect.top);
            rect.right = translateX(rect.right);
            rect.bottom = scaleVertical(rect.bottom);
            Intrinsics.checkNotNull(canvas);
            canvas.drawRect(rect, this.outlinePaint);
            String text = this.barcode.getRawValue();
            Intrinsics.checkNotNull(text);
            // The text baseline sits on the box's bottom-left corner, so the text rises into the
            // box. A null raw value fails the check above instead.
            canvas.drawText(text, rect.left, rect.bottom, this.textPaint);

        }
    }

    public BarcodeGraphic( GraphicOverlay overlay, FirebaseVisionBarcode barcode) {
        super(overlay);
        this.barcode = barcode;
        this.outlinePaint = new Paint();
        // The stroke is 4 px and the text size is 54 px.
        this.outlinePaint.setColor(Color.WHITE);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(4.0F);
        this.textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(54.0F);
    }
}
