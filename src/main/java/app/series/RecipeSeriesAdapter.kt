/*
 * Shows KeyValue pairs as rows of a readable label and a value, rendering the value by its form. A
 * value ending in .jpg, .jpeg or .png is loaded as an image. A JSON object with a child object
 * shows its joined non-empty child values. A JSON array becomes a nested list of ReportFields
 * handed to ProductAdapter. Anything else stays plain text. Each bind sets every visibility it
 * changes, because holders are recycled between rows of different kinds.
 */
package app.series

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.complaint.model.KeyValue
import app.complaint.model.ReportFields
import com.belneza.smartconsumer.R
import com.bumptech.glide.Glide
import org.json.JSONArray
import org.json.JSONObject

class RecipeSeriesAdapter(private val context: Context, private val items: List<KeyValue>) :
        RecyclerView.Adapter<RecipeSeriesAdapter.SeriesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeSeriesAdapter.SeriesViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_data, parent, false)
        return SeriesViewHolder(view)
    }


    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int) {

        // Capitalise the first letter and the letter after the first underscore, then turn underscores into spaces
        var series = items.get(position).key.substring(0, 1).toUpperCase() + items.get(position).key.substring(1)
        // For example, pack_size becomes Pack_size, then Pack_Size, then Pack Size. With no
        // underscore, indexOf gives -1 and the string is rebuilt unchanged. An empty key, or one
        // ending in an underscore, makes substring throw.
        series = series.substring(0, series.indexOf("_") + 1) + series.substring(series.indexOf("_") + 1, series.indexOf("_") + 2).toUpperCase() + series.substring(series.indexOf("_") + 2)
        // Only the letter after the first underscore is capitalised, so best_before_date gives
        // Best Before date.
        series = series.replace("_"," ")
        holder.itemView.findViewById<TextView>(R.id.tvSeries).setText(series + " : ")

        val seriesNo = holder.itemView.findViewById<TextView>(R.id.tvSeriesNo)
        seriesNo.setText(items.get(position).value)
        // A recycled holder may still show an earlier row's pack list; only array values show it.
        holder.itemView.findViewById<RecyclerView>(R.id.rvMrps).visibility = View.GONE

        // The suffix test is case-sensitive, so a value ending in .JPG is shown as text.
        if(items.get(position).value.endsWith(".jpg") || items.get(position).value.endsWith(".jpeg") || items.get(position).value.endsWith(".png")){
            seriesNo.visibility = View.GONE
            val iv = holder.itemView.findViewById<ImageView>(R.id.ivImage)
            iv.visibility = View.VISIBLE
            Glide.with(context).load(items.get(position).value).into(iv)
        } else {
            seriesNo.visibility = View.VISIBLE
            val iv = holder.itemView.findViewById<ImageView>(R.id.ivImage)
            iv.visibility = View.GONE
        }

        // A value holding a JSON object with a "child" object shows its non-empty child values
        try {
            // Plain text and arrays throw here, and the catch leaves the text that was set above.
            val jsonObject = JSONObject(items.get(position).value)
            var str = ""
            // The child entry is read as a string and parsed again, so it may hold either an
            // object or its JSON text. A missing child throws.
            val json_child = JSONObject(jsonObject.getString("child"))
            val list = ArrayList<KeyValue>()

            val keys = json_child.keys();
            while (keys.hasNext()){
                val key = keys.next();
                val keyValue = KeyValue()
                keyValue.value = json_child.getString(key)
                keyValue.key =  (key.substring(0, 1).toUpperCase() + key.substring(1)).replace("_", " ")
                // Empty child values are left out of the joined text.
                if (keyValue.value.isNotEmpty()) {
                    list.add(keyValue)
                }
            }


            for (i in 0 until list.size){
                // Each value is prefixed with two spaces, so children a=1, b empty and c=3 give "
                // 1  3", in the key order the JSONObject iterates.
                str += "  ${list.get(i).value}"
            }
            seriesNo.setText(str)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A value holding a JSON array is shown as a list of packs
        try {
            // An object or plain text throws here, which leaves the pack list hidden and the text
            // unchanged.
            val jsonArray = JSONArray(items.get(position).value)
            val list = ArrayList<ReportFields>()

            for (i in 0 until jsonArray.length()) {
                // Each pack attribute goes into the ReportFields field of its name; pack_type goes
                // to pack. A missing key leaves that field unset.
                var reportFields = ReportFields()
                var jsonObject = jsonArray.getJSONObject(i)

                if(jsonObject.has("gtin")){
                    reportFields.gtin = jsonObject.getString("gtin")
                }

                if(jsonObject.has("quantity")){
                    reportFields.quantity = jsonObject.getString("quantity")
                }

                if(jsonObject.has("height")){
                    reportFields.height = jsonObject.getString("height")
                }

                if(jsonObject.has("width")){
                    reportFields.width = jsonObject.getString("width")
                }

                if(jsonObject.has("depth")){
                    reportFields.depth = jsonObject.getString("depth")
                }

                if(jsonObject.has("weight")){
                    reportFields.weight = jsonObject.getString("weight")
                }

                if(jsonObject.has("pack_type")){
                    reportFields.pack = jsonObject.getString("pack_type")
                }

                if(jsonObject.has("weight_measurement_unit")){
                    reportFields.weightUnit = jsonObject.getString("weight_measurement_unit")
                }

                if(jsonObject.has("dimension_measurement_unit")){
                    reportFields.dimensionUnit = jsonObject.getString("dimension_measurement_unit")
                }

                list.add(reportFields)
            }
            val packRv = holder.itemView.findViewById<RecyclerView>(R.id.rvMrps)
            packRv.visibility = View.VISIBLE
            packRv.layoutManager = LinearLayoutManager(context)
            // A new layout manager and ProductAdapter are created on every bind of an array row.
            packRv.adapter = ProductAdapter(context, list)
            // The raw JSON text that was set earlier is cleared, because the list now shows the
            // packs.
            seriesNo.setText("")
        } catch (e: Exception) { e.printStackTrace()}
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class SeriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
