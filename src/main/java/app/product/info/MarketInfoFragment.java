/*
 * Shows the "marketing_info" text of the saved product-details JSON in a single TextView.
 * onViewCreated parses the stored string from AppPreferences and writes that field into tvName.
 * The Factory builds instances with an empty argument Bundle, and views come from an id cache that
 * is emptied in onDestroyView.
 */
package app.product.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class MarketInfoFragment extends Fragment {

    /**
     * Id-to-View map built lazily by findCachedViewById and emptied, not discarded, by
     * clearViewCache.
     */
    private HashMap viewCache;

    public static final class Factory {
        private Factory() {
        }

        public final MarketInfoFragment newInstance() {
            MarketInfoFragment marketInfoFragment = new MarketInfoFragment();
            Bundle bundle = new Bundle();
            marketInfoFragment.setArguments(bundle);
            return marketInfoFragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppPreferences appPreference = AppPreferences.HOLDER.getOrCreate(getActivity());
        Intrinsics.checkNotNull(appPreference);

        // The default "" cannot be parsed as a JSON object, so before any details are saved this
        // throws and tvName keeps its layout text.
        String obj_str = appPreference.getString("product_complete_details", "");
        try {
            JSONObject jsonObject = new JSONObject(obj_str);
            // Unlike the sibling fragments in this package, which test has() first, this reads the
            // key directly, so a missing key also throws JSONException and lands in the catch
            // below.
            String marketingInfo = jsonObject.getString("marketing_info");
            // The lookup comes after the read, so the TextView is touched only once a value
            // exists. Numbers come through as their text.
            TextView tvName = (TextView) findCachedViewById(ResIds.tvName);

            tvName.setText(marketingInfo);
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
