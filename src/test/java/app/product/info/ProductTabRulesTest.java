/*
 * Stores a small product JSON through ProductTabsTest.open and compares the visible texts from
 * ProductTabsTest.shown. Each expected string is the tab's texts joined by "|", and an empty one
 * means the root view is hidden. Most cases feed a missing, empty or exempting field and expect
 * the tab's fallback message. Others check a link that opens nothing, the absence of a dialog, a
 * text colour, and row reuse in a long list.
 */
package app.product.info;

import static app.product.info.ProductTabsTest.open;
import static app.product.info.ProductTabsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belneza.smartconsumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The branches the tab fragments choose between: no data, hidden rows, exempted, the ecomm_url
 * forms, authenticated or not.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTabRulesTest {

    /**
     * Ends with a comma so a test can append further fields inside the same object.
     */
    private static final String BASIC = "'name':'Tea','brand':'Leaf','gtin':'8901','description':'d',"
            + "'category':'Food','sub_category':'Tea',";

    @Test
    public void basicInformationUnavailableShowsNoData() {
        assertEquals("|Product not available",
                shown(open("Basic Product Information", "{'product_availability':0}")));
    }

    /**
     * Width "1" and depth "2" still show with the empty unit, as "1 " and "2 ", because each value
     * is joined to its unit by a space.
     */
    @Test
    public void basicInformationHidesEmptyRows() {
        // "ea" takes gross_content as given, and empty it hides the gross row; so do an empty
        // height and unit, and an empty url hides the website.
        assertEquals("|Tea|Leaf|8901|d|Food/Tea|1 |2 ", shown(open("Basic Product Information", "{" + BASIC
                + "'weights_and_measures':{'measurement_unit':'EA','gross_content':''},"
                + "'dimensions':{'height':'','width':'1','depth':'2','measurement_unit':''},'url':''}")));
    }

    @Test
    public void basicInformationLeafletWithoutLinkOpensNothing() {
        // Clicking a leaflet row that has link_text but no link starts no activity.
        Fragment f = open("Basic Product Information", "{'leaflet_info':{'link_text':'Leaflet'}}");
        assertNull(ProductTabsTest.clicked(f, f.requireView().findViewById(R.id.tvLInkValue)));
    }

    @Test
    public void detailedInformationSkipsEmptyAttributesAndCaseConfiguration() {
        // An empty attributes array and an empty case_configuration add no rows, while
        // marketing_info still appears under its heading. A "colour" key shows as "Colour : ".
        assertEquals("|About This Product : |Fresh", shown(open("Detailed Product Information",
                "{'attributes':[],'case_configuration':'','marketing_info':'Fresh'}")));
        assertEquals("|Colour : |green", shown(open("Detailed Product Information",
                "{'attributes':{'colour':'green'},'case_configuration':''}")));
    }

    @Test
    public void brandWithoutDetailsOrCompanyShowsNoData() {
        // An empty stored string leaves the root hidden, hence the empty result. An empty
        // company_detail object counts as missing, the same as none at all.
        assertEquals("", shown(open("Brand Name & Address", "")));
        assertEquals("|No data available|Leaf", shown(open("Brand Name & Address", "{'brand':'Leaf'}")));
        assertEquals("|No data available|Leaf", shown(open("Brand Name & Address", "{'brand':'Leaf','company_detail':{}}")));
    }

    @Test
    public void fssaiWithoutDetailsShowsNoData() {
        assertEquals("|No data available", shown(open("FSSAI", "")));
    }

    @Test
    public void detailedInformationWithoutSectionsShowsNoData() {
        // Here both sections are the string "[]" rather than arrays, and with no marketing_info
        // nothing is left to list.
        assertEquals("|No data available",
                shown(open("Detailed Product Information", "{'attributes':'[]','case_configuration':'[]'}")));
    }

    /**
     * The 31 attribute rows (k0 to k29 and z) plus the Case Configuration row make 32 rows, more
     * than a 400 px list shows at once. Scrolling to 31, 26, 21, 16, 11, 6 and 1 makes the list
     * reuse row views. Each laid-out row must show its rvMrps pack list only if it is the Case
     * Configuration row.
     */
    @Test
    public void detailedInformationRecycledRowsDropThePackList() {
        StringBuilder product = new StringBuilder("{'attributes':{");
        for (int i = 0; i < 30; i++) {
            product.append("'k").append(i).append("':'v',");
        }
        product.append("'z':'v'},'case_configuration':[{'gtin':'1'}]}");
        Fragment f = open("Detailed Product Information", product.toString());
        RecyclerView rv = f.requireView().findViewById(R.id.rvData);
        for (int position = 31; position >= 0; position -= 5) {
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 400);
            for (int i = 0; i < rv.getChildCount(); i++) {
                View row = rv.getChildAt(i);
                String key = ((TextView) row.findViewById(R.id.tvSeries)).getText().toString();
                // The row key is the assertion message, so a failure names the row.
                assertEquals(key, key.equals("Case Configuration : ") ? View.VISIBLE : View.GONE,
                        row.findViewById(R.id.rvMrps).getVisibility());
            }
        }
    }

    @Test
    public void deactivatedBrandShowsNoDataAndNoDialog() {
        // amnesty "1" together with the company name "DeActivated" gives no data and no dialog,
        // whereas the full product in ProductTabsTest does open one.
        assertEquals("|No data available", shown(open("Brand Name & Address",
                "{'brand':'Leaf','company_detail':{'name':'DeActivated','amnesty':'1'}}")));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fssaiExemptedShowsNoData() {
        // The exemption hides even recall_info, which this tab otherwise shows.
        assertEquals("|No data available",
                shown(open("FSSAI", "{'fssai_exempted':'1','recall_info':{'batch_no':'B1'}}")));
    }

    @Test
    public void gstExemptedWithoutHsCodeShowsNoData() {
        // gst_exempted is a number here, and with an empty hs_code the igst value is not shown
        // either.
        assertEquals("|No data available",
                shown(open("Goods and Service Tax", "{'gst_exempted':1,'hs_code':'','igst':'5'}")));
    }

    @Test
    public void mrpOverseasAndInstitutionalShowMessages() {
        assertEquals("|This product is meant for overseas market and not to be sold in India.",
                shown(open("MRP", "{'target_market':'Overseas','mrp':''}")));
        assertEquals("|This product is not meant for Retail market.",
                shown(open("MRP", "{'target_market':'institutional','mrp':''}")));
    }

    @Test
    public void authenticationWithoutDataShowsNoDataOrUnavailable() {
        // A product without authorization gives no data, while an empty stored string gives the
        // unavailable message instead.
        assertEquals("|No data available", shown(open("Product Authentication", "{'name':'Tea'}")));
        assertEquals("|This service is temporarily unavailable.", shown(open("Product Authentication", "")));
    }

    @Test
    public void realMedsWithoutSerialIsNotAuthenticated() {
        // An empty incidentId leaves the serial empty and brings the warning in place of the
        // authenticated message. The colour assert pins the text colour of the third row, the
        // Message value.
        Fragment f = open("RealMeds", "{'incidentId':'','name':'Pill'}");
        assertEquals("|Product Name : |Pill|Serial No : |Message : |Do not consume this pack, kindly contact"
                + " customer care number as mentioned on pack.", shown(f));
        RecyclerView rv = f.requireView().findViewById(R.id.rvData);
        assertEquals(0xffcc0000, ((TextView) rv.getChildAt(2).findViewById(R.id.tvSeriesNo)).getCurrentTextColor());
    }

    @Test
    public void buyThisProductTakesCommaListSingleOrEmpty() {
        // A comma-separated string splits into one row per URL, each shown by its host. A single
        // URL gives one row, and an empty string gives no data.
        assertEquals("|a.example|b.example",
                shown(open("Buy this Product", "{'ecomm_url':'https://a.example/x,https://b.example/y'}")));
        assertEquals("|c.example", shown(open("Buy this Product", "{'ecomm_url':'https://c.example/z'}")));
        assertEquals("|No data available", shown(open("Buy this Product", "{'ecomm_url':''}")));
    }
}
