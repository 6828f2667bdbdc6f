/*
 * A broadcast to RateReceiver resets the stored ISRated value to an empty string. The key stays
 * present, since a removed key would return the default null.
 */
package com.belneza.jagrukgrahak.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belneza.jagrukgrahak.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateReceiverTest {

    @Test
    public void broadcastClearsTheRatedFlag() {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.HOLDER.getOrCreate(app).putString("ISRated", "ISRated");
        app.sendBroadcast(new Intent(app, RateReceiver.class));
        // Idling the main looper is what delivers the broadcast before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppPreferences.HOLDER.getOrCreate(app).getString("ISRated", null));
    }
}
