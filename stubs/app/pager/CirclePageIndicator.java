// Stand-in for the product screen's page indicator widget (its library is not served here): a
// row of circles, one per page of the ViewPager it is given, the current one filled.
package app.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws a centred circle per page, the current one filled and moved by scroll offset unless
 * snapped; radius is a quarter of the height, and layout attributes are ignored, unlike the
 * library's widget.
 */
public class CirclePageIndicator extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private boolean snap;
    private int current;
    private float offset;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                current = position;
                offset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                offset = 0;
                invalidate();
            }
        });
        current = pager.getCurrentItem();
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
    }

    public void setFillColor(int color) {
        fill.setColor(color);
    }

    public void setUnFillColor(int color) {
        unFill.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        float radius = getHeight() / 4f;
        float step = radius * 3;
        int count = pager.getAdapter().getCount();
        float left = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, getHeight() / 2f, radius, unFill);
        }
        float at = snap ? current : current + offset;
        canvas.drawCircle(left + at * step, getHeight() / 2f, radius, fill);
    }
}
