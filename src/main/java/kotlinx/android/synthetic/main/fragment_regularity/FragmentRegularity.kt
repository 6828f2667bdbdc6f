// The views of fragment_regularity that RegularityFragment reads, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.fragment_regularity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belneza.smartconsumer.R

/**
 * As with the other layouts, each read calls requireView and findViewById anew, so it works only
 * while the fragment's view exists.
 */
val Fragment.llData: View get() = requireView().findViewById(R.id.llData)
val Fragment.tvNoData: TextView get() = requireView().findViewById(R.id.tvNoData)
val Fragment.tvRecallfss: TextView get() = requireView().findViewById(R.id.tvRecallfss)
/**
 * This is typed only as View, unlike tvRecallfss, so callers can switch its visibility but cannot
 * set its text without a cast.
 */
val Fragment.tvRecallFssai: View get() = requireView().findViewById(R.id.tvRecallFssai)
val Fragment.rlReccall: View get() = requireView().findViewById(R.id.rlReccall)
val Fragment.llFssaLic: View get() = requireView().findViewById(R.id.llFssaLic)
val Fragment.tvPackagingLevel: TextView get() = requireView().findViewById(R.id.tvPackagingLevel)
