/*
 * Pages through image URLs in zoomable views. Each page asks Glide for its URL as a bitmap and
 * passes the result to a SubsamplingScaleImageView through BitmapTarget. instantiateItem adds the
 * page view and returns it as its key, and destroyItem removes it again.
 */
package app.series

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.belneza.smartconsumer.R
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ZoomImagePagerAdapter(private val context: Context, private val images: List<String>) : PagerAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = inflater.inflate(R.layout.layout_image1, container, false)
        // The sdv view in layout_image1 has to be a SubsamplingScaleImageView, or this cast
        // throws.
        val imageView = itemView.findViewById<View>(R.id.sdv) as SubsamplingScaleImageView
        val request = Glide.with(context).asBitmap()
        request.load(images.get(position))
        request.into(BitmapTarget(imageView))
        container.addView(itemView)

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // This cast needs the root of layout_image1 to be a RelativeLayout.
        container.removeView(`object` as RelativeLayout)
    }

    /**
     * Glide calls onResourceReady with the decoded bitmap, which then becomes the view's image
     * source. Until then the page shows no image.
     */
    class BitmapTarget(private val imageView: SubsamplingScaleImageView) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
            imageView.setImage(ImageSource.bitmap(resource))
        }
    }
}
