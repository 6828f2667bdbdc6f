/*
 * Fills a product's regulatory panel from the JSON text stored in preferences under
 * "product_complete_details": an FSSAI licence number, a recall notice, or a no-data view.
 * onViewCreated first checks "fssai_exempted", then fills the recall notice, then walks
 * attributes, regulatory_data and child to find the licence. The method returns early once that
 * walk parses without error, so only the exempted path and a parse failure fall through to the
 * no-data view.
 */
package app.product.info

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.smartconsumer.R
import kotlinx.android.synthetic.main.fragment_regularity.*
import org.json.JSONException
import org.json.JSONObject

class RegularityFragment : Fragment() {

    companion object {
        fun newInstance() = RegularityFragment().apply {
            arguments = Bundle()
        }
    }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      val appPreferences: AppPreferences = AppPreferences.HOLDER.getOrCreate(activity)!!
      val str = appPreferences.getString("product_complete_details", "")
      // Empty stored details read as an empty object and end at the no-data view.
      val obj = JSONObject(str.ifEmpty { "{}" })
      // An exempted product hides the data layout and skips all other steps, ending at the no-data
      // view below.
      if (obj.has("fssai_exempted") && obj.getInt("fssai_exempted") == 1) {
         llData.visibility = View.GONE
      } else {
         llData.visibility = View.VISIBLE
         tvNoData.visibility = View.GONE

         try {
            if (obj.has("recall_info")) {

               val recallGetObj = obj.getJSONObject("recall_info")
               if (recallGetObj.has("batch_no")) {
                  // Both an empty value and the literal text "null" count as no batch, so no
                  // recall views are shown for them.
                  if (recallGetObj.getString("batch_no") != ""
                     && recallGetObj.getString("batch_no") != "null"
                  ) {
                     // batch no value
                     val batchNo = recallGetObj.getString("batch_no")

                     tvRecallfss.text = (("Following batch or batches of this product is under recall, " +
                             "Please check the product label before use.\n" +
                             batchNo))

                     tvRecallFssai.visibility = View.VISIBLE
                     rlReccall.visibility = View.VISIBLE
                  }
               }
            }
         } catch (e: JSONException) {
            e.printStackTrace()
         }
         try {
            // Parses the original text again, not the "{}" fallback, so empty stored details throw
            // here and end at the no-data view.
            val jobjKeyValueList = JSONObject(str)
            if (jobjKeyValueList.has("attributes")) {
               // Each level is read as text and parsed again, so attributes, regulatory_data and
               // child may each be a nested object or a string of JSON.
               val obj = JSONObject(jobjKeyValueList.getString("attributes"))
               if (obj.has("regulatory_data")) {
                  val regulatory_data = JSONObject(obj.getString("regulatory_data"))
                  if (regulatory_data.has("child")) {
                     val child = JSONObject(regulatory_data.getString("child"))
                     if (child.has("fssai_lic._no.")) {
                        val value = child.getString("fssai_lic._no.")
                        if (value.isNotEmpty()) {
                           llFssaLic.visibility = View.VISIBLE
                           tvPackagingLevel.text =
                              if (child.getString("fssai_lic._no.").contains(",")) {
                                 var lic = ""
                                 // Each comma-separated item gets its own line, and only trailing
                                 // empty items are dropped. Example: "A,B," splits into A, B and
                                 // an empty item, which gives A, a line break, B, a line break.
                                 for (item in child.getString("fssai_lic._no.").split(",").dropLastWhile { it.isEmpty() }) {
                                    lic += item + "\n"
                                 }
                                 lic
                              } else {
                                 child.getString("fssai_lic._no.")
                              }
                        }
                     }
                     // Links are made clickable whenever child exists, even when no licence was
                     // found.
                     tvPackagingLevel.isClickable = true
                     tvPackagingLevel.movementMethod = LinkMovementMethod.getInstance()
                  }
               }
            }
            // Returning here skips the no-data view even when attributes or an inner level is
            // missing, which leaves the data layout visible without a licence.
            return
         } catch (e: JSONException) {
            e.printStackTrace()
         }

      }
      // Reached when the product is FSSAI exempted or the regulatory data could not be parsed
      tvNoData.visibility = View.VISIBLE
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {
      // Inflate the layout for this fragment
      return inflater.inflate(R.layout.fragment_regularity, container, false)
   }
}
