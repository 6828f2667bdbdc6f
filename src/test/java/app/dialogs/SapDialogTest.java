/*
 * Drives SapDialog under Robolectric and reads back what it leaves in AppPreferences under the
 * GCPDATASAP key. An empty id keeps the dialog open with a toast and writes nothing. A filled id
 * closes the dialog and stores a SapProduct holding the GTIN given to the constructor and the
 * typed id. The second test feeds that stored id into SapDataDialog, so the two dialogs are linked
 * only through the preference.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.complaint.model.SapProduct;

@RunWith(RobolectricTestRunner.class)
public class SapDialogTest {
    private AppCompatActivity host;
    private SapDialog dialog;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The shared preferences instance outlives a test; this test's app gets its own.
        AppPreferences.HOLDER.setInstance(null);
        dialog = new SapDialog(host, "8901000000019");
        dialog.show();
    }

    @Test
    public void emptySapIdIsRefused() {
        dialog.findViewById(R.id.btSubmit).performClick();
        assertEquals("Please enter SAP id", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A null default comes back here, so the refused submit did not write the key.
        assertNull(AppPreferences.HOLDER.getOrCreate(host).getString("GCPDATASAP", null));
    }

    @Test
    public void sapIdIsStoredWithGtinAndShown() {
        ((EditText) dialog.findViewById(R.id.etNameConcern)).setText("SAP42");
        dialog.findViewById(R.id.btSubmit).performClick();
        assertFalse(dialog.isShowing());
        SapProduct stored = AppPreferences.HOLDER.getOrCreate(host).getObject("GCPDATASAP", SapProduct.class);
        assertEquals("8901000000019", stored.getGtin());
        assertEquals("SAP42", stored.getSapId());

        // SapDataDialog receives the id read back from preferences, not the typed text, and tv1
        // shows it after a fixed prefix.
        SapDataDialog data = new SapDataDialog(host, stored.getSapId());
        data.show();
        assertEquals("SAP ID- SAP42", ((TextView) data.findViewById(R.id.tv1)).getText().toString());
    }
}
