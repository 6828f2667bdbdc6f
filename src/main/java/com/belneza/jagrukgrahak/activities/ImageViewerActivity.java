/*
 * Shows a swipeable set of full-screen images. setupPager reads the image list and the start index
 * from the launching intent, binds them to a ViewPager through ZoomImagePagerAdapter and wires the
 * back button. The back button and the back key both leave through onBackPressed with a
 * slide-out-top exit.
 */
package com.belneza.jagrukgrahak.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.belneza.smartconsumer.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.res.ResIds;
import app.series.ZoomImagePagerAdapter;

public final class ImageViewerActivity extends AppCompatActivity {
    private HashMap viewCache;

    private final void setupPager() {
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("images");
        ViewPager viewPager = (ViewPager) findCachedView(ResIds.vpImages);
        viewPager.setAdapter(new ZoomImagePagerAdapter(this, stringArrayListExtra));
        ((ImageView) findCachedView(ResIds.ivBack)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                ImageViewerActivity.this.onBackPressed();
            }
        });
        // Falls back to page 0 when the "position" extra is missing or reading it throws.
        int position = 0;
        try {
            position = getIntent().getIntExtra("position", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after setAdapter because ViewPager ignores setCurrentItem without a populated
        // adapter and clamps an out-of-range position to the last page.
        viewPager.setCurrentItem(position);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than through super; an enter animation of 0 means none.
        finish();
        overridePendingTransition(0, R.anim.abc_slide_out_top);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_image);
        setupPager();
    }
}
