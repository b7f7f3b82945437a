/*
 * Shows the books of one category in three swipeable tabs, with an ad banner above them and the
 * category name as the title. The category arrives as a serializable ListBean put into the intent
 * by start(). initViews reads it, then builds one list fragment per tab, sets up the banner and
 * the toolbar, and finally attaches the pager and tab strip. The fragments must be built before
 * the adapter is created, because the adapter reads the same fragmentList. onDestroy tells the
 * banner helper to stop through removeAction.
 */
package com.mirivan.mhnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mygeneral.base.BaseActivity;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.beans.DifferenceType;
import com.mirivan.mhnovels.fragment.WenZhangFragment01;
import com.mirivan.mhnovels.view.PagerSlidingTabStrip_2;
import com.mirivan.mhnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class BookTypeActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Intent extra key shared by start() and initViews, so both must use this same constant.
     */
    private static final String KEY_bClassid = "bClassid";
    private ViewPager pager;
    private PagerSlidingTabStrip_2 tabs;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Filled by initData and handed to the adapter, so it must be populated before initListView
     * runs.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles by position: index i labels fragmentList entry i. getCount reads this array's
     * length, so the array and fragmentList must both stay at three entries.
     */
    private String[] TitleArray = {"最新", "人气", "完结"};
    private DifferenceType.InfoBean.ListBean listBean;

    private TextView title;

    private ShowBannerInfo showBannerInfo;

    @Override
    protected void initVariables()
    {

    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_tu_ku);
        // Must be read before initData and initToolBar, which both dereference listBean; launching
        // without the extra, as start() would add it, would fail there.
        listBean = (DifferenceType.InfoBean.ListBean) getIntent().getSerializableExtra(KEY_bClassid);
        // initData comes before initListView so the adapter receives a filled fragment list.
        initData();
        initAD();
        initToolBar();
        initListView();
    }


    @Override
    protected void loadData()
    {

    }

    /**
     * Entry point for this screen; the passed bean becomes listBean in initViews.
     */
    public static void start(Context context, DifferenceType.InfoBean.ListBean bClassid)
    {
        Intent starter = new Intent(context, BookTypeActivity.class);
        starter.putExtra(KEY_bClassid, bClassid);
        context.startActivity(starter);
    }

    private void initData()
    {
        // Clearing keeps a repeated call from growing the list past the three titles.
        fragmentList.clear();
        // The second argument ("1", "2", "3") pairs each fragment with the tab title at the same
        // index, all for the same category id.
        fragmentList.add(WenZhangFragment01.newInstance(listBean.getBclassid(), "1"));
        fragmentList.add(WenZhangFragment01.newInstance(listBean.getBclassid(), "2"));
        fragmentList.add(WenZhangFragment01.newInstance(listBean.getBclassid(), "3"));
    }

    private void initListView()
    {
        pager = (ViewPager) findViewById(R.id.vp_1);
        // The adapter keeps a reference to fragmentList rather than building its own fragments.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(mSectionsPagerAdapter);
        tabs = (PagerSlidingTabStrip_2) findViewById(R.id.tabs_1);
        tabs.setTextColor(getResources().getColor(R.color.black));
        tabs.setSelectedTextColor(getResources().getColor(R.color.colorPrimary));
        tabs.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        tabs.setTextSize(16);
        tabs.setTabPaddingBottom(6);
        tabs.setTabPaddingTop(6);
        tabs.setViewPager(pager);
    }

    /**
     * Serves the three prebuilt fragments and their titles to the ViewPager.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter
    {
        private List<Fragment> fList;

        public SectionsPagerAdapter(FragmentManager fm, List<Fragment> fragmentList)
        {
            super(fm);
            this.fList = fragmentList;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the instance built in initData; FragmentPagerAdapter only asks for it when
            // the fragment manager does not already hold that page.
            return fList.get(position);
        }

        @Override
        public int getCount()
        {
            // The page count comes from the titles, not from fList, so the two must match in
            // length.
            return TitleArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return TitleArray[position];
        }
    }

    private void initToolBar()
    {
        findViewById(R.id.iv_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.tool_bar_title);
        // The toolbar title shows the category name from the launching bean.
        title.setText(listBean.getClassname());
    }

    /**
     * 初始化广告
     */
    private void initAD()
    {
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        // Kept in a field so onDestroy can stop the banner through removeAction.
        showBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Null check covers destruction before initViews reached initAD.
        if (showBannerInfo != null)
        {
            showBannerInfo.removeAction();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tu_ku, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings)
        {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                // The back icon simply closes this screen.
                finish();
                break;
            default:
                break;
        }
    }
}
