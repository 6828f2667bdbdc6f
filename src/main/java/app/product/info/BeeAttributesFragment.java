/*
 * Lists the entries of the "bee" object in the saved product-details JSON as key/value rows, using
 * the same layout and SeriesListAdapter as AttributesFragment. Instances come from the Factory
 * with an empty argument Bundle. onViewCreated loads the stored string through AppPreferences,
 * parses the "bee" value into a second JSONObject and builds one KeyValue per key before attaching
 * the adapter. findCachedViewById memoises lookups for the current view, and onDestroyView clears
 * that map.
 */
package app.product.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.complaint.model.KeyValue;
import app.res.ResIds;
import app.series.SeriesListAdapter;

import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class BeeAttributesFragment extends Fragment {

    /**
     * Holds views keyed by boxed id for the current view only. It is allocated lazily and is
     * emptied, rather than set to null, in clearViewCache.
     */
    private HashMap viewCache;

    public static final class Factory {
        private Factory() {
        }

        /**
         * No arguments are put in the Bundle; all data is read from AppPreferences when the view
         * is created.
         */
        public final BeeAttributesFragment newInstance() {
            BeeAttributesFragment beeAttributesFragment = new BeeAttributesFragment();
            Bundle bundle = new Bundle();
            beeAttributesFragment.setArguments(bundle);
            return beeAttributesFragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppPreferences appPreference = AppPreferences.HOLDER.getOrCreate(getActivity());
        Intrinsics.checkNotNull(appPreference);

        String obj_str = appPreference.getString("product_complete_details", "");
        try {
            // Throws JSONException for the empty default or for any text that is not a JSON
            // object, leaving the RecyclerView without an adapter.
            JSONObject jsonObject = new JSONObject(obj_str);

            // Without a "bee" key nothing is attached and no no-data view is shown, so the list
            // simply stays empty.
            if (jsonObject.has("bee")) {
                String attributes = jsonObject.getString("bee");
                // getString hands back a nested object as its JSON text, so the value may be
                // stored either as an object or as a string containing one, for example
                // {"bee":{"Star rating":"3"}}.
                JSONObject jsonAttributes = new JSONObject(attributes);
                ArrayList<KeyValue> keyValueList = new ArrayList<>();
                Iterator<String> jsonKeys = jsonAttributes.keys();
                while (jsonKeys.hasNext()) {
                    final String key = jsonKeys.next();
                    KeyValue keyValue = new KeyValue();
                    keyValue.setKey(key);
                    // A non-string value such as 3 is coerced to "3", and the KeyValue pairs keep
                    // keys() order.
                    String value = jsonAttributes.getString(key);
                    keyValue.setValue(value);
                    keyValueList.add(keyValue);
                }

                RecyclerView rvSeries = (RecyclerView) findCachedViewById(ResIds.rvSeries);
                FragmentActivity activity = getActivity();
                rvSeries.setLayoutManager(new LinearLayoutManager(activity));
                Intrinsics.checkNotNull(activity);
                SeriesListAdapter adapter = new SeriesListAdapter(activity, keyValueList);
                rvSeries.setAdapter(adapter);
            }

        } catch (JSONException e) {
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
