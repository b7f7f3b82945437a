/*
 * Category tab. It loads the category list once when its view is built and opens BookTypeActivity
 * with the tapped entry. The click position is used directly as an index into mList. Each
 * successful reply replaces mList's contents in place and notifies the adapter built on it.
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
import com.mirivan.mhnovels.activity.BookTypeActivity;
import com.mirivan.mhnovels.adapter.PractiseAdapter;
import com.mirivan.mhnovels.beans.DifferenceType;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类: the book categories; a category opens its books.
 */
public class PractiseFragment extends BaseFragment {

    /**
     * Shared with PractiseAdapter; it is cleared and refilled but never replaced.
     */
    private List<DifferenceType.InfoBean.ListBean> mList = new ArrayList<>();
    private PractiseAdapter mAdapter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PractiseAdapter(getActivity(), mList, new PractiseAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the whole category entry, not just its id.
                BookTypeActivity.start(getContext(), mList.get(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Runs after the adapter is created, because the reply callback notifies mAdapter.
        loadData();
        return view;
    }

    @Override
    public void loadData() {
        DataServer.requestType(new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                DifferenceType differenceType = GsonUtil.buildGson().fromJson(new String(responseBody), DifferenceType.class);
                // DifferenceType has no status field, so any parsed reply is used. Clearing first
                // makes a repeated load replace the entries rather than append to them.
                mList.clear();
                mList.addAll(differenceType.getInfo().getList());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {

            }
        });
    }
}
