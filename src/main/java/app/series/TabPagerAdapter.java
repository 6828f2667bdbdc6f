/*
 * Supplies one fragment page per tab title to a pager. The fragment class for each page is chosen
 * by matching that page's title string exactly. The same list drives the page count and the tab
 * labels. Because getItemPosition always answers POSITION_NONE, every data-set change makes the
 * pager drop its existing pages and ask getItem for new ones.
 */
package app.series;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.product.info.ProductInfoFragment;

import java.util.List;
import java.util.Objects;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The list is kept by reference, so the titles and their order must not change without
     * notifying the adapter.
     */
    private final List<String> tabTitles;

    public TabPagerAdapter(FragmentManager fm, List<String> tabTitles) {
        super(fm);
        Objects.requireNonNull(fm);
        this.tabTitles = tabTitles;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every current fragment as gone. After
        // notifyDataSetChanged, the pager therefore destroys and recreates all pages, including
        // ones whose title did not move.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }


    @Override
    public Fragment getItem(int position) {
        // A title that matches no case below falls through with this plain, empty Fragment as the
        // page.
        Fragment fragment = new Fragment();
        // Matching is exact and case-sensitive, so a title differing by a space or a letter case
        // gets the empty fallback. Duplicate titles each get a fresh instance of the same fragment
        // class.
        switch (tabTitles.get(position)) {
            case "Basic Product Information":
                fragment = app.product.info.ProductDetailFragment.Companion.newInstance();
                break;
            case "Detailed Product Information":
                fragment = app.product.info.ProductInfoFragment2.Companion.newInstance();
                break;
            case "Brand Name & Address":
                fragment = ProductInfoFragment.Companion.newInstance();
                break;
            case "BIS":
                fragment = app.product.info.RegulatoryFragment.companion.newInstance();
                break;
            case "BEE":
                fragment = app.product.info.BeeAttributesFragment.Companion.newInstance();
                break;
            case "FSSAI":
                fragment = app.product.info.RegularityFragment.Companion.newInstance();
                break;
            case "AGMARK":
                fragment = app.product.info.DetailInfoFragment.companion.newInstance();
                break;
            case "Goods and Service Tax":
                fragment = app.product.info.GstDetailFragment.Companion.newInstance();
                break;
            case "MRP":
                fragment = app.product.info.MrpFragment.Companion.newInstance();
                break;
            case "Product Authentication":
                fragment = app.product.info.AuthorizationFragment.companion.newInstance();
                break;
            case "RealMeds":
                fragment = app.product.info.ProductVerificationFragment.Companion.newInstance();
                break;
            case "Marketing Information":
                fragment = app.product.info.MarketInfoFragment.Companion.newInstance();
                break;
            case "Product Provenance and Journey":
                fragment = app.product.info.EcommerceEmptyFragment.Companion.newInstance();
                break;
            case "Buy this Product":
                fragment = app.product.info.EcommerceLinksFragment.Companion.newInstance();
                break;
            case "Consumer Care Details":
                fragment = app.product.info.ConsumerCareFragment.companion.newInstance();
                break;
            case "Others":
                fragment = app.product.info.AttributesFragment.Companion.newInstance();
                break;
        }
        // Each page comes from a no-argument newInstance, so this adapter passes no per-tab data
        // to the fragment it returns.
        return fragment;
    }
}
