/*
 * Shows the product's GST details from the saved product-details JSON: the HS code and the "igst",
 * "sgst" and "cgst" values, each in a value view paired with a label view. onViewCreated first
 * chooses between the no-data text and the data block. It then fills or hides each pair on its
 * own, depending on whether its key holds non-empty text other than "null". Views are fetched
 * through an id cache that onDestroyView clears, and instances come from the Factory with an empty
 * argument Bundle.
 */
package app.product.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.ResIds;

import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class GstDetailFragment extends Fragment {

    /**
     * Cache of views by id for the current view. Its entries refer to the layout from onCreateView
     * and are dropped in onDestroyView.
     */
    private HashMap viewCache;

    public static final class Factory {
        private Factory() {
        }

        public final GstDetailFragment newInstance() {
            GstDetailFragment gstDetailFragment = new GstDetailFragment();
            Bundle bundle = new Bundle();
            gstDetailFragment.setArguments(bundle);
            return gstDetailFragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_gst, the layout that holds tvNoData, llData and all four label/value
        // pairs.
        return inflater.inflate(R.layout.fragment_gst, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppPreferences appPreference = AppPreferences.HOLDER.getOrCreate(getActivity());
        Intrinsics.checkNotNull(appPreference);

        String obj_str = appPreference.getString("product_complete_details", "");

        try {
            // An empty or non-object stored string throws here, and nothing on screen changes.
            JSONObject jsonObject = new JSONObject(obj_str);

            // Defaults to 0 when the key is missing. A value that getInt cannot turn into an int
            // throws JSONException and skips every view update below.
            int gst_exempted = 0;

            if (jsonObject.has("gst_exempted")) {
                gst_exempted = jsonObject.getInt("gst_exempted");

            }

            // An exempted product without an HS code has nothing to show
            if (gst_exempted == 1 && jsonObject.has("hs_code") && (jsonObject.getString("hs_code").isEmpty() || Intrinsics.areEqual(jsonObject.getString("hs_code"), "null"))) {
                // Only an exempted product whose "hs_code" key exists and is empty (or JSON null,
                // read as "null") reaches this branch. A missing "hs_code" takes the else branch
                // even when exempted.
                TextView tvNoData = (TextView) findCachedViewById(ResIds.tvNoData);
                tvNoData.setVisibility(View.VISIBLE);
                LinearLayout llData = (LinearLayout) findCachedViewById(ResIds.llData);
                llData.setVisibility(View.GONE);
            } else {
                // The data block is shown and the no-data text hidden before any row is checked,
                // so with {"gst_exempted":1} and no hs_code the block appears with every row
                // hidden.
                LinearLayout llData = (LinearLayout) findCachedViewById(ResIds.llData);
                llData.setVisibility(View.VISIBLE);
                TextView tvNoData = (TextView) findCachedViewById(ResIds.tvNoData);
                tvNoData.setVisibility(View.GONE);


                // Each row shows only when its key exists and getString gives neither "" nor
                // "null". For {"hs_code":"8516"} the code is written to tvPackagingLevel and the
                // tvPack label is made visible.
                if (jsonObject.has("hs_code") && !jsonObject.getString("hs_code").isEmpty() && !Intrinsics.areEqual(jsonObject.getString("hs_code"), "null")) {
                    TextView tvPackagingLevel = (TextView) findCachedViewById(ResIds.tvPackagingLevel);
                    tvPackagingLevel.setText(jsonObject.getString("hs_code"));
                    TextView tvPack = (TextView) findCachedViewById(ResIds.tvPack);
                    tvPack.setVisibility(View.VISIBLE);
                } else {
                    // Label and value are hidden together so that no empty row remains in the
                    // block.
                    TextView tvPack = (TextView) findCachedViewById(ResIds.tvPack);
                    tvPack.setVisibility(View.GONE);
                    TextView tvPackagingLevel = (TextView) findCachedViewById(ResIds.tvPackagingLevel);
                    tvPackagingLevel.setVisibility(View.GONE);

                }


                // getString coerces numbers to text, so {"igst":18} displays as 18 in tvMesUnit.
                if (jsonObject.has("igst") && !jsonObject.getString("igst").isEmpty() && !Intrinsics.areEqual(jsonObject.getString("igst"), "null")) {
                    TextView tvMesUnit = (TextView) findCachedViewById(ResIds.tvMesUnit);
                    tvMesUnit.setText(jsonObject.getString("igst"));
                    TextView tvMes = (TextView) findCachedViewById(ResIds.tvMes);
                    tvMes.setVisibility(View.VISIBLE);
                } else {
                    TextView tvMes = (TextView) findCachedViewById(ResIds.tvMes);
                    tvMes.setVisibility(View.GONE);
                    TextView tvMesUnit = (TextView) findCachedViewById(ResIds.tvMesUnit);
                    tvMesUnit.setVisibility(View.GONE);
                }


                // The sgst value goes to the tvHeightValue/tvHeight pair and follows the same
                // show-or-hide rule as the rows above.
                if (jsonObject.has("sgst") && !jsonObject.getString("sgst").isEmpty() && !Intrinsics.areEqual(jsonObject.getString("sgst"), "null")) {
                    TextView tvHeightValue = (TextView) findCachedViewById(ResIds.tvHeightValue);
                    tvHeightValue.setText(jsonObject.getString("sgst"));

                    TextView tvHeight = (TextView) findCachedViewById(ResIds.tvHeight);
                    tvHeight.setVisibility(View.VISIBLE);
                } else {
                    TextView tvHeightValue = (TextView) findCachedViewById(ResIds.tvHeightValue);
                    tvHeightValue.setVisibility(View.GONE);

                    TextView tvHeight = (TextView) findCachedViewById(ResIds.tvHeight);
                    tvHeight.setVisibility(View.GONE);
                }

                // The cgst value uses the tvWidthValue/tvWidth pair. Each row's check is separate,
                // so any mix of the four rows can be visible.
                if (jsonObject.has("cgst") && !jsonObject.getString("cgst").isEmpty() && !Intrinsics.areEqual(jsonObject.getString("cgst"), "null")) {
                    TextView tvWidthValue = (TextView) findCachedViewById(ResIds.tvWidthValue);
                    tvWidthValue.setText(jsonObject.getString("cgst"));

                    TextView tvWidth = (TextView) findCachedViewById(ResIds.tvWidth);
                    tvWidth.setVisibility(View.VISIBLE);
                } else {
                    TextView tvWidthValue = (TextView) findCachedViewById(ResIds.tvWidthValue);
                    tvWidthValue.setVisibility(View.GONE);

                    TextView tvWidth = (TextView) findCachedViewById(ResIds.tvWidth);
                    tvWidth.setVisibility(View.GONE);

                }
            }
        } catch (JSONException e) {
            // A JSONException partway through leaves rows already updated as they are and the rest
            // at their layout defaults.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    // Looks views up by id once and keeps them until the view is destroyed
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(Integer.valueOf(i));
        if (findViewById == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            findViewById = view.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
        }
        return findViewById;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    public static final Factory Companion = new Factory(null);
}
