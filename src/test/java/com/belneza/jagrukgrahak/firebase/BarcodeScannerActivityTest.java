/*
 * Drives BarcodeScannerActivity through Robolectric's camera shadow. startScanner registers a back
 * camera, answers the camera permission request, fires surfaceCreated on the preview surface, and
 * then reads the Camera the activity opened. frame builds a synthetic NV21 preview buffer,
 * optionally with an EAN-13 drawn by ZXing, and the tests feed it through invokePreviewCallback as
 * if the camera had produced it. The tests check that a decoded code finishes the activity with
 * RESULT_OK and a code extra, that a blank frame keeps it open, and that the flash icon toggles
 * the torch.
 */
package com.belneza.jagrukgrahak.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.belneza.smartconsumer.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerActivityTest {
    /**
     * 8901234567890 is a valid EAN-13, which ZXing's writer requires. The digits in odd places sum
     * to 8+0+2+4+6+8=28 and those in even places to 9+1+3+5+7+9=34. Then 28+3×34=130, which is
     * already a multiple of ten, so the check digit is 0.
     */
    private static final String GTIN = "8901234567890";

    private BarcodeScannerActivity activity;

    @Test
    public void ean13InFrontOfTheCameraComesBackAsTheCode() throws Exception {
        Camera camera = startScanner();

        shadowOf(camera).invokePreviewCallback(frame(camera, GTIN));
        // Idling lets the result of the detection reach the activity on the main looper before its
        // finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(GTIN, shadowOf(activity).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void frameWithoutBarcodeLeavesTheScannerOpen() throws Exception {
        Camera camera = startScanner();

        // A null code gives a plain white frame, in which nothing can be decoded.
        shadowOf(camera).invokePreviewCallback(frame(camera, null));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void flashIconTurnsTheTorchOnAndOff() throws Exception {
        Camera camera = startScanner();
        android.widget.ImageView flash = activity.findViewById(R.id.iv_flash);

        // The same icon toggles the flash: the first click sets torch mode and the second sets it
        // off.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    // Opens the scanner as a new user: it asks for the camera, gets it, and its preview surface appears.
    private Camera startScanner() {
        // Camera id 0 is registered as back-facing, so the activity finds a back camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        activity = Robolectric.buildActivity(BarcodeScannerActivity.class).setup().get();

        // The first requested permission must be CAMERA. The grant is recorded in the shadow, and
        // the result is then delivered by hand, because no system dialog runs under Robolectric.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling runs the work the activity posted after the grant, which is what makes the
        // preview view appear in its container.
        shadowOf(Looper.getMainLooper()).idle();

        // The shadow's FakeSurfaceHolder never creates a surface on its own, so surfaceCreated is
        // called by hand on every registered callback. The list is copied first, so a callback
        // that registers or removes callbacks cannot disturb the loop.
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The Camera is read by reflection from the activity's cameraSource field and then from
        // that object's camera field.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraSource"), "camera");
    }

    // A white NV21 preview frame, with the EAN-13 of gtin drawn black in its middle when gtin is given.
    private static byte[] frame(Camera camera, String gtin) throws Exception {
        // NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes.
        // For a 640×480 preview that is 307,200 + 153,600 = 460,800 bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // A luma of 0xFF makes the frame white, and a chroma of 0x80 makes it colourless.
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 0xFF);
        Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 0x80);
        if (gtin != null) {
            // The barcode is drawn half the frame's width by a quarter of its height. left and top
            // centre it, and only luma bytes are set to black.
            BitMatrix bars = new MultiFormatWriter().encode(gtin, BarcodeFormat.EAN_13, size.width / 2, size.height / 4);
            int left = (size.width - bars.getWidth()) / 2;
            int top = (size.height - bars.getHeight()) / 2;
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    if (bars.get(x, y)) {
                        nv21[(top + y) * size.width + left + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }
}
