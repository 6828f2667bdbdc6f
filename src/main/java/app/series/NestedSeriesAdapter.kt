/*
 * Shows a list of key/value pairs in a RecyclerView, one row per pair, with the same row layout
 * for every row. Each bind formats the key as a title. It then shows the value as text, or loads
 * it with Glide when the value looks like an image. When the value is a JSON object, its pairs,
 * and the pairs of any object nested one level down, are flattened into a multi-line text that
 * replaces the plain value.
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

class NestedSeriesAdapter constructor(private val mContext: Context, private val data: List<KeyValue>) :  // This is your data
    RecyclerView.Adapter<NestedSeriesAdapter.NestedSeriesHolder>() {

    /**
     * Holds no view references, so each bind looks the views up by id on the item view.
     */
    inner class NestedSeriesHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun getItemCount(): Int { // Make sure to implement this or the adapter won't know how many items exist
        return data.size
    }

    override fun onBindViewHolder(holder: NestedSeriesHolder, position: Int) {

        // Raises only the first character and keeps the rest of the key as it is.
        var key = StringBuilder().append(data[position].key.substring(0, 1).toUpperCase()).append(data[position].key.substring(1)).toString()


        // Raises the character after the first underscore, then turns every underscore into a
        // space, so "serial_number" goes to "Serial_number" and then "Serial Number". With no
        // underscore, indexOf gives -1, so the first piece is empty and the key stays unchanged.
        key = StringBuilder().append(key.substring(0, key.indexOf("_") + 1)).append(key.substring(key.indexOf("_") + 1, key.indexOf("_") + 2).toUpperCase()).append(key.substring(key.indexOf("_") + 2)).toString().replace("_", " ")


        holder.itemView.findViewById<TextView>(R.id.tvSeries).text = "$key : "
        holder.itemView.findViewById<TextView>(R.id.tvSeriesNo).text = data[position].value


        // A value counts as an image if it names a jpg, jpeg or png file or its key contains
        // "img". Both branches set both visibilities because a recycled row keeps the state of its
        // previous item.
        if (data[position].value.contains(".jpg") || data[position].value.contains(".jpeg") || data[position].value.contains(".png") || data[position].key.contains("img")) {
            holder.itemView.findViewById<TextView>(R.id.tvSeriesNo).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            Glide.with(mContext).load(data[position].value).into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvSeriesNo).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.ivImage).visibility = View.GONE
        }

        // A value that is not a JSON object throws here and is caught below, which leaves the
        // plain text set above in place.
        try {

            val jsonObject = JSONObject(data[position].value)

            val kv = ArrayList<KeyValue>()

            val keysItr = jsonObject.keys()
            while (keysItr.hasNext()) {
                val keyItr = keysItr.next()

                // Each top-level value is tried as an object of its own, and its non-empty pairs
                // are lifted one level up, so {"a":{"x_y":"1"},"b":"2"} yields x_y and b.
                try {

                    val jsonChild = JSONObject(jsonObject.getString(keyItr))

                    val keysItr1 = jsonChild.keys()

                    while (keysItr1.hasNext()) {
                        val keyValue = KeyValue()
                        val keyItr1 = keysItr1.next()
                        keyValue.value = jsonChild.getString(keyItr1)

                        keyValue.key = keyItr1
                        if (keyValue.value.isNotEmpty())
                            kv.add(keyValue)
                    }

                } catch (e: Exception) {
                    //For Table
                    val keyValue = KeyValue()
                    // A top-level value that is not an object is kept as a single pair under its
                    // own key.
                    keyValue.value = jsonObject.getString(keyItr)
                    keyValue.key = keyItr

                    if (keyValue.value.isNotEmpty()) {
                        kv.add(keyValue)
                    }
                }
            }


            var value = ""

            // Keys get the same title formatting, and each pair adds a line that starts with a
            // newline, so the example above gives "\nX Y : 1\nB : 2" with a leading empty line.
            for (i in kv.indices) {

                var key1 = StringBuilder().append(kv[i].key.substring(0, 1).toUpperCase()).append(kv[i].key.substring(1)).toString()


                key1 = StringBuilder().append(key1.substring(0, key1.indexOf("_") + 1)).append(key1.substring(key1.indexOf("_") + 1, key1.indexOf("_") + 2).toUpperCase()).append(key1.substring(key1.indexOf("_") + 2)).toString().replace("_", " ")

                value = value + "\n" + key1 + " : " + kv[i].value
            }

            holder.itemView.findViewById<TextView>(R.id.tvSeriesNo).text = value

        } catch (e: Exception) {
            e.printStackTrace()

        }


    }// Here you apply the data to the views

    /**
     * Every row uses the same layout, inflated without attaching because RecyclerView adds the
     * view to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NestedSeriesHolder {
        return NestedSeriesHolder(LayoutInflater.from(mContext).inflate(R.layout.item_data, parent, false))
    }
}
