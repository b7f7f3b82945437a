/*
 * Profile tab that rebuilds itself from shared preferences each time it resumes. A stored username
 * means the user is logged in: it then shows the saved name, group, greeting and picture and
 * requests the user's reviews into the list. When logged out it clears those fields and shows the
 * login link instead of the password-change link. Because onResume calls loadData, coming back
 * from LoginActivity shows the new profile with no callback between the two screens.
 */
package com.mirivan.mhnovels.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mygeneral.base.BaseFragment;
import com.mygeneral.utils.GsonUtil;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.activity.ChangePswActivity;
import com.mirivan.mhnovels.activity.LoginActivity;
import com.mirivan.mhnovels.adapter.MyPostAdapter;
import com.mirivan.mhnovels.beans.MyPostEntity;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.ImageLoader;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人: the saved profile and the user's reviews; login when logged out.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivUserpic;
    private TextView tvName;
    private TextView tvGroup;
    private TextView tvSaytext;
    private TextView tvLogin;
    private TextView tvChangePsw;
    /**
     * Shared with MyPostAdapter. It is only cleared and refilled here, never reassigned, so the
     * adapter keeps seeing the same list.
     */
    private List<MyPostEntity.InfoBean.ListBean> mDatas = new ArrayList<>();
    private MyPostAdapter mAdapter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ivUserpic = (ImageView) view.findViewById(R.id.iv_userpic);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvGroup = (TextView) view.findViewById(R.id.tv_group);
        tvSaytext = (TextView) view.findViewById(R.id.tv_saytext);
        tvLogin = (TextView) view.findViewById(R.id.tv_login);
        tvChangePsw = (TextView) view.findViewById(R.id.tv_change_psw);
        tvLogin.setOnClickListener(this);
        tvChangePsw.setOnClickListener(this);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyPostAdapter(mDatas);
        mAdapter.setEmptyView(inflater.inflate(R.layout.view_empty, mRecyclerView, false));
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on first creation, so a login made in LoginActivity
        // shows as soon as the user returns.
        loadData();
    }

    @Override
    public void loadData() {
        String username = SharedPreferencesUtils.getPrefString(getActivity(), "username", "");
        // Logged in means a non-empty stored username, which LoginActivity saves on success.
        boolean login = !TextUtils.isEmpty(username);
        tvLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        tvChangePsw.setVisibility(login ? View.VISIBLE : View.GONE);
        // Cleared before any request, so a reload does not append the same reviews twice and the
        // logged-out view shows none.
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        if (!login) {
            tvName.setText("");
            tvGroup.setText("");
            tvSaytext.setText("");
            return;
        }
        String truename = SharedPreferencesUtils.getPrefString(getActivity(), "truename", "");
        // Falls back to the username when no real name is stored: truename "" with username
        // "reader" shows "reader".
        tvName.setText(TextUtils.isEmpty(truename) ? username : truename);
        tvGroup.setText(SharedPreferencesUtils.getPrefString(getActivity(), "groupname", ""));
        tvSaytext.setText(SharedPreferencesUtils.getPrefString(getActivity(), "saytext", ""));
        String userpic = SharedPreferencesUtils.getPrefString(getActivity(), "userpic", "");
        if (!TextUtils.isEmpty(userpic)) {
            // The stored value is already a full address, expanded by LoginActivity.
            ImageLoader.LoaderNet(getActivity(), userpic, ivUserpic);
        }
        // Sends the session saved in preferences. The reply is appended to the list cleared above.
        DataServer.requestMyPost(getActivity(), new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                MyPostEntity entity = GsonUtil.buildGson().fromJson(new String(responseBody), MyPostEntity.class);
                // A reply without info leaves the list empty.
                if (entity.getInfo() != null) {
                    mDatas.addAll(entity.getInfo().getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                LoginActivity.start(getContext());
                break;
            case R.id.tv_change_psw:
                ChangePswActivity.start(getContext());
                break;
        }
    }
}
