/*
 * Shows the product's MRP entries in a RecyclerView, reading the product JSON stored under
 * "product_complete_details" in AppPreferences rather than from fragment arguments. onViewCreated
 * parses that JSON once. For overseas or institutional products with an empty "mrp" it shows a
 * fixed notice in tvNoData; otherwise it hands the "mrp" array to MrpAdapter. Parse or lookup
 * failures are caught and leave the list without an adapter.
 */
package app.product.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.series.MrpAdapter
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.smartconsumer.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * This fragment class displays MRPs
 */
class MrpFragment : Fragment() {

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle, since all its data comes from stored
         * preferences.
         */
        fun newInstance() =
            MrpFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mrp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appPreference = AppPreferences.HOLDER.getOrCreate(activity)!!
        var data = appPreference.getString("product_complete_details", "")
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvMrps)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(data);
            // getString turns an array into its JSON text, so a non-empty "mrp" array never has
            // length zero here. This notice appears only for an empty "mrp" string with
            // target_market "Overseas" in any letter case. A missing "mrp" key throws instead and
            // lands in the catch.
            if (jsonObject.has("target_market") && (jsonObject.getString("target_market").toLowerCase()
                    .equals("overseas")) && (jsonObject.getString("mrp").length == 0)
            ) {
                view.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvNoData)
                    .setText("This product is meant for overseas market and not to be sold in India.")
            } else if (jsonObject.has("target_market") && (jsonObject.getString("target_market").toLowerCase()
                    .equals("institutional")) && (jsonObject.getString("mrp").length == 0)
            ) {
                view.findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvNoData)
                    .setText("This product is not meant for Retail market.")
            } else {
                // Any other market, or a non-empty "mrp", falls through to read "mrp" as an array;
                // a plain string there throws and is handled by the catch.
                view.findViewById<TextView>(R.id.tvNoData).visibility = View.GONE

                val mrpaArray: JSONArray =
                    jsonObject.getJSONArray("mrp");
                recyclerView.adapter = MrpAdapter(
                    activity!!,
                    mrpaArray
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Retries the same array lookup. If parsing failed earlier, jsonObject is still null
            // and the !! throws; the catch of Exception below absorbs that, so no adapter is set.
            try {
                view.findViewById<TextView>(R.id.tvNoData).visibility = View.GONE

                var mrpaArray: JSONArray =
                    jsonObject!!.getJSONArray("mrp");
                recyclerView.adapter = MrpAdapter(
                    activity!!,
                    mrpaArray
                )
            } catch (ex: Exception) {
                // no usable MRP list; leave the list empty
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
