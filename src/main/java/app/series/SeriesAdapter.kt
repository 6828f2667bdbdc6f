/*
 * Binds KeyValue pairs into label and value rows: the key becomes a title, keys containing
 * "Product Image" show the value as an image loaded by Glide, others show it as text, and keys
 * containing "Message" color the value red. Views are looked up through ResIds on every bind.
 */
package app.series

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.complaint.model.KeyValue
import app.res.ResIds
import com.bumptech.glide.Glide
import com.belneza.smartconsumer.R

/**
 * Adapter getting series details
 */
class SeriesAdapter(private val mContext: Context, private val data: List<KeyValue>) : RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder>() {

    inner class SeriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int) {
        // Capitalise the first letter and the letter after the first "_", then turn "_" into spaces
        val title = ("${data[position].key.substring(0, 1).toUpperCase()}${data[position].key.substring(1)}").let {
            """${it.substring(0, it.indexOf("_") + 1)}${it.substring(it.indexOf("_") + 1, it.indexOf("_") + 2).toUpperCase()}${it.substring(it.indexOf("_") + 2)}""".replace("_", " ")
        }
        // For key "batch_no": "Batch_no", then "Batch_No", then "Batch No". With no "_", indexOf
        // is -1, so index 0 is upper-cased again and "Abc" stays "Abc". Keys must be non-empty and
        // must not end in "_", since the substrings need those characters.
        holder.itemView.findViewById<TextView>(ResIds.tvSeries).text = "$title : "

        if(data[position].key.contains("Product Image")){
            holder.itemView.findViewById<ImageView>(ResIds.ivImage).visibility = View.VISIBLE
            Glide.with(mContext).load(data[position].value).centerInside().into(holder.itemView.findViewById<ImageView>(ResIds.ivImage))
            // A recycled holder would otherwise keep the previous row's value.
            holder.itemView.findViewById<TextView>(ResIds.tvSeriesNo).text = ""
        }else {
            holder.itemView.findViewById<ImageView>(ResIds.ivImage).visibility = View.GONE
            holder.itemView.findViewById<TextView>(ResIds.tvSeriesNo).text = data[position].value
        }

        // Color is set on every bind for both branches, so a recycled row never keeps red from an
        // earlier Message row.
        holder.itemView.findViewById<TextView>(ResIds.tvSeriesNo).setTextColor(ContextCompat.getColor(mContext, if (data[position].key.contains("Message")) android.R.color.holo_red_dark else R.color.pager_text_color))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SeriesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_data_med, parent, false))

}
