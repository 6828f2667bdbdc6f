/*
 * Lists the key/value pairs found at attributes, then agmark, then child in the product details
 * JSON stored in preferences. They are shown in a RecyclerView through SeriesListAdapter. Each
 * level is read as a string and parsed again before the next has() check. A missing level leaves
 * the list without an adapter and shows no message, and a malformed level is only logged. Views
 * come from a cache that is built on the first lookup and emptied by onDestroyView.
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

import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

import app.res.ResIds;
import app.complaint.model.KeyValue;
import app.series.SeriesListAdapter;

public final class DetailInfoFragment extends Fragment {
  public static final DetailInfoFragment.Companion companion = new DetailInfoFragment.Companion(null);

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    AppPreferences prefs = AppPreferences.HOLDER.getOrCreate(this.getActivity());
    // An empty default fails to parse, so the catch only logs and the list stays empty.
    String allData = prefs.getString("product_complete_details", "");
    try {
      JSONObject obj = new JSONObject(allData);
      if (obj.has("attributes")) {
        // Holds the raw agmark text only between reading it and parsing it.
        String agmarkData = null;
        JSONObject attrribute = new JSONObject(obj.getString("attributes"));
        // Missing agmark or child levels skip the list entirely, so the RecyclerView gets no
        // layout manager or adapter.
        if (attrribute.has("agmark")) {
          agmarkData = attrribute.getString("agmark");

          JSONObject agmarkJson = new JSONObject(agmarkData);
          if (agmarkJson.has("child")) {
            String childData = agmarkJson.getString("child");
            JSONObject jsonChild = new JSONObject(childData);
            ArrayList<KeyValue> dataList = new ArrayList<>();
            Iterator<String> iter = jsonChild.keys();
            // Each child key gives one row, and getString converts its value; for example,
            // {"grade":"A","net_wt":500} gives two rows, the second with value "500".
            while (iter.hasNext()) {
              String key = iter.next();
              KeyValue data = new KeyValue();
              data.setKey(key);
              data.setValue(jsonChild.getString(key));
              dataList.add(data);

            }
            RecyclerView rvData = (RecyclerView) this.getCachedView(ResIds.rvData);
            rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
            FragmentActivity activity = this.getActivity();
            // Throws if the fragment is detached, rather than giving the adapter a null context.
            Objects.requireNonNull(activity);
            rvData.setAdapter(new SeriesListAdapter(activity, dataList));
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_detail_info, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  public void clearViewCache() {
    if (viewCache != null && viewCache.size() != 0) {
      viewCache.clear();
    }
  }

  // Finds a view of the fragment's layout by id once and caches it for later calls.
  public View getCachedView(int id) {
    View view;
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    HashMap cache = this.viewCache;
    View cached = (View) cache.get(id);
    // On a miss the view is looked up and cached, and a null result is stored as well, so it will
    // be looked up again next time.
    if (cached == null) {
      View root = this.getView();
      // With no view, before onCreateView or after onDestroyView, null is returned and nothing is
      // cached.
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      cache.put(id, view);
    } else {
      view = cached;
    }
    return view;
  }

  /**
   * Raw map from Integer view id to View, created on the first lookup.
   */
  private HashMap viewCache;

  public static final class Companion {
    public DetailInfoFragment newInstance() {
      DetailInfoFragment fragment = new DetailInfoFragment();
      fragment.setArguments(new Bundle());
      return fragment;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
