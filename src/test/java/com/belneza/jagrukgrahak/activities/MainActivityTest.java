/*
 * Checks the three ways MainActivity leads to products. A typed GTIN and search start PD with a
 * gtin extra. A scan started for a result returns a code that is passed on the same way. Recent
 * products saved in AppPreferences beforehand fill the recent list. Intents are read from the
 * activity shadow, and the scanner's reply is injected with receiveResult instead of running the
 * scanner.
 */
package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belneza.jagrukgrahak.firebase.BarcodeScannerActivity;
import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import app.complaint.model.ProductInfo;
import app.complaint.model.ProductListResponse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void typedGtinOpensTheProductScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.etGtin)).setText("8901000000019");
        main.findViewById(R.id.btnSearch).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PD.class.getName(), next.getComponent().getClassName());
        // The typed text is passed on unchanged as the gtin extra.
        assertEquals("8901000000019", next.getStringExtra("gtin"));
    }

    @Test
    public void scannedCodeOpensTheProductScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnScan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BarcodeScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The scanner's result carries the code in a code extra, which MainActivity forwards as
        // gtin.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("code", "8901000000026"));
        assertEquals("8901000000026", shadowOf(main).getNextStartedActivity().getStringExtra("gtin"));
    }

    @Test
    public void recentProductsAreListed() {
        ProductInfo product = new ProductInfo();
        product.setName("Roasted Peanuts");
        product.setGtinNumber("8901000000019");
        ProductListResponse recent = new ProductListResponse();
        recent.setRPS(Collections.singletonList(product));
        // This plain activity only supplies a context for the preference holder and is never set
        // up.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Stored under the key PDTest also reads the recent list from, and saved before
        // MainActivity is created so the list is filled when it starts.
        AppPreferences.HOLDER.getOrCreate(context).putObject("recent_prdoducts", recent);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One saved product gives one row.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvRecent)).getAdapter().getItemCount());
    }
}
