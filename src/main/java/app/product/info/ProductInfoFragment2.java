/*
 * Shows the stored product details as a list of label/value rows, or a "no data" text when none of
 * the three sections qualifies. onViewCreated reads the product JSON string saved in
 * AppPreferences and builds KeyValue rows in a fixed order: the entries of the "attributes"
 * object, then "case_configuration" and "marketing_info". It hands the rows to a
 * RecipeSeriesAdapter in a vertical RecyclerView. Views are found through findCachedViewById,
 * whose map is cleared in onDestroyView so that a recreated view hierarchy is looked up afresh.
 */
package app.product.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResIds;
import app.series.RecipeSeriesAdapter;
import app.complaint.model.KeyValue;
import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductInfoFragment2 extends Fragment {

    /**
     * Maps boxed layout ids to the views found for them; created on first lookup and emptied when
     * the view is destroyed.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Gives the fragment an empty arguments Bundle, so getArguments() is non-null even though
         * nothing is read from it.
         */
        public final ProductInfoFragment2 newInstance() {
            ProductInfoFragment2 productInfoFragment = new ProductInfoFragment2();
            productInfoFragment.setArguments(new Bundle());
            return productInfoFragment;
        }

        /**
         * The marker argument is ignored; this only delegates to the private constructor so the
         * static field below can be built.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_detail_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppPreferences appPreferences = AppPreferences.HOLDER.getOrCreate(getActivity());
        // With the default "" the JSONObject constructor below throws JSONException, so neither
        // the list nor the "no data" text is shown.
        String product = appPreferences.getString("product_complete_details", "");
        try {
            JSONObject jsonObject = new JSONObject(product);
            // A section counts only if its key exists and its text is non-empty; "attributes" and
            // "case_configuration" must also not be the literal "[]", while "marketing_info" has
            // no such check.
            if ((jsonObject.has("attributes") && jsonObject.getString("attributes").length() > 0 && !Intrinsics.areEqual(jsonObject.getString("attributes"), "[]")) || (jsonObject.has("case_configuration") && jsonObject.getString("case_configuration").length() > 0 && !Intrinsics.areEqual(jsonObject.getString("case_configuration"), "[]")) || (jsonObject.has("marketing_info") && jsonObject.getString("marketing_info").length() > 0)) {
                ArrayList<KeyValue> keyValueArrayList = new ArrayList<>();

                if (jsonObject.has("attributes") && jsonObject.getString("attributes").length() > 0 && !Intrinsics.areEqual(jsonObject.getString("attributes"), "[]")) {
                    String jsonString = jsonObject.getString("attributes");
                    // getString returns the nested value as JSON text, which is parsed again as an
                    // object; text that is not an object throws and skips the rest of the method.
                    JSONObject jsonAttributes = new JSONObject(jsonString);

                    Iterator<String> keys = jsonAttributes.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();

                        KeyValue keyValue = new KeyValue();

                        keyValue.setKey(key);
                        keyValue.setValue(jsonAttributes.getString(key));

                        if (!Intrinsics.areEqual(key, "regulatory_data")) {
                            // Keeps an attribute only if its value is not blank after trim, and
                            // skips "agmark"; for example {"weight":"500 g","agmark":"x","color":"
                            // "} yields just the weight row.
                            if (!Intrinsics.areEqual(keyValue.getValue().trim(), "") && !Intrinsics.areEqual(key, "agmark") && keyValue.getValue().length() > 0) {
                                keyValueArrayList.add(keyValue);
                            }
                        }
                    }
                }

                // This block runs whenever the value is a JSONArray, without the "[]" check above,
                // so an empty array still adds a row with the two-character value "[]".
                if (jsonObject.optJSONArray("case_configuration") != null) {
                    JSONArray jsonAttributes = jsonObject.getJSONArray("case_configuration");
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey("Case Configuration");
                    keyValue.setValue(jsonAttributes.toString());
                    if (keyValue.getValue().length() > 0) {
                        keyValueArrayList.add(keyValue);
                    }
                }

                // The marketing text goes in unchanged under the label "About This Product" as the
                // last row.
                if (jsonObject.has("marketing_info") && jsonObject.getString("marketing_info").length() > 0) {
                    String marketingInfo = jsonObject.getString("marketing_info");
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey("About This Product");
                    keyValue.setValue(marketingInfo);
                    if (keyValue.getValue().length() > 0) {
                        keyValueArrayList.add(keyValue);
                    }
                }

                ((RecyclerView) findCachedViewById(ResIds.rvData)).setLayoutManager(new LinearLayoutManager(getActivity()));
                ((RecyclerView) findCachedViewById(ResIds.rvData)).setAdapter(new RecipeSeriesAdapter(Objects.requireNonNull(getActivity()), keyValueArrayList));
            } else {
                ((TextView) findCachedViewById(ResIds.tvNoData)).setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Parse errors are only logged, leaving the RecyclerView empty and the "no data" text
            // hidden.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to views of the destroyed hierarchy; otherwise a later view would be
        // served stale instances.
        clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks up a view of the fragment's layout once and keeps it until the view is destroyed
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // getView() is null before onCreateView returns and after the view is destroyed, so
            // callers get null in that window.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result is stored too, but because a null from get() is treated as a miss,
            // such an id is looked up again on each call.
            viewCache.put(id, view);
        }
        return view;
    }

}
