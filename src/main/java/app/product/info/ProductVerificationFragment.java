/*
 * Shows the authentication details of a scanned product as label/value rows followed by a verdict
 * message. onViewCreated reads the product JSON saved in AppPreferences and turns each recognised
 * top-level key into a KeyValue row, converting the two date fields to a short form. It then
 * copies the rows into a fixed display order and appends a "Message" row. The wording of that row
 * depends on whether a non-empty "incidentId" was seen. The rows are shown through a SeriesAdapter
 * in a vertical RecyclerView in the same layout that ProductInfoFragment2 uses, with views found
 * through the per-view cache below.
 */
package app.product.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResIds;
import app.series.SeriesAdapter;
import app.complaint.model.KeyValue;
import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.jagrukgrahak.utils.CommonUtils;
import com.belneza.smartconsumer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductVerificationFragment  extends Fragment {
    /**
     * Maps boxed layout ids to found views; lazily created by findCachedViewById and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Attaches an empty arguments Bundle; the fragment takes all its data from preferences,
         * not from arguments.
         */
        public final ProductVerificationFragment newInstance() {
            ProductVerificationFragment productVerificationFragment = new ProductVerificationFragment();
            productVerificationFragment.setArguments(new Bundle());
            return productVerificationFragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses fragment_detail_info; this class only populates its rvData list and never touches
        // the "no data" text.
        return inflater.inflate(R.layout.fragment_detail_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppPreferences appPreferences = AppPreferences.HOLDER.getOrCreate(getActivity());
        // An empty stored string makes the JSONObject constructor throw, so nothing, not even the
        // message row, is shown.
        String product = appPreferences.getString("product_complete_details", "");
        try {
            JSONObject jsonObject = new JSONObject(product);

            ArrayList<KeyValue> keyValueArrayList = new ArrayList<>();
            keyValueArrayList.clear();
            // Becomes true only in the "incidentId" case and decides the text of the final message
            // row.
            boolean isValid = false;

            // Keys are visited in whatever order the JSON object yields them; the ordering pass
            // after the loop makes that order irrelevant to the display.
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each recognised key maps to one display label; any other key falls to default
                // and produces no row.
                switch (key) {
                    case "name": {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey("Product Name");
                        keyValue.setValue(jsonObject.getString(key));
                        keyValueArrayList.add(keyValue);
                        break;
                    }
                    case "expiryDt": {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey("Expiry Date");
                        // Both date fields go through the same pattern pair, from an ISO-8601
                        // timestamp with milliseconds and a literal Z to year-month-day, for
                        // example "2023-05-01T00:00:00.000Z" to "2023-05-01".
                        keyValue.setValue(CommonUtils.INSTANCE.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd", jsonObject.getString(key)));
                        keyValueArrayList.add(keyValue);
                        break;
                    }
                    case "batchNo": {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey("Batch No");
                        keyValue.setValue(jsonObject.getString(key));
                        keyValueArrayList.add(keyValue);
                        break;
                    }
                    case "mfgName": {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey("Company Name");
                        keyValue.setValue(jsonObject.getString(key));
                        keyValueArrayList.add(keyValue);
                        break;
                    }
                    case "batchDt": {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey("Manufacture Date");
                        keyValue.setValue(CommonUtils.INSTANCE.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd", jsonObject.getString(key)));
                        keyValueArrayList.add(keyValue);
                        break;
                    }
                    case "gtin": {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey("GTIN");
                        keyValue.setValue(jsonObject.getString(key));
                        keyValueArrayList.add(keyValue);
                        break;
                    }
                    case "incidentId": {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey("Serial No");
                        keyValue.setValue(jsonObject.getString(key));
                        keyValueArrayList.add(keyValue);

                        // The serial row is added even when empty, but only a non-empty value
                        // marks the product as authenticated.
                        if (keyValue.getValue().length() > 0) {
                            isValid = true;
                        }
                        break;
                    }
                    case "img": {
                        KeyValue keyValue = new KeyValue();
                        keyValue.setKey("Product Image");
                        keyValue.setValue(jsonObject.getString(key));
                        keyValueArrayList.add(keyValue);
                        break;
                    }
                    default:
                        break;
                }
            }

            // Fixed display order; only the first entry of each label is taken
            List<KeyValue> defaultArrayList = new ArrayList<>();
            // Each loop copies at most one row, so a label absent from the JSON simply leaves a
            // gap. For example, name and batchNo alone give Product Name, Batch No, then Message.
            for (KeyValue item : keyValueArrayList) {
                if (Intrinsics.areEqual(item.getKey(), "Product Image")) {
                    defaultArrayList.add(item);
                    break;
                }
            }
            for (KeyValue item : keyValueArrayList) {
                if (Intrinsics.areEqual(item.getKey(), "Product Name")) {
                    defaultArrayList.add(item);
                    break;
                }
            }
            for (KeyValue item : keyValueArrayList) {
                if (Intrinsics.areEqual(item.getKey(), "GTIN")) {
                    defaultArrayList.add(item);
                    break;
                }
            }
            for (KeyValue item : keyValueArrayList) {
                if (Intrinsics.areEqual(item.getKey(), "Batch No")) {
                    defaultArrayList.add(item);
                    break;
                }
            }
            for (KeyValue item : keyValueArrayList) {
                if (Intrinsics.areEqual(item.getKey(), "Expiry Date")) {
                    defaultArrayList.add(item);
                    break;
                }
            }
            for (KeyValue item : keyValueArrayList) {
                if (Intrinsics.areEqual(item.getKey(), "Serial No")) {
                    defaultArrayList.add(item);
                    break;
                }
            }
            for (KeyValue item : keyValueArrayList) {
                if (Intrinsics.areEqual(item.getKey(), "Manufacture Date")) {
                    defaultArrayList.add(item);
                    break;
                }
            }
            for (KeyValue item : keyValueArrayList) {
                if (Intrinsics.areEqual(item.getKey(), "Company Name")) {
                    defaultArrayList.add(item);
                    break;
                }
            }

            // Appended after all other rows whether or not any were found. For example,
            // {"name":"X","incidentId":""} gives Product Name, Serial No (empty), then the "Do not
            // consume" text.
            KeyValue keyValue = new KeyValue();
            keyValue.setKey("Message");
            keyValue.setValue(isValid
                    ? "This product is authenticated"
                    : "Do not consume this pack, kindly contact customer care number as mentioned on pack.");
            defaultArrayList.add(keyValue);
            ((RecyclerView) findCachedViewById(ResIds.rvData)).setLayoutManager(new LinearLayoutManager(getActivity()));
            ((RecyclerView) findCachedViewById(ResIds.rvData)).setAdapter(new SeriesAdapter(Objects.requireNonNull(getActivity()), defaultArrayList));
        } catch (JSONException e) {
            // Any JSON error, including a non-string value that getString cannot convert, is only
            // logged and leaves the list unset.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here means views looked up after the view is recreated come from the new
        // hierarchy, not the destroyed one.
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
        // A miss, including a previously cached null, falls through to a fresh findViewById on the
        // current root.
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before onCreateView returns or after the view is destroyed there is no root, so
                // null is returned and nothing is cached.
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
