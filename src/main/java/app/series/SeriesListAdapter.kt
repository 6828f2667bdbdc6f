/*
 * Shows a list of key/value pairs in a RecyclerView, with a formatted title and a value on each
 * row. Each bind loads the value with Glide when the key contains "imgPath" and shows it as text
 * otherwise. If the value is JSON holding a "child" object, the non-empty pairs of that object
 * replace the text, one per line. Any failure on that path puts the raw value back.
 */
package app.series

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.complaint.model.KeyValue
import com.bumptech.glide.Glide
import com.belneza.smartconsumer.R
import org.json.JSONObject

class SeriesListAdapter constructor(private val mContext: Context, private val data: List<KeyValue>) :  // This is your data
    RecyclerView.Adapter<SeriesListAdapter.SeriesListHolder>() {

    inner class SeriesListHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun getItemCount(): Int { // Make sure to implement this or the adapter won't know how many items exist
        return data.size
    }

    override fun onBindViewHolder(holder: SeriesListHolder, position: Int) {

        var key = StringBuilder().append(data[position].key.substring(0, 1).toUpperCase()).append(data[position].key.substring(1)).toString()


        // Raises the first character and the one after the first underscore, then turns
        // underscores into spaces, so "serial_number" becomes "Serial Number".
        key = StringBuilder().append(key.substring(0, key.indexOf("_") + 1)).append(key.substring(key.indexOf("_") + 1, key.indexOf("_") + 2).toUpperCase()).append(key.substring(key.indexOf("_") + 2)).toString().replace("_", " ")
        // This label has no underscore to raise its second word, so it is matched exactly and its
        // casing is corrected here.
        if(key=="Type approval/certification agency")
            key="Type approval/Certification agency"

        holder.itemView.findViewById<TextView>(R.id.tvSeries).text = "$key : "


        // Only keys containing "imgPath" count as images here. The image view is hidden otherwise
        // so that a recycled row does not keep the previous picture.
        if (data[position].key.contains("imgPath")) {
            holder.itemView.findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            Glide.with(mContext).load(data[position].value).into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivImage).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvSeriesNo).text = data[position].value
        }

        // The value must be a JSON object whose "child" entry is itself object text. A non-JSON
        // value or a missing "child" throws and is caught below.
        try {

            val jsonObject = JSONObject(data[position].value)
            val jsonObject1 = JSONObject(jsonObject.getString("child"))

            val kv = ArrayList<KeyValue>()

            val keysItr = jsonObject1.keys()
            while (keysItr.hasNext()) {
                val keyItr = keysItr.next()
                val keyValue = KeyValue()
                keyValue.key = keyItr
                keyValue.value = jsonObject1.getString(keyItr)

                // Child keys stay unformatted and empty values are dropped, so
                // {"child":{"No":"5","x":""}} gives "\nNo : 5", with a leading newline.
                if (keyValue.value.isNotEmpty())
                    kv.add(keyValue)
            }
            var value = ""

            for (i in kv.indices) {
                value = value + "\n" + kv[i].key + " : " + kv[i].value
            }

            holder.itemView.findViewById<TextView>(R.id.tvSeriesNo).text = value

        } catch (e: Exception) {
            e.printStackTrace()

            // Every failure on the JSON path writes the raw value, and this includes image rows
            // whose value is a path.
            holder.itemView.findViewById<TextView>(R.id.tvSeriesNo).text = data[position].value
        }


    }// Here you apply the data to the views

    /**
     * Inflates without attaching because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesListHolder {
        return SeriesListHolder(LayoutInflater.from(mContext).inflate(R.layout.item_data, parent, false))
    }
}
