/*
 * Lists one category's books in one order. The creator chooses both through newInstance, and they
 * are kept in the fragment arguments so they outlive re-creation of the fragment. initVariables
 * reads them back, initViews builds the list and starts the first load, and loadData sends both
 * values to requestBookList. A reply with zt 1 replaces the list in place, and a tap opens
 * DetailActivity01 with the book at that position.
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
import com.mirivan.mhnovels.adapter.SearchAdapter;
import com.mirivan.mhnovels.beans.BookCase;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;

import java.util.ArrayList;
import java.util.List;

/**
 * One category's books in one order: type 1 newest, 2 most read, 3 finished.
 */
public class WenZhangFragment01 extends BaseFragment {

    /**
     * Argument keys written by newInstance and read by initVariables; the two must agree.
     */
    private static final String KEY_BCLASSID = "bclassid";
    private static final String KEY_TYPE = "type";

    private String bclassid;
    private String type;
    private List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<>();
    private SearchAdapter mAdapter;

    /**
     * Use this instead of the constructor, because initVariables reads both keys from
     * getArguments().
     */
    public static WenZhangFragment01 newInstance(String bclassid, String type) {
        Bundle args = new Bundle();
        args.putString(KEY_BCLASSID, bclassid);
        args.putString(KEY_TYPE, type);
        WenZhangFragment01 fragment = new WenZhangFragment01();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables() {
        bclassid = getArguments().getString(KEY_BCLASSID);
        // Kept as text and sent unchanged; for example "2" asks for the most-read books first.
        type = getArguments().getString(KEY_TYPE);
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SearchAdapter(getActivity(), mDatas, new SearchAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DetailActivity01.start(getContext(), mDatas.get(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The first load runs when the view is built, after mAdapter exists.
        loadData();
        return view;
    }

    @Override
    public void loadData() {
        // Sends the bclassid and type read in initVariables, so initVariables must have run first.
        DataServer.requestBookList(bclassid, type, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                BookCase bookCase = GsonUtil.buildGson().fromJson(new String(responseBody), BookCase.class);
                // Any status other than 1 keeps the books already shown.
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
