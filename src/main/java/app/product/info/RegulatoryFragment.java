/*
 * Shows the value found at attributes, then regulatory_data, then child under "isi_no." in the
 * product details JSON stored in preferences. The value is rendered as HTML so that embedded links
 * can be tapped. Each level is parsed again from its string form and checked with has() before
 * going deeper. Parse errors are only logged, and the view keeps its layout text. View lookups use
 * a per-fragment cache that onDestroyView empties.
 */
package app.product.info;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

import app.res.ResIds;

public final class RegulatoryFragment extends Fragment {
  public static final RegulatoryFragment.Companion companion = new RegulatoryFragment.Companion(null);

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    AppPreferences prefs = AppPreferences.HOLDER.getOrCreate(this.getActivity());
    // An empty default fails to parse, so nothing is shown beyond the layout and the failure is
    // logged.
    String childdata = prefs.getString("product_complete_details", "");

    try {
      JSONObject obj = new JSONObject(childdata);
      if (obj.has("attributes")) {
        JSONObject attrribute = new JSONObject(obj.getString("attributes"));
        if (attrribute.has("regulatory_data")) {
          String agmarkData = attrribute.getString("regulatory_data");
          JSONObject legalJson = new JSONObject(agmarkData);
          if (legalJson.has("child")) {
            String child = legalJson.getString("child");
            JSONObject jsonChild = new JSONObject(child);
            // The key includes the trailing dot, so a key spelled "isi_no" without it does not
            // match and the text is left unchanged.
            if (jsonChild.has("isi_no.")) {
              ((TextView) this.getCachedView(ResIds.tvPackagingLevel)).setText(Html.fromHtml(jsonChild.getString("isi_no.")));
            }
            // Link handling is switched on whenever child exists, even if "isi_no." is absent;
            // LinkMovementMethod is what lets link spans from the HTML respond to taps.
            TextView tvPackagingLevel = (TextView) this.getCachedView(ResIds.tvPackagingLevel);
            tvPackagingLevel.setClickable(true);
            tvPackagingLevel.setMovementMethod(LinkMovementMethod.getInstance());
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.bis_fragment, container, false);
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
    // On a miss the view is looked up and cached, including a null result, which is looked up
    // again on the next call.
    if (cached == null) {
      View root = this.getView();
      // No root view exists before onCreateView or after onDestroyView, so null is returned
      // without caching.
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
   * Raw map from Integer view id to View, built on the first lookup and emptied when the view is
   * destroyed.
   */
  private HashMap viewCache;

  public static final class Companion {
    public RegulatoryFragment newInstance() {
      RegulatoryFragment fragment = new RegulatoryFragment();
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
