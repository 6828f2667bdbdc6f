/*
 * Lists the product's e-commerce links from the "ecomm_url" field of the saved product-details
 * JSON, using a UrlAdapter in a vertical RecyclerView. The field is first read as a JSON array. If
 * that fails, it is read as a string and turned into a one- or many-element JSONArray by splitting
 * on commas. Empty, "null" or unparseable input shows the no-data text instead. Views come from a
 * cache that is cleared in onDestroyView.
 */
package app.product.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResIds;
import app.series.UrlAdapter;

import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EcommerceLinksFragment extends Fragment {

    private HashMap viewCache;

    public static final class Factory {
        private Factory() {
        }

        public final EcommerceLinksFragment newInstance() {
            EcommerceLinksFragment ecommerceLinksFragment = new EcommerceLinksFragment();
            Bundle bundle = new Bundle();
            ecommerceLinksFragment.setArguments(bundle);
            return ecommerceLinksFragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_plac, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvTes = (RecyclerView) findCachedViewById(ResIds.rvTes);
        FragmentActivity activity = getActivity();
        // The layout manager is set before any data is read, so it is in place even when the
        // no-data text ends up shown.
        rvTes.setLayoutManager(new LinearLayoutManager(activity));

        AppPreferences appPreference = AppPreferences.HOLDER.getOrCreate(getActivity());
        Intrinsics.checkNotNull(appPreference);

        String obj_str = appPreference.getString("product_complete_details", "");

        try {
            JSONObject jsonObject = new JSONObject(obj_str);


            // When the key is absent, neither an adapter nor the no-data text is set, leaving
            // whatever visibility the layout defines.
            if (jsonObject.has("ecomm_url")) {

                try {

                    // Throws JSONException for a string or JSON null value, which sends control to
                    // the string fallback below.
                    JSONArray ecommUrls = jsonObject.getJSONArray("ecomm_url");


                    Intrinsics.checkNotNull(activity);
                    rvTes.setAdapter(new UrlAdapter(activity, ecommUrls));
                } catch (Exception e) {
                    // ecomm_url may also be a plain, possibly comma-separated, string
                    String marray = jsonObject.getString("ecomm_url");
                    // getString reads a JSON null value as "null", so {"ecomm_url":null} lands
                    // here. Any exception thrown inside this catch block is handled by the outer
                    // catch, which also shows the no-data text.
                    if (marray.isEmpty() || Intrinsics.areEqual(marray, "null")) {
                        TextView tvNoData = (TextView) findCachedViewById(ResIds.tvNoData);
                        tvNoData.setVisibility(View.VISIBLE);
                    } else if (StringsKt.contains(marray, ",", false)) {

                        // Splits on every comma with no limit and no trimming: "a.com,b.com" gives
                        // two entries, "a, b" keeps the leading space of " b", and "a,,b" gives an
                        // empty middle entry.
                        List<String> rows = StringsKt.split(marray, new String[]{","}, false, 0);
                        JSONArray jsonArray = new JSONArray();
                        for (String ids : rows) {
                            jsonArray.put(ids);
                        }
                        Intrinsics.checkNotNull(activity);
                        rvTes.setAdapter(new UrlAdapter(activity, jsonArray));
                    } else {
                        // A single link without commas becomes a one-element array, so UrlAdapter
                        // receives a JSONArray in every branch.
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(marray);
                        Intrinsics.checkNotNull(activity);
                        rvTes.setAdapter(new UrlAdapter(activity, jsonArray));
                    }
                }
            }
        } catch (Exception e) {
            // Reached when the stored text is not a JSON object, including the empty default, or
            // when the fallback read fails.
            TextView tvNoData = (TextView) findCachedViewById(ResIds.tvNoData);
            tvNoData.setVisibility(View.VISIBLE);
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
