/*
 * Builds one TextView per page of a ViewPager's adapter, given equal weights, and keeps their
 * colours in step with the pager's current page. Tabs are only built in setViewPager, so it must
 * run after the pager has its adapter. The style setters store values that updateTabStyles applies
 * to whichever tabs exist, so they work before or after setViewPager. Page changes from swipes and
 * from tab clicks both reach the one listener, which restyles the tabs and redraws the indicator
 * in dispatchDraw.
 */
package com.mirivan.mhnovels.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Row of equally wide ViewPager page titles with a line under the selected one. */
public class PagerSlidingTabStrip_2 extends LinearLayout
{
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF000000;
    private float textSizeSp = 14;
    private int tabPaddingTop;
    private int tabPaddingBottom;

    /**
     * The same listener object is added to and removed from pagers, so switching pagers can detach
     * it exactly.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            updateTabStyles();
            invalidate();
        }
    };

    public PagerSlidingTabStrip_2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = dp(2);
        // The indicator starts in the selected text colour; setSelectedTextColor later leaves it
        // unchanged, and only setIndicatorColor changes it.
        indicatorPaint.setColor(selectedTextColor);
    }

    public void setTextColor(int color)
    {
        textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color)
    {
        selectedTextColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color)
    {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int sp)
    {
        textSizeSp = sp;
        updateTabStyles();
    }

    public void setTabPaddingTop(int dp)
    {
        // Takes dp and stores pixels, so the value is converted once here and not on each restyle.
        tabPaddingTop = dp(dp);
        updateTabStyles();
    }

    public void setTabPaddingBottom(int dp)
    {
        tabPaddingBottom = dp(dp);
        updateTabStyles();
    }

    public void setViewPager(ViewPager viewPager)
    {
        // Detaches from the previous pager so its page changes no longer restyle this strip.
        if (pager != null)
        {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        removeAllViews();
        // A pager with no adapter gives zero tabs and an empty strip.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++)
        {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Selecting the page fires onPageSelected, which does the restyle; the click
                    // itself changes no colours.
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the width equally: 300 px over 3 pages gives each tab
            // 100 px.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(pageListener);
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles()
    {
        // With no pager yet, tab 0 counts as selected.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++)
        {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setPadding(0, tabPaddingTop, 0, tabPaddingBottom);
            tab.setTextColor(i == selected ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // Skips drawing when there are no tabs or the current item has no tab, for example when
        // the adapter grew after the tabs were built.
        if (pager == null || pager.getCurrentItem() >= getChildCount())
        {
            return;
        }
        View tab = getChildAt(pager.getCurrentItem());
        int bottom = getHeight();
        // Drawn after the children so the line lies on top of the tabs. With 100 px tabs and item
        // 1 selected, the bar spans x 100 to 200 across the bottom indicatorHeight pixels.
        canvas.drawRect(tab.getLeft(), bottom - indicatorHeight, tab.getRight(), bottom, indicatorPaint);
    }

    /**
     * applyDimension gives a float that the cast truncates: 1 dp at density 1.5 is 1.5, which
     * becomes 1 px.
     */
    private int dp(int value)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
