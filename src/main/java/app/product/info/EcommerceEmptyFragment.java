/*
 * Shows a fixed no-data state in the marketplace layout. After inflation the RecyclerView is
 * hidden and the no-data text is shown, without reading any stored product data. The Factory
 * creates instances with an empty argument Bundle, and view lookups go through a per-view id cache
 * that onDestroyView empties.
 */
package app.product.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResIds;

import com.belneza.smartconsumer.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EcommerceEmptyFragment extends Fragment {

    /**
     * Id-to-View cache created on first lookup. A null lookup is stored but still triggers a fresh
     * search next time, because a null get is treated as a miss.
     */
    private HashMap viewCache;

    public static final class Factory {
        private Factory() {
        }

        public final EcommerceEmptyFragment newInstance() {
            EcommerceEmptyFragment ecommerceEmptyFragment = new EcommerceEmptyFragment();
            Bundle bundle = new Bundle();
            ecommerceEmptyFragment.setArguments(bundle);
            return ecommerceEmptyFragment;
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
        // Both views come from the same layout that EcommerceLinksFragment inflates. Here only
        // their visibility changes, so the list never gets a layout manager or an adapter.
        RecyclerView rvTes = (RecyclerView) findCachedViewById(ResIds.rvTes);
        rvTes.setVisibility(View.GONE);
        TextView tvNoData = (TextView) findCachedViewById(ResIds.tvNoData);
        tvNoData.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing stops a new view, created after the fragment returns from the back stack, from
        // receiving View objects of the destroyed one.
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
