// Stand-in for the navigation tab strip library (com.gigamole.navigationtabstrip), not served by any
// registry. Draws the titles in equal columns, the active one in the strip colour and the others in
// the inactive colour, with the strip (a line, or a point) at the top or bottom of the active column.
// A tap selects the tab under the finger and moves the attached ViewPager to it; page changes of
// the ViewPager move the active tab. Index -1 means no active tab. No animation.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NavigationTabStrip extends View {

    public enum StripType {
        LINE, POINT
    }

    public enum StripGravity {
        BOTTOM, TOP
    }

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] titles = new String[0];
    private int tabIndex = -1;
    private int stripColor = Color.RED;
    private int inactiveColor = Color.GRAY;
    private float stripWeight;
    private float stripFactor = 1;
    private StripType stripType = StripType.LINE;
    private StripGravity stripGravity = StripGravity.BOTTOM;
    private ViewPager viewPager;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        stripWeight = 3 * density;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(14 * density);
    }

    public void setTitles(String... titles) {
        this.titles = titles == null ? new String[0] : titles;
        invalidate();
    }

    /**
     * Makes tab index active (-1: none). The stand-in does not animate, so force changes nothing.
     * An attached ViewPager follows the tab.
     */
    public void setTabIndex(int index, boolean force) {
        tabIndex = index;
        if (viewPager != null && index >= 0 && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
        invalidate();
    }

    /** Title text size in pixels. */
    public void setTitleSize(float titleSize) {
        titlePaint.setTextSize(titleSize);
        invalidate();
    }

    public void setStripColor(int color) {
        stripColor = color;
        invalidate();
    }

    /** Thickness of the line (or diameter of the point) in pixels. */
    public void setStripWeight(float stripWeight) {
        this.stripWeight = stripWeight;
        invalidate();
    }

    /** The strip spans 1 / stripFactor of the column's width. */
    public void setStripFactor(float stripFactor) {
        this.stripFactor = stripFactor;
        invalidate();
    }

    public void setStripType(StripType stripType) {
        this.stripType = stripType;
        invalidate();
    }

    public void setStripGravity(StripGravity stripGravity) {
        this.stripGravity = stripGravity;
        invalidate();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabIndex = position;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float columnWidth = (float) getWidth() / titles.length;
        float textY = getHeight() / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            titlePaint.setColor(i == tabIndex ? stripColor : inactiveColor);
            canvas.drawText(titles[i] == null ? "" : titles[i], columnWidth * (i + 0.5f), textY, titlePaint);
        }
        if (tabIndex < 0 || tabIndex >= titles.length) {
            return;
        }
        stripPaint.setColor(stripColor);
        float centreX = columnWidth * (tabIndex + 0.5f);
        float top = stripGravity == StripGravity.TOP ? 0 : getHeight() - stripWeight;
        if (stripType == StripType.POINT) {
            canvas.drawCircle(centreX, top + stripWeight / 2f, stripWeight / 2f, stripPaint);
        } else {
            float halfWidth = columnWidth / (stripFactor > 0 ? stripFactor : 1) / 2f;
            canvas.drawRect(centreX - halfWidth, top, centreX + halfWidth, top + stripWeight, stripPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0 || getWidth() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / ((float) getWidth() / titles.length));
            setTabIndex(Math.max(0, Math.min(titles.length - 1, index)), false);
        }
        return true;
    }
}
