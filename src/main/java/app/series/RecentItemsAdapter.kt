/*
 * Binds ProductInfo items into recent-item rows that show the product image, name, company name
 * and a relative time from CommonUtils.getTimeAgo. When ConnectivityChecker reports a connection,
 * a tap stores the tapped item's gtinNumber in AppPreferences under gmit_code and then starts PD
 * with a slide animation; when offline it shows a toast instead. Binding and the click handler
 * both read items by index, so the list has to match what the adapter was last told.
 */
package app.series

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.complaint.model.ProductInfo
import com.belneza.jagrukgrahak.activities.PD
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.jagrukgrahak.utils.CommonUtils
import com.belneza.jagrukgrahak.utils.ConnectivityChecker
import com.belneza.smartconsumer.R
import com.bumptech.glide.Glide

class RecentItemsAdapter(private val context: Context, private val items: List<ProductInfo>) :
        RecyclerView.Adapter<RecentItemsAdapter.RecentItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentItemsAdapter.RecentItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_recent, parent, false)
        return RecentItemViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecentItemViewHolder, position: Int) {

        val item = items[position]

        val imgUrl = Uri.parse(items.get(position).image)
        // Glide shows the placeholder until the image arrives. Views are looked up on every bind
        // because the holder keeps no references to them.
        Glide.with(context).load(imgUrl).centerCrop().placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder)).into(holder.itemView.findViewById<ImageView>(R.id.iv_ItemImage))

        holder.itemView.findViewById<TextView>(R.id.tv_Name).setText(item.name)
        holder.itemView.findViewById<TextView>(R.id.tv_Brand).setText(item.companyName)
        holder.itemView.findViewById<TextView>(R.id.tv_Time).setText(CommonUtils.getTimeAgo(item.time, context))

    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class RecentItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The listener is set once per holder and finds its item through adapterPosition at
            // tap time. That way a recycled holder acts on the row it currently shows.
            itemView.setOnClickListener { view: View? ->
                if (ConnectivityChecker.INSTANCE.isConnected(context)) {
                    // The result of getOrCreate is asserted non-null, so a null here throws.
                    val preferences = AppPreferences.HOLDER.getOrCreate(context)!!
                    // The GTIN is stored before PD is started.
                    preferences.putString("gmit_code", items[adapterPosition].gtinNumber)
                    // The overridePendingTransition call that follows casts context, so it needs
                    // the adapter to be built with an Activity.
                    context.startActivity(Intent(context, PD::class.java))
                    (context as Activity).overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast)
                } else {
                    Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
