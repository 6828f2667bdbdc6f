// The views of frag_name_address that ProductInfoFragment reads, as kotlin-android-extensions gave them.
package kotlinx.android.synthetic.main.frag_name_address

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belneza.smartconsumer.R

/**
 * Every getter goes through requireView, so a read before the fragment has its view, or after
 * onDestroyView, throws IllegalStateException. The lookup runs again on each read.
 */
val Fragment.rlData: View get() = requireView().findViewById(R.id.rlData)
/**
 * fragment_regularity declares a tvNoData of the same name in its own package; the import decides
 * which one a caller reads.
 */
val Fragment.tvNoData: TextView get() = requireView().findViewById(R.id.tvNoData)
val Fragment.tvBrandName: TextView get() = requireView().findViewById(R.id.tvBrandName)
val Fragment.tvCompanyName: TextView get() = requireView().findViewById(R.id.tvCompanyName)
val Fragment.tvAddress: TextView get() = requireView().findViewById(R.id.tvAddress)
val Fragment.tvCountry: TextView get() = requireView().findViewById(R.id.tvCountry)
val Fragment.tvBatch: TextView get() = requireView().findViewById(R.id.tvBatch)
val Fragment.tvProductRecall: TextView get() = requireView().findViewById(R.id.tvProductRecall)
val Fragment.tvBatchNo: TextView get() = requireView().findViewById(R.id.tvBatchNo)
val Fragment.tvRecall: TextView get() = requireView().findViewById(R.id.tvRecall)
/**
 * If the view under this id is not a RecyclerView, the cast fails on read.
 */
val Fragment.rvData: RecyclerView get() = requireView().findViewById(R.id.rvData)
