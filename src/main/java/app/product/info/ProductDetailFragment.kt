/*
 * Fills a product details screen from the product JSON stored under "product_complete_details" in
 * AppPreferences, the same entry the MRP list reads. onViewCreated parses it once and wires an
 * underlined leaflet link that opens WebViewActivity. Then, unless "product_availability" is 0, it
 * writes name, brand, GTIN, description, category, weight and dimension rows, hiding rows whose
 * values are absent or blank. A website link is shown only for a non-empty "url" and opens through
 * openUrl. Fields are written in order, so a JSONException from a missing key stops at that point
 * and leaves the rest of the layout as inflated.
 */
package app.product.info

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.belneza.jagrukgrahak.activities.WebViewActivity
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.smartconsumer.R
import org.json.JSONException
import org.json.JSONObject

class ProductDetailFragment : Fragment() {

    /**
     * Hands the address to whatever app handles ACTION_VIEW. Failures such as no matching app
     * (ActivityNotFoundException) are printed and otherwise ignored.
     */
    private fun openUrl(url: String) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {
        /**
         * Creates the fragment with an empty arguments bundle, since onViewCreated takes its data
         * from preferences.
         */
        fun newInstance() =
            ProductDetailFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_basic_onformation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val appPreference = AppPreferences.HOLDER.getOrCreate(activity)!!
        var data = appPreference.getString("product_complete_details", "")
        // With nothing stored, the screen keeps its inflated defaults.
        if (data != "") {
            try {
                var jsonObject: JSONObject = JSONObject(data);
                // The leaflet link is set up before the availability check, so it is wired even
                // for unavailable products.
                if (jsonObject.has("leaflet_info")) {

                    var leafletObj = jsonObject.getJSONObject("leaflet_info");
                    var tvLink = view.findViewById<TextView>(R.id.tvLInkValue)
                    tvLink.setText(leafletObj.getString("link_text"))
                    // OR-ing the underline flag keeps the paint flags the TextView already had.
                    view.findViewById<TextView>(R.id.tvLInkValue).setPaintFlags(view.findViewById<TextView>(R.id.tvLInkValue).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG);
                    view.findViewById<TextView>(R.id.tvLInkValue).setOnClickListener(View.OnClickListener {
                        // Without a "link" the tap opens nothing.
                        try {
                            // The "link" value is read at tap time and passed to WebViewActivity
                            // as the "url" extra.
                            startActivity(
                                Intent(
                                    activity,
                                    WebViewActivity::class.java
                                ).putExtra("url", leafletObj.getString("link"))
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    })
                }
                // getInt throws for a non-numeric value, which skips every field below. A value of
                // 0 swaps the detail scroll view for the no-data message; any other value, or no
                // key, shows the details.
                if (jsonObject.has("product_availability") && jsonObject.getInt("product_availability")==0) {
                   view.findViewById<NestedScrollView>(R.id.nvData).visibility=View.GONE
                    view.findViewById<TextView>(R.id.tvNoData).visibility=View.VISIBLE
                } else {
                    // getString throws when a key is absent, so a product missing "name" shows
                    // none of the fields below.
                    view.findViewById<TextView>(R.id.tvName).setText(jsonObject.getString("name"))
                    view.findViewById<TextView>(R.id.tvBrand)
                        .setText(jsonObject.getString("brand"))
                    view.findViewById<TextView>(R.id.tvGtin).setText(jsonObject.getString("gtin"))
                    view.findViewById<TextView>(R.id.tvProductDesc)
                        .setText(jsonObject.getString("description"))
                    // Joins category and sub-category with a slash; for example, "Food" and
                    // "Snacks" give "Food/Snacks".
                    var commodity =
                        jsonObject.getString("category") + "/" + jsonObject.getString("sub_category")
                    view.findViewById<TextView>(R.id.tvCommodity).setText(commodity)

                    // The value is turned back into text and parsed as its own object, so it may
                    // be either a nested object or a string holding JSON; a missing key throws.
                    var weights: String = jsonObject["weights_and_measures"].toString()
                    val weightmeasureobj = JSONObject(weights)
                    if (weightmeasureobj.has("net_content")) {
                        var net_content: String = weightmeasureobj.getString("net_content")
                        view.findViewById<TextView>(R.id.tvNetContent).setText(net_content)
                    }
                    // Value and unit are joined with a space; for example, "500" and "g" become
                    // "500 g".
                    if (weightmeasureobj.has("net_weight") && weightmeasureobj.has("measurement_unit")) {
                        var net_weight: String = weightmeasureobj.getString("net_weight") + " " +
                                weightmeasureobj.getString("measurement_unit")
                        view.findViewById<TextView>(R.id.tvNetWeight).setText(net_weight)
                    }
                    // Reads "measurement_unit" without a has() check, so a weights object lacking
                    // it throws here. Units "other" or "ea", compared case-insensitively, use
                    // "gross_content" as is, with no unit appended.
                    if ((weightmeasureobj.getString("measurement_unit").toLowerCase().equals("other") ||
                                weightmeasureobj.getString("measurement_unit").toLowerCase()
                                    .equals("ea"))
                    ) {
                        var gross_content: String = weightmeasureobj.getString("gross_content")
                        // An empty gross_content hides the gross row; the text is still set
                        // afterwards.
                        if (gross_content.equals("")) {
                            view.findViewById<LinearLayout>(R.id.llGross).visibility = View.GONE
                        }
                        view.findViewById<TextView>(R.id.tvGValue).setText(gross_content)

                    } else {
                        // For other units the gross weight gets the unit appended, as with net
                        // weight.
                        if (weightmeasureobj.has("gross_weight") && weightmeasureobj.has("measurement_unit")) {
                            var gross_weight: String = weightmeasureobj.getString("gross_weight") + " " + weightmeasureobj.getString(
                                "measurement_unit"
                            )
                            view.findViewById<TextView>(R.id.tvGValue).setText(gross_weight)
                            // Because a space is always inserted, the row is hidden only when both
                            // weight and unit are blank. For example, "" and "" give " ", which
                            // trims to empty, while "" and "g" give " g" and stay visible. The
                            // trim treats every character up to space, including control
                            // characters, as blank.
                            if (view.findViewById<TextView>(R.id.tvGValue).text.toString().trim { it <= ' ' } == "") {
                                view.findViewById<LinearLayout>(R.id.llGross).visibility = View.GONE
                            }
                        } else {
                            // Without gross_weight or a unit, the gross row is hidden.
                            view.findViewById<LinearLayout>(R.id.llGross).visibility = View.GONE

                        }

                    }
                    // Dimensions are re-parsed the same way as weights. Height, width and depth
                    // each use the single "measurement_unit" of this object.
                    var dimensions: String = jsonObject["dimensions"].toString()
                    val dimensionmeasureobj = JSONObject(dimensions)
                    // Each dimension follows one rule: it is shown as value plus unit, and hidden
                    // when absent or when both parts are blank.
                    if (dimensionmeasureobj.has("height") && dimensionmeasureobj.has("measurement_unit")) {
                        var height: String = dimensionmeasureobj.getString("height") + " " + dimensionmeasureobj.getString(
                            "measurement_unit"
                        )
                        view.findViewById<TextView>(R.id.tvHeightValue).setText(height)
                        if (view.findViewById<TextView>(R.id.tvHeightValue).text.toString()
                                .trim { it <= ' ' } == ""
                        ) {
                            view.findViewById<LinearLayout>(R.id.llHeight).visibility = View.GONE
                        }
                    } else {
                        view.findViewById<LinearLayout>(R.id.llHeight).visibility = View.GONE

                    }

                    if (dimensionmeasureobj.has("width") && dimensionmeasureobj.has("measurement_unit")) {
                        var width: String =
                            dimensionmeasureobj.getString("width") + " " + dimensionmeasureobj.getString(
                                "measurement_unit"
                            )
                        view.findViewById<TextView>(R.id.tvWidthValue).setText(width)
                        if (view.findViewById<TextView>(R.id.tvWidthValue).text.toString()
                                .trim { it <= ' ' } == ""
                        ) {
                            view.findViewById<LinearLayout>(R.id.llWidth).visibility = View.GONE
                        }
                    } else {
                        view.findViewById<LinearLayout>(R.id.llWidth).visibility = View.GONE
                    }

                    if (dimensionmeasureobj.has("depth") && dimensionmeasureobj.has("measurement_unit")) {
                        var depth: String =
                            dimensionmeasureobj.getString("depth") + " " + dimensionmeasureobj.getString(
                                "measurement_unit"
                            )
                        view.findViewById<TextView>(R.id.tvDepthValue).setText(depth)
                        if (view.findViewById<TextView>(R.id.tvDepthValue).text.toString()
                                .trim { it <= ' ' } == ""
                        ) {
                            view.findViewById<LinearLayout>(R.id.llDepth).visibility = View.GONE
                        }
                    } else {
                        view.findViewById<LinearLayout>(R.id.llDepth).visibility = View.GONE
                    }


                    // The website row appears only for a present, non-empty "url".
                    if (jsonObject.has("url") && jsonObject.getString("url") != null && jsonObject.getString(
                            "url"
                        ) != ""
                    ) {
                        view.findViewById<TextView>(R.id.tvWebsite).visibility = View.VISIBLE

                        view.findViewById<TextView>(R.id.tvWebsite).setOnClickListener {
                            // The URL is read again when tapped and passed to openUrl.
                            var url: String = "";
                            try {
                                url = jsonObject.getString("url")
                                openUrl(url)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        view.findViewById<TextView>(R.id.tvWebsite).visibility = View.GONE
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
