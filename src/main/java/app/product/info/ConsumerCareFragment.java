/*
 * Fills the consumer-care contact rows from the "consumer_care" object inside the product details
 * JSON stored under "product_complete_details". The four keys contact_no, contact_person, address
 * and email are handled in that order. Each one that is present, non-empty and not the text "null"
 * is written into its value view, and its label view is made visible. Otherwise both views keep
 * whatever the layout defines. Views come from a per-fragment cache that onDestroyView empties.
 */
package app.product.info;

import android.os.Bundle;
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


public final class ConsumerCareFragment extends Fragment {
  public static final ConsumerCareFragment.Companion companion = new ConsumerCareFragment.Companion(null);

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    AppPreferences prefs = AppPreferences.HOLDER.getOrCreate(this.getActivity());
    // An absent value gives the empty string, which fails to parse, so no row is filled and the
    // failure is only logged.
    String allData = prefs.getString("product_complete_details", "");

    try {

      JSONObject obj = new JSONObject(allData);
      // get throws when consumer_care is absent, which skips every row; the value is turned into a
      // string and parsed again, so it must be a JSON object.
      JSONObject attrribute = new JSONObject(obj.get("consumer_care").toString());
      // Each of the four blocks follows the same rule with its own pair of views; here contact_no
      // fills tvPackagingLevel and reveals tvPack.
      if (attrribute.has("contact_no")) {
        // A value stored as the text "null" counts as empty; for example, {"contact_no":"null"} or
        // {"contact_no":""} leaves this row hidden.
        if (attrribute.getString("contact_no") == null || attrribute.getString("contact_no")
            .equals("null") || !(attrribute.getString("contact_no").length() > 0)) {

        } else {
          ((TextView) this.getCachedView(ResIds.tvPackagingLevel)).setText(attrribute.getString("contact_no"));
          TextView tvPack = (TextView) this.getCachedView(ResIds.tvPack);
          // This is the only place the label is made visible.
          tvPack.setVisibility(View.VISIBLE);
        }
      }

      // contact_person goes into tvMesUnit, with tvMes as its label.
      if (attrribute.has("contact_person")) {
        if (attrribute.getString("contact_person") == null || attrribute.getString("contact_person")
            .equals("null") || !(attrribute.getString("contact_person").length() > 0)) {

        } else {
          ((TextView) this.getCachedView(ResIds.tvMesUnit)).setText(attrribute.getString("contact_person"));
          TextView tvMes = (TextView) this.getCachedView(ResIds.tvMes);
          tvMes.setVisibility(View.VISIBLE);
        }
      }

      // address goes into tvHeightValue, with tvHeight as its label.
      if (attrribute.has("address")) {
        if (attrribute.getString("address") == null || attrribute.getString("address")
            .equals("null") || !(attrribute.getString("address").length() > 0)) {

        } else {
          ((TextView) this.getCachedView(ResIds.tvHeightValue)).setText(attrribute.getString("address"));
          TextView tvHeight = (TextView) this.getCachedView(ResIds.tvHeight);
          tvHeight.setVisibility(View.VISIBLE);
        }
      }

      // email goes into tvWidthValue, with tvWidth as its label.
      if (attrribute.has("email")) {
        if (attrribute.getString("email") == null || attrribute.getString("email")
            .equals("null") || !(attrribute.getString("email").length() > 0)) {

        } else {

          ((TextView) this.getCachedView(ResIds.tvWidthValue)).setText(attrribute.getString("email"));
          TextView tvWidth = (TextView) this.getCachedView(ResIds.tvWidth);
          tvWidth.setVisibility(View.VISIBLE);
        }
      }


    } catch (JSONException e) {
      // The failure is only logged; rows filled before the failing key keep their values, and the
      // later rows stay as laid out.
      e.printStackTrace();
    }


  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_consumer_care, container, false);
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
    // On a miss the view is looked up and stored, even when the lookup returns null.
    if (cached == null) {
      View root = this.getView();
      // No view exists before onCreateView or after onDestroyView, so null is returned and nothing
      // is cached.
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
   * Raw map from Integer view id to View, built on the first lookup.
   */
  private HashMap viewCache;

  public static final class Companion {
    public ConsumerCareFragment newInstance() {
      ConsumerCareFragment fragment = new ConsumerCareFragment();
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
