/*
 * Shows a list of ReportFields as rows inflated from item_cc, one row per list element.
 * onCreateViewHolder inflates a bare row. onBindViewHolder looks up each TextView by its ResIds id
 * and writes the item's values, pairing each dimension with the dimension unit and the weight with
 * the weight unit. Rows are only redrawn when the adapter is notified of a change, even though the
 * count is read live.
 */
package app.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.complaint.model.ReportFields;
import app.res.ResIds;

import com.belneza.smartconsumer.R;

import java.util.List;

/**
 * Binds one ReportFields per row into item_cc. items is the caller's own list, so the count follows
 * later changes to it.
 */
public final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private final Context context;
    private final List<ReportFields> items;

    /**
     * Constructs a new {@code ProductAdapter} instance.
     *
     * @param mContext {@code Context} used to inflate the item views.
     * @param data {@code List<ReportFields>} instance.
     */
    public ProductAdapter(Context mContext, List<ReportFields> data) {
        super();
        context = mContext;
        items = data;
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows. A null list passed to the constructor makes this call
        // throw NullPointerException.
        return items.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. parent is still passed
        // so that the layout's own params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cc, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Views are found again on every bind instead of being cached in the holder, so a recycled
        // row is fully rewritten with the current position's item.
        TextView gtinValue = holder.itemView.findViewById(ResIds.tvGtinValue);
        gtinValue.setText((items.get(position)).getGtin());
        TextView quatValue = holder.itemView.findViewById(ResIds.tvQuatValue);
        quatValue.setText((items.get(position)).getQuantity());
        TextView heightValue = holder.itemView.findViewById(ResIds.tvHeightValue);
        // The value and its unit are joined by string concatenation. For example, height 10 with
        // unit cm is shown as "10 cm".
        heightValue.setText((items.get(position)).getHeight() + " " + (items.get(position)).getDimensionUnit());
        TextView widthValue = holder.itemView.findViewById(ResIds.tvWidthValue);
        widthValue.setText((items.get(position)).getWidth() + " " + (items.get(position)).getDimensionUnit());
        TextView depthValue = holder.itemView.findViewById(ResIds.tvDepthValue);
        depthValue.setText((items.get(position)).getDepth() + " " + (items.get(position)).getDimensionUnit());
        TextView weightValue = holder.itemView.findViewById(ResIds.tvWeightValue);
        // Weight uses getWeightUnit() rather than getDimensionUnit(). Mixing the two would label a
        // weight with a length unit.
        weightValue.setText((items.get(position)).getWeight() + " " + (items.get(position)).getWeightUnit());
        TextView packValue = holder.itemView.findViewById(ResIds.tvPackVale);
        packValue.setText((items.get(position)).getPack());
    }

    public final class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductViewHolder(View itemView) {
            super(itemView);
        }
    }
}
