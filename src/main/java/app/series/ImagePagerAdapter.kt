/*
 * A ViewPager adapter that shows one page per entry in images, with three layouts. In add mode,
 * page 0 is an add button that appends an entry and refreshes the pager, and the other pages show
 * their image. With showVideoThumb, page 0 shows the thumbnail of the YouTube video in images[0]
 * with a play icon that starts P with the parsed video id. In the other cases a tap on a page
 * opens ImageViewerActivity over largeImages. Each page's view is its own key: instantiateItem
 * adds it and returns it, isViewFromObject compares by identity, and destroyItem removes it.
 */
package app.series

import android.app.FragmentManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.belneza.jagrukgrahak.activities.ImageViewerActivity
import com.belneza.jagrukgrahak.activities.P
import com.belneza.smartconsumer.R
import com.bumptech.glide.Glide
import java.util.regex.Pattern

/**
 * images sets the page count and supplies each page's URL, and the add button grows it. isAddMode
 * takes priority over showVideoThumb, so add mode never shows a video page or opens the viewer.
 */
class ImagePagerAdapter(private val context: Context, private val images: MutableList<String>,
                        private val largeImages: List<String>,
                        private val showVideoThumb: Boolean,
                        fragmentManager: FragmentManager,
                        private val isAddMode: Boolean) : PagerAdapter() {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return images.size
    }

    /**
     * This holds because instantiateItem returns the inflated page view itself as the key.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view === any
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = inflater.inflate(R.layout.layout_image, container, false)
        val imageView = itemView.findViewById<View>(R.id.sdv) as ImageView
        val playIcon = itemView.findViewById<ImageView>(R.id.icPlay)
        val addImage = itemView.findViewById<ImageView>(R.id.isAddImage)
        // In add mode the entry at images[0] is never drawn, because its page is the add button.
        // Every other page loads its image with the play icon hidden.
        if (isAddMode){
            addImage.visibility = View.VISIBLE
            if (position == 0){
                imageView.visibility = View.INVISIBLE
                addImage.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        images.add("https://cdn.shopify.com/s/files/1/0055/2114/5907/products/ISO-HD-CHOCOLATE-BROWNIE.jpg?v=1549397022")
                        // getItemPosition is not overridden, so it returns POSITION_UNCHANGED.
                        // Pages that are already built keep their views, and the change mainly
                        // raises getCount.
                        notifyDataSetChanged()
                    }
                })
            } else {
                imageView.visibility = View.VISIBLE
                addImage.visibility = View.INVISIBLE
                playIcon.visibility = View.GONE
                var range = images.get(position)
                var uri = Uri.parse(range)
                Glide.with(context).load(uri).centerCrop().placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder)).into(imageView)
            }
        } else {
            addImage.visibility = View.GONE
            // The video page needs images[0] to be a YouTube link. The thumbnail URL is built from
            // the id that parseYoutubeId extracts from it.
            if (showVideoThumb && position == 0){
                playIcon.visibility = View.VISIBLE
                val imgUrl = Uri.parse("https://img.youtube.com/vi/" + parseYoutubeId(images.get(position)) + "/" + "0" + ".jpg")
                Glide.with(context).load(imgUrl).fitCenter().placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder)).into(imageView)
            } else {
                playIcon.visibility = View.GONE
                var range = images.get(position)
                var uri = Uri.parse(range)
                Glide.with(context).load(uri).centerCrop().placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder)).into(imageView)
            }

            // The icon is gone on every page except the video page, so only that page's tap
            // reaches this listener. It reads images at the captured position when tapped.
            playIcon.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    context.startActivity(Intent(context, P::class.java).putExtra("videoId", parseYoutubeId(images.get(position))))
                }
            })

            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // An empty largeImages makes the tap do nothing. The cast throws unless
                    // largeImages really is an ArrayList. It has no entry for the video page, so
                    // with a video the image on page n is largeImages[n - 1].
                    if (largeImages.size > 0) {
                        context.startActivity(Intent(context, ImageViewerActivity::class.java).putStringArrayListExtra("images", largeImages as ArrayList).putExtra("position", if (showVideoThumb) position - 1 else position))
                    }
                }
            })
        }
        // The page is attached here, and the same view is returned as its key.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // This removes the view that instantiateItem returned for this page.
        container.removeView(`object` as View)
    }

    /**
     * @param ytUrl string url
     * @return Youtube video id
     */
    private fun parseYoutubeId(ytUrl: String): String {
        var vId = "error"
        // This matches the text after youtu.be/, watch?v=, /videos/ or embed/, up to a #, & or ?.
        // For example, a link ending watch?v=abc12&t=5 gives abc12.
        val pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
        val compiledPattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(ytUrl)
        // Only the first match is used. With no match the result is the string error, which then
        // goes into the thumbnail URL or the videoId extra.
        if (matcher.find()) {
            vId = matcher.group()
        }
        return vId
    }
}
