/*
 * Screen listing book categories in a three-column grid, with a banner ad above it. The grid
 * adapter is built once over mList, and loadData fills that same list from the category request
 * and then refreshes the adapter. Tapping a cell opens BookTypeActivity with that category. The
 * banner helper's action is removed when the screen is destroyed.
 */
package com.mirivan.mhnovels.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mygeneral.base.BaseActivity;
import com.mygeneral.utils.GsonUtil;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.adapter.AddBookAdapter;
import com.mirivan.mhnovels.beans.DifferenceType;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class AddBookCaseActivity extends BaseActivity {

    private ShowBannerInfo showBannerInfo;

    private ProgressBar progressBar;

    /**
     * Shared with the adapter. It is cleared and refilled in place rather than replaced, so the
     * adapter keeps seeing the current items.
     */
    public List<DifferenceType.InfoBean.ListBean> mList = new ArrayList<>();

    private AddBookAdapter adapter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_add_book_case);
        initAD();
        initUI();
    }

    @Override
    protected void loadData() {
        initData();
    }

    /**
     * 初始化广告横幅
     */
    private void initAD(){
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        showBannerInfo = new ShowBannerInfo(this,rlBanner, vpBanner, ad_defalt);
    }

    private void initUI(){

       TextView share =  (TextView) findViewById(R.id.tv_share);
       share.setVisibility(View.GONE);

        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        tvTitle.setText("请选择下面类型添加书籍");

        progressBar  = (ProgressBar) findViewById(R.id.practise_progressBar);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.practise_recyclerView);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new AddBookAdapter(this, mList, new AddBookAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The click position indexes mList directly, so it must match the adapter's item
                // order.
                DifferenceType.InfoBean.ListBean bean = mList.get(postion);
                BookTypeActivity.start(AddBookCaseActivity.this,bean);
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    private void initData(){
        DataServer.requestType(new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {

                // The progress bar is hidden on both success and failure; on failure the list
                // stays as it was.
                progressBar.setVisibility(View.GONE);

                String data = new String(responseBody);

                DifferenceType differenceType = GsonUtil.buildGson().fromJson(data,DifferenceType.class);

                // Items come from info.list in the parsed response.
                List<DifferenceType.InfoBean.ListBean> dlist = differenceType.getInfo().getList();

                // Clearing and then adding keeps the list instance the adapter holds, and
                // notifyDataSetChanged redraws the whole grid.
                mList.clear();
                mList.addAll(dlist);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeAction is called only when the banner helper was created.
        if(showBannerInfo != null){
            showBannerInfo.removeAction();
        }
    }
}
