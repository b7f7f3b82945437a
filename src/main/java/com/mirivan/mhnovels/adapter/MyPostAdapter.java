/*
 * Fills each item_detail row with a post's title and its newstime shown as date plus hours and
 * minutes. BaseQuickAdapter does the inflation, holder reuse and empty-view handling.
 */
package com.mirivan.mhnovels.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mygeneral.utils.DateFormatUtils;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.beans.MyPostEntity;

import java.util.List;

public class MyPostAdapter extends BaseQuickAdapter<MyPostEntity.InfoBean.ListBean, BaseViewHolder> {

    public MyPostAdapter(List<MyPostEntity.InfoBean.ListBean> data) {
        super(R.layout.item_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPostEntity.InfoBean.ListBean item) {
        helper.setText(R.id.tvContent, item.getTitle());
        // newstime must be a numeric string. Long.parseLong throws NumberFormatException for null,
        // empty or non-numeric text.
        helper.setText(R.id.tvTime,  DateFormatUtils.formatWithYMDHm(Long.parseLong(item.getNewstime())));


    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
