/*
 * Shows the "authorization" section of the product details JSON, stored in preferences under
 * "product_complete_details", as a list of key/value rows. onCreateView inflates the layout, and
 * onViewCreated then parses the JSON. It either fills the RecyclerView through
 * NestedSeriesAdapter, shows the layout's no-data text, or shows an unavailable message when
 * parsing fails. Views are looked up through getCachedView, which keeps findViewById results in
 * viewCache until onDestroyView empties it, so a recreated view looks its views up afresh. New
 * instances come from Companion.newInstance with an empty argument bundle.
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
import app.series.NestedSeriesAdapter;

public final class AuthorizationFragment extends Fragment {
  public static final AuthorizationFragment.Companion companion = new AuthorizationFragment.Companion(null);

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AppPreferences prefs = AppPreferences.HOLDER.getOrCreate(this.getActivity());
    // An absent value gives the empty string, which the JSONObject constructor rejects, so the
    // catch shows the unavailable message.
    String allData = prefs.getString("product_complete_details", "");
    try {
      JSONObject obj = new JSONObject(allData);
      if (obj.has("authorization")) {
        TextView tvNoData = (TextView) this.getCachedView(ResIds.tvNoData);
        // The message is hidden as soon as the key exists, before the list is built.
        tvNoData.setVisibility(View.GONE);
        // The section is read as a string and parsed again, so it must be a JSON object; any other
        // value throws and ends in the catch.
        JSONObject jsonChild = new JSONObject(obj.getString("authorization"));
        ArrayList<KeyValue> dataList = new ArrayList<>();
        Iterator<String> iter = jsonChild.keys();

        // Each key becomes one row, in the order keys() yields them, and getString turns every
        // value, nested or not, into its string form.
        while (iter.hasNext()) {
          String key = iter.next();
          KeyValue data = new KeyValue();
          data.setKey(key);
          data.setValue(jsonChild.getString(key));
          dataList.add(data);
        }

        RecyclerView rvData = (RecyclerView) this.getCachedView(ResIds.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        FragmentActivity activity = this.getActivity();
        // Throws if the fragment has no activity, rather than passing a null context to the
        // adapter.
        Objects.requireNonNull(activity);
        rvData.setAdapter((new NestedSeriesAdapter(activity, dataList)));
      } else {
        TextView tvNoData = (TextView) this.getCachedView(ResIds.tvNoData);
        // When the key is missing, the layout's own no-data text is shown.
        tvNoData.setVisibility(View.VISIBLE);
      }
    }
    catch (JSONException e) {
      TextView tvNoData = (TextView) this.getCachedView(ResIds.tvNoData);
      // If parsing fails after the no-data view was hidden, this makes it visible again with the
      // replacement text.
      tvNoData.setText("This service is temporarily unavailable.");
      tvNoData.setVisibility(View.VISIBLE);
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_authrization, container, false);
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
    // A null cache hit leads to a lookup, and a null from findViewById is stored too, so an id
    // missing from the layout is looked up again on every call.
    if (cached == null) {
      View root = this.getView();
      // Before onCreateView has produced a view, or after it is destroyed, getView is null; null
      // is returned and nothing is cached.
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
   * Raw map from Integer view id to View, created on the first lookup and emptied when the view is
   * destroyed.
   */
  private HashMap viewCache;

  public static final class Companion {
    public AuthorizationFragment newInstance() {
      AuthorizationFragment fragment = new AuthorizationFragment();
      fragment.setArguments(new Bundle());
      return fragment;
    }

    private Companion() {
    }

    /**
     * The marker is ignored; this constructor only forwards to the private one and is the one the
     * static companion field uses.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
