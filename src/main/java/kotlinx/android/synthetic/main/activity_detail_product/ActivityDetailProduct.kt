// The views of activity_detail_product that PD reads, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.activity_detail_product

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.pager.CirclePageIndicator
import app.pager.SlidingTabStrip
import com.belneza.smartconsumer.R

/**
 * Each property calls findViewById on every read, with no caching. If the current layout has no
 * view with that id, the non-null declared type makes the read throw instead of returning null.
 */
val Activity.tvFeedback: TextView get() = findViewById(R.id.tvFeedback)
val Activity.vpImages: ViewPager get() = findViewById(R.id.vpImages)
val Activity.cpiIndicator: CirclePageIndicator get() = findViewById(R.id.cpiIndicator)
val Activity.v1: View get() = findViewById(R.id.v1)
val Activity.vpPager: ViewPager get() = findViewById(R.id.vpPager)
val Activity.tabs: SlidingTabStrip get() = findViewById(R.id.tabs)
