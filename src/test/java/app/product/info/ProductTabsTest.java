/*
 * Builds each product tab the way TabPagerAdapter does for a one-title list, after writing a
 * product JSON into AppPreferences under product_complete_details. It then flattens the fragment's
 * visible views into one "|"-joined string and compares that. open, shown and clicked are
 * package-visible so ProductTabRulesTest can reuse them. Link tests click a view and read the next
 * started activity from the host's shadow, and the brand test also submits the dialog that tab
 * opens.
 */
package app.product.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.PaytmDialog;
import app.series.TabPagerAdapter;

import com.belneza.jagrukgrahak.activities.PA;
import com.belneza.jagrukgrahak.activities.WebViewActivity;
import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Opens each tab title of TabPagerAdapter on one stored product and reads what its fragment shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTabsTest {

    /**
     * One product fills every tab, with values distinct enough that each expected string shows
     * where a field went. For example, gross_weight "120" with unit "g" comes out as "120 g".
     */
    static final String PRODUCT = "{'name':'Tea','brand':'Leaf','gtin':'8901','description':'Green tea',"
            + "'category':'Food','sub_category':'Tea','url':'https://leaf.example',"
            + "'weights_and_measures':{'net_weight':'100','measurement_unit':'g','gross_weight':'120'},"
            + "'dimensions':{'height':'10','width':'5','measurement_unit':'cm'},"
            + "'leaflet_info':{'link_text':'Leaflet','link':'https://leaf.example/l.pdf'},"
            + "'attributes':{'colour':'green','nutrition':{'child':{'fat':'1 g','salt':''}},"
            + "'regulatory_data':{'child':{'isi_no.':'<b>IS 123</b>','fssai_lic._no.':'111,222'}},"
            + "'agmark':{'child':{'grade':'A'}}},"
            + "'case_configuration':[{'gtin':'1','quantity':'10','height':'2','width':'3','depth':'4','weight':'5',"
            + "'pack_type':'box','weight_measurement_unit':'kg','dimension_measurement_unit':'cm'}],"
            + "'company_detail':{'name':'Leaf Co','amnesty':'1',"
            + "'address':{'address1':'1 Road','city':'Pune','pincode':'411001','country':'India'}},"
            + "'recall_info':{'batch_no':'B1'},'qrdata':{'lot':'L1'},'bee':{'star_rating':'5'},"
            + "'hs_code':'0902','igst':'5','sgst':'2.5','target_market':'domestic',"
            + "'mrp':[{'mrp':'45.00','location':'All India','activation_date':'2021-03-05'}],"
            + "'authorization':{'maker':{'made_by':'Leaf'},'seal':'ok'},"
            + "'incidentId':'S1','batchNo':'B1','expiryDt':'2022-03-11T23:50:10.700Z',"
            + "'marketing_info':'Fresh tea','ecomm_url':['https://shop.example/tea'],"
            + "'consumer_care':{'contact_no':'1800','contact_person':'Ann','address':'null','email':''}}";

    /** Stores the product (single quotes stand for double ones) and adds the title's fragment. */
    static Fragment open(String title, String product) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The reset makes getOrCreate build an instance for this activity, and it must come before
        // the write so the product lands in that instance.
        AppPreferences.HOLDER.setInstance(null);
        AppPreferences.HOLDER.getOrCreate(activity).putString("product_complete_details", product.replace('\'', '"'));
        // getItem(0) asks the adapter for the fragment it maps the only title to.
        Fragment fragment = new TabPagerAdapter(activity.getSupportFragmentManager(),
                Collections.singletonList(title)).getItem(0);
        // commitNow attaches the fragment synchronously, so requireView works as soon as open
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The non-empty texts of the views left visible, joined by "|"; lists are laid out first. */
    static String shown(View view) {
        // A GONE or INVISIBLE view contributes nothing and its children are not visited, which is
        // how hidden rows drop out of the expected strings.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A RecyclerView has no row children until it is laid out. The list is 1000 px wide and at
        // most 2000 px high, so rows past that height are missing from the result.
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1000, 2000);
        }
        StringBuilder texts = new StringBuilder();
        // A view's own text comes before its children's, so a row with a key and a value reads
        // like "|Colour : |green".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    static String shown(Fragment fragment) {
        return shown(fragment.requireView());
    }

    /**
     * Returns null when the click starts no activity.
     */
    static Intent clicked(Fragment fragment, View view) {
        view.performClick();
        return shadowOf(fragment.requireActivity()).getNextStartedActivity();
    }

    @Test
    public void basicInformationShowsDetailsAndOpensLinks() {
        Fragment f = open("Basic Product Information", PRODUCT);
        // category and sub_category join with "/", weights and dimensions gain their unit, and the
        // url shows as the "Visit Website" row.
        assertEquals("|Tea|Leaf|8901|Green tea|Food/Tea|100 g|120 g|10 cm|5 cm|Leaflet|Visit Website", shown(f));
        // The leaflet opens WebViewActivity with the link as its url extra, while the website goes
        // out as an ACTION_VIEW intent.
        Intent leaflet = clicked(f, f.requireView().findViewById(R.id.tvLInkValue));
        assertEquals(WebViewActivity.class.getName(), leaflet.getComponent().getClassName());
        assertEquals("https://leaf.example/l.pdf", leaflet.getStringExtra("url"));
        Intent site = clicked(f, f.requireView().findViewById(R.id.tvWebsite));
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://leaf.example", site.getDataString());
    }

    /**
     * Nutrition drops its empty salt and shows fat indented. The pack row lists gtin and quantity,
     * then height, width and depth with cm, then weight with kg, then pack_type.
     */
    @Test
    public void detailedInformationShowsChildValuesAndPackList() {
        // regulatory_data and agmark are left out; the pack list comes through ProductAdapter.
        assertEquals("|Colour : |green|Nutrition : |  1 g"
                        + "|Case Configuration : |1|10|2 cm|3 cm|4 cm|5 kg|box|About This Product : |Fresh tea",
                shown(open("Detailed Product Information", PRODUCT)));
    }

    @Test
    public void brandNameAndAddressShowsRecallRowsAndAmnestyDialog() {
        Fragment f = open("Brand Name & Address", PRODUCT);
        // The address joins address1 and city with a newline and adds the pincode after a comma.
        // The recall notice ends with the batch on its own line, and qrdata's lot adds a row.
        assertEquals("|Leaf|Leaf Co|1 Road\nPune, 411001|Country of Origin: India|Product Recall"
                + "|Following batch or batches of this product is under recall, Please check the product label"
                + " before use.\nB1|Lot : |L1", shown(f));
        // amnesty "1" makes the tab open this dialog; its submit starts PA and closes the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PaytmDialog && dialog.isShowing());
        dialog.findViewById(R.id.btSubmit).performClick();
        assertEquals(PA.class.getName(),
                shadowOf(f.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bisShowsIsiNumber() {
        // isi_no. holds HTML bold tags and shows only their content, whereas the Others tab prints
        // the raw tags.
        assertEquals("|IS 123", shown(open("BIS", PRODUCT)));
    }

    @Test
    public void beeListsItsValues() {
        assertEquals("|Star Rating : |5", shown(open("BEE", PRODUCT)));
    }

    @Test
    public void fssaiShowsRecallAndLicences() {
        // fssai_lic._no. "111,222" splits on the comma into lines, each ending in a newline.
        assertEquals("|Product Recall|Following batch or batches of this product is under recall, Please check"
                + " the product label before use.\nB1|111\n222\n", shown(open("FSSAI", PRODUCT)));
    }

    @Test
    public void agmarkListsChildValues() {
        assertEquals("|Grade : |A", shown(open("AGMARK", PRODUCT)));
    }

    @Test
    public void gstHidesTheMissingCgstRow() {
        // The product has no cgst, so that row is hidden; hs_code shows under "HSN Code".
        assertEquals("|HSN Code|0902|IGST|5|SGST|2.5", shown(open("Goods and Service Tax", PRODUCT)));
    }

    @Test
    public void mrpListsPrices() {
        // "45.00" gains the rupee sign and "per unit", and activation_date is rewritten from
        // year-month-day to the short month form.
        assertEquals("|\u20B9 45.00 per unit|All India|Mar 05, 2021", shown(open("MRP", PRODUCT)));
    }

    @Test
    public void authenticationFlattensNestedValues() {
        // The nested maker object becomes lines that each start with a newline, and made_by shows
        // as "Made By".
        assertEquals("|Maker : |\nMade By : Leaf|Seal : |ok", shown(open("Product Authentication", PRODUCT)));
    }

    @Test
    public void realMedsShowsAuthenticatedProduct() {
        // expiryDt keeps only the date before "T", and incidentId is shown as the serial number.
        assertEquals("|Product Name : |Tea|GTIN : |8901|Batch No : |B1|Expiry Date : |2022-03-11|Serial No : |S1"
                + "|Message : |This product is authenticated", shown(open("RealMeds", PRODUCT)));
    }

    @Test
    public void marketingInformationShowsText() {
        assertEquals("|Fresh tea", shown(open("Marketing Information", PRODUCT)));
    }

    @Test
    public void buyThisProductListsHostsAndOpensLink() {
        Fragment f = open("Buy this Product", PRODUCT);
        assertEquals("|shop.example", shown(f));
        RecyclerView rv = f.requireView().findViewById(R.id.rvTes);
        // Here ecomm_url is a JSON array. The row shows only the host, and clicking it opens the
        // full URL as the intent's data.
        assertEquals("https://shop.example/tea", clicked(f, rv.getChildAt(0)).getDataString());
    }

    @Test
    public void consumerCareHidesEmptyAndNullFields() {
        // The string "null" in address and the empty email both hide their rows.
        assertEquals("|Contact Number|1800|Contact Person|Ann", shown(open("Consumer Care Details", PRODUCT)));
    }

    @Test
    public void othersListsAllAttributes() {
        // Unlike the detailed tab, Others also lists regulatory_data and agmark and prints child
        // keys as stored. It still drops the empty salt.
        assertEquals("|Colour : |green|Nutrition : |\nfat : 1 g|Regulatory Data : |\nisi_no. : <b>IS 123</b>"
                + "\nfssai_lic._no. : 111,222|Agmark : |\ngrade : A", shown(open("Others", PRODUCT)));
    }
}
