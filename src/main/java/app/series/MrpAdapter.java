package app.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResIds;

import com.belneza.jagrukgrahak.utils.CommonUtils;
import com.belneza.smartconsumer.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists MRP entries with their location and activation date.
 */
public final class MrpAdapter extends RecyclerView.Adapter<MrpAdapter.MrpViewHolder> {

    private final Context context;
    private final JSONArray jsonItems;

    /**
     * Constructs a new {@code MrpAdapter} instance.
     *
     * @param mContext {@code Context} used to inflate the item views.
     * @param data {@code JSONArray} instance.
     */
    public MrpAdapter(Context mContext, JSONArray data) {
        super();
        context = mContext;
        jsonItems = data;
    }

    @Override
    public int getItemCount() {
        return jsonItems.length();
    }

    @Override
    public void onBindViewHolder(MrpViewHolder holder, int position) {
        JSONObject jsonObject;
        // optJSONObject returns null instead of throwing when the entry is absent or not an
        // object.
        jsonObject = jsonItems.optJSONObject(position);
        // A missing "mrp" stops binding at that field, and the views after it are left as they
        // were. A missing location or activation_date shows as empty.
        try {
            TextView textView = holder.itemView.findViewById(ResIds.tvMrp);
            StringBuilder sb = new StringBuilder();
            // With mrp "45.00" the label reads "₹ 45.00 per unit"; the first append is the rupee
            // sign and a space.
            sb.append("\u20B9 ");
            sb.append(jsonObject.getString("mrp"));
            sb.append(" per unit");
            textView.setText(sb.toString());
            TextView locationView = holder.itemView.findViewById(ResIds.tvLocation);
            locationView.setText(jsonObject.optString("location"));
            TextView activationDateView = holder.itemView.findViewById(ResIds.tvActivationDate);
            // The raw activation_date string goes through CommonUtils.formatDate before display.
            activationDateView.setText(CommonUtils.INSTANCE.formatDate(jsonObject.optString("activation_date")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MrpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mrp, parent, false);
        return new MrpViewHolder(view);
    }

    public final class MrpViewHolder extends RecyclerView.ViewHolder {
        public MrpViewHolder(View itemView) {
            super(itemView);
        }
    }
}
