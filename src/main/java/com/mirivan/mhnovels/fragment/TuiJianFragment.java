/*
 * Recommended tab. It requests the recommended books once when its view is built, shows them
 * through SearchAdapter01, and opens DetailActivity01 for a tapped book. The reply is a BookCase,
 * and the list is replaced only when zt is 1. Click positions index mDatas directly.
 */
package com.mirivan.mhnovels.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mygeneral.base.BaseFragment;
import com.mygeneral.utils.GsonUtil;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.activity.DetailActivity01;
import com.mirivan.mhnovels.adapter.SearchAdapter01;
import com.mirivan.mhnovels.beans.BookCase;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐: the books the site recommends.
 */
public class TuiJianFragment extends BaseFragment {

    /**
     * Shared with SearchAdapter01 and kept as the same list object throughout.
     */
    private List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<>();
    private SearchAdapter01 mAdapter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SearchAdapter01(getActivity(), mDatas, new SearchAdapter01.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the whole bean, because DetailActivity01 builds its page from the bean's
                // fields rather than fetching them.
                DetailActivity01.start(getContext(), mDatas.get(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Called after the adapter is set, because the callback notifies mAdapter.
        loadData();
        return view;
    }

    @Override
    public void loadData() {
        DataServer.requestTuiJian(new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                BookCase bookCase = GsonUtil.buildGson().fromJson(new String(responseBody), BookCase.class);
                // Any status other than 1 leaves the previously shown books in place.
                if (bookCase.getZt() == 1) {
                    mDatas.clear();
                    mDatas.addAll(bookCase.getInfo().getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {

            }
        });
    }
}
