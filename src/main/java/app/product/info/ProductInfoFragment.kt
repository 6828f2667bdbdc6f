/*
 * Fills a product's brand, company, address, country of origin, recall notice and extra key-value
 * list from the JSON text stored in preferences under "product_complete_details". After
 * onCreateView inflates the layout, onViewCreated fills the company and address, then the recall
 * notice, then calls showKeyValueList, which reads the same preference again. A deactivated
 * company stops after the no-data view. Each of these three steps catches its own parse errors, so
 * a failure in one leaves the later ones to run.
 */
package app.product.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.complaint.model.KeyValue
import app.dialogs.PaytmDialog
import app.series.SeriesListAdapter
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.smartconsumer.R
import kotlinx.android.synthetic.main.frag_name_address.*
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

class ProductInfoFragment : Fragment() {

   companion object {
      /**
       * The arguments bundle is empty; all data comes from preferences, not from arguments.
       */
      fun newInstance() = ProductInfoFragment().apply {
          arguments = Bundle()
      }
   }

   /**
    * The dialog appears only when the company object has "amnesty" with the text "1"; any other
    * value, or no key, shows nothing.
    */
   private fun showAmnestyDialog(obj : JSONObject){
      if(obj.has("amnesty") && obj.getString("amnesty").equals("1")){
         PaytmDialog(activity!!).show()
      }

   }

   /**
    * Reads "qrdata" as a string of JSON and makes one KeyValue per key, with its value as text, in
    * key iteration order. Empty or unparsable stored text throws and is caught, so the
    * RecyclerView gets no adapter.
    */
   private fun showKeyValueList(){
      val appp = AppPreferences.HOLDER.getOrCreate(activity)!!
      val str = appp.getString("product_complete_details", "")
      try {
         val ob = JSONObject(str)
         if (ob.has("qrdata")) {
            val str_ = ob.getString("qrdata")
            val obj = JSONObject(str_)
            val list: ArrayList<KeyValue> = ArrayList()
            val iterator = obj.keys()
            while (iterator.hasNext()) {
               val key = iterator.next()
               val keyValue = KeyValue()
               keyValue.key = key
               val value = obj.getString(key)
               keyValue.value = value
               list.add(keyValue)
            }
            rvData.layoutManager = LinearLayoutManager(activity)
            rvData.adapter = SeriesListAdapter(activity!!, list)
         }
      } catch (e: JSONException) {
         e.printStackTrace()
      }
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      val appPreferences: AppPreferences = AppPreferences.HOLDER.getOrCreate(activity)!!
      val str = appPreferences.getString("product_complete_details", "")
      // Empty stored details read as an empty object, so the checks below still run.
      val obj = JSONObject(str!!.ifEmpty { "{}" })
      // Using the text and parsing again accepts "company_detail" either as a nested object or as
      // a string of JSON. A missing one reads as an empty object.
      val companyObj = JSONObject(obj.optString("company_detail", "{}"))

      // The name is compared in any letter case; a deactivated company shows only the no-data
      // view. A missing name fails in the block below, which shows the no-data view too.
      if (companyObj.optString("name").toLowerCase() == "deactivated") {
         rlData.visibility = View.GONE
         tvNoData.visibility = View.VISIBLE
      } else {
         if (str != "") {
            try {
               tvBrandName.text = obj.getString("brand")
               tvCompanyName.text = companyObj.getString("name")

               showAmnestyDialog(companyObj)

               // Going through toString accepts "address" as a nested object or a string of JSON;
               // a missing key throws and is caught below.
               val addressObj = JSONObject(companyObj.get("address").toString())

               // Built as address1, a line break, then city and pincode joined by a comma.
               tvAddress.text = (addressObj.getString("address1") + "\n"
                       + addressObj.getString("city") + ", "
                       + addressObj.getString("pincode"))

               tvCountry.text = "Country of Origin: ${addressObj.getString("country")}"

            } catch (e: Exception) {
               // Any failure, such as a missing brand, name or address field, hides the address
               // and shows the no-data view; text already set stays.
               e.printStackTrace()
               tvAddress.visibility = View.GONE
               tvNoData.visibility = View.VISIBLE
            }

         }

         try {
            if (obj.has("recall_info")) {
               // Unlike company_detail, recall_info must be a nested object; a string, or a
               // missing batch_no, throws before any view changes.
               val recallObj = obj.getJSONObject("recall_info")
               val batchNo = recallObj.getString("batch_no")

               tvBatch.text = batchNo
               tvProductRecall.text = "Following batch or batches of this product is under recall, Please check the product label before use.\n$batchNo"

               // The batch number is set on tvBatch, but that view is hidden; it appears only
               // inside the recall message.
               tvBatch.visibility = View.GONE
               tvProductRecall.visibility = View.VISIBLE
               tvBatchNo.visibility = View.GONE
               tvRecall.visibility = View.VISIBLE

            }
         } catch (e: JSONException) {
            e.printStackTrace()
         }

         // Runs even when the company block failed, so the list can still show.
         showKeyValueList()
      }
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {

      return inflater.inflate(R.layout.frag_name_address, container, false)

   }
}
