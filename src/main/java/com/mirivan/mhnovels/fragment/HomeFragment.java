/*
 * Shows the user's bookshelf as a three-column grid under an ad banner, with pull-to-refresh, a
 * sign-in button and a report entry. The grid is filled either by a network request (initData) or
 * from the last response cached in shared preferences under "beautifulnovels01". A "refresh"
 * preference flag read in loadData and onResume decides which source is used. initViews inflates
 * the layout once and wires banner, toolbar and list, and initUI starts the first top refresh.
 * Every list update changes mDatas in place and then notifies the adapter that was built around
 * it.
 */
package com.mirivan.mhnovels.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mygeneral.base.BaseFragment;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.NetworkStateUtil;
import com.mygeneral.utils.RecyclerViewDecoration;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.activity.AddBookCaseActivity;
import com.mirivan.mhnovels.activity.DetailActivity01;
import com.mirivan.mhnovels.activity.LoginActivity;
import com.mirivan.mhnovels.activity.MainTopRightDialog;
import com.mirivan.mhnovels.adapter.WenZhangAdapter01;
import com.mirivan.mhnovels.beans.BookCase;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;
import com.mirivan.mhnovels.view.MyPopupwindow;
import com.mirivan.mhnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {


    /**
     * Kept across calls so initViews can hand back the already inflated layout instead of building
     * the widgets again.
     */
    private View view;
    SwipyRefreshLayout mSwipyRefreshLayout;
    RecyclerView mRecyclerView;
    /**
     * Passed to WenZhangAdapter01 at construction; the code updates it only with clear and addAll,
     * then calls notifyDataSetChanged.
     */
    List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<>();
    RecyclerView.Adapter mAdapter;
    private ShowBannerInfo showBannerInfo;
    /**
     * Page number sent with the bookshelf request; a top refresh sets it back to 1.
     */
    int page = 1;
    /**
     * A bottom refresh fetches only while mDatas.size() is below this value.
     */
    int num = 0;
    private TextView loadTv;
    TextView tv_ts;
    private ImageView btn_qiandao;


    @Override
    protected void initVariables() {

    }


    /**
     * Shows the spinner and requests one page of the bookshelf. On success it caches the raw
     * response, parses it and replaces mDatas. A failure only hides the spinner and leaves the
     * list as it was.
     */
    private void initData() {
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });
        // Only shows a notice; the request below is still sent, and the notice is hidden again
        // only when a response succeeds.
        if (!NetworkStateUtil.checkNetworkState(getContext())) {
            loadTv.setVisibility(View.VISIBLE);
            loadTv.setText("当前无网络,请检查网络");
        }
        DataServer.requestBookCase(getContext(), page + "", new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                loadTv.setVisibility(View.GONE);
                String data = new String(responseBody);
                // Cached before parsing, so the stored text is the latest response even when its
                // zt is not 1; loadData and onResume later show it only if zt is 1.
                SharedPreferencesUtils.setPrefString(getActivity(), "beautifulnovels01", data);
                Log.e("书架列表返回数据", data);
                BookCase bookcase = GsonUtil.buildGson().fromJson(data, BookCase.class);
                if (bookcase.getZt() == 1) {

                    // Clearing the flag makes later loadData and onResume calls read the cache
                    // instead of the network until the flag is set to true again.
                    SharedPreferencesUtils.setPrefBoolean(getActivity(), "refresh", false);

                    List<BookCase.InfoBean.ListBean> dlist = bookcase.getInfo().getList();

                    mDatas.clear();
                    mDatas.addAll(dlist);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    Log.e("HomeFragment请求书架列表成功", "=" + mDatas.size());
                } else {
                    // A status other than 1 empties the grid rather than keeping entries from an
                    // earlier response.
                    mDatas.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                // getMessage() can be null; appending "" logs the text "null" instead of throwing.
                Log.e("HomeFragment请求书架列表失败", error.getMessage() + "");
            }
        });
    }

    @Override
    protected View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires widgets only on the first call; later calls return the same view with
        // its adapter and listeners intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initAD();
            initToolbar();
            loadTv = (TextView) view.findViewById(R.id.load_tv);
            tv_ts = (TextView) view.findViewById(R.id.tv_ts);
            // loadTv must be looked up before initUI, because initUI's first refresh runs
            // initData, which uses loadTv.
            initUI();
        }
        return view;
    }

    //绑定视图
    private void initUI() {
        //签到
        btn_qiandao = (ImageView) view.findViewById(R.id.tv_qiandao);
        btn_qiandao.setOnClickListener(this);
        //刷新
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.srl_refresh);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        mAdapter = new WenZhangAdapter01(getActivity(), mDatas, new WenZhangAdapter01.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Position 0 opens the add-book screen, so data positions are shifted by one:
                // tapping position 3 opens mDatas.get(2).
                if (postion == 0) {
                    startActivity(new Intent(getContext(), AddBookCaseActivity.class));
                } else {
                    BookCase.InfoBean.ListBean bean = mDatas.get(postion - 1);
                    DetailActivity01.start(getContext(), bean);
                }
            }
        });

        // Three columns per row, scrolling vertically.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(
                new RecyclerViewDecoration(getActivity(),
                        GridLayoutManager.VERTICAL, 2, 0xffebebeb));
        mRecyclerView.setAdapter(mAdapter);

        //首次加载
        autoRefresh(true);
    }

    //绑定toolbar
    private void initToolbar() {
        view.findViewById(R.id.tv_jubao).setOnClickListener(this);
    }

    //初始化广告控件
    private void initAD() {
        // The banner views are handed to ShowBannerInfo; onDestroyView later calls its
        // removeAction.
        View rlBanner = view.findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) view.findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) view.findViewById(R.id.ad_defalt);
        showBannerInfo = new ShowBannerInfo(getContext(), rlBanner, vpBanner, ad_defalt);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // showBannerInfo is assigned only in initAD, which runs on the first initViews call.
        if (showBannerInfo != null) {
            showBannerInfo.removeAction();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Fetches from the network when the refresh flag is set or the cache is empty, otherwise shows
     * the cached response. The log line prints the field's value from before it is re-read.
     */
    @Override
    public void loadData() {
        Log.e("loadData", refresh + "");
        refresh = SharedPreferencesUtils.getPrefBoolean(getActivity(), "refresh", false);
        if (refresh) {
            initData();
        } else {
            json = SharedPreferencesUtils.getPrefString(getActivity(), "beautifulnovels01", "");
            // An empty cache, such as before any successful request, forces a network fetch.
            if (TextUtils.isEmpty(json)) {
                initData();
            } else {
                //不刷新
                //加载缓存数据
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                loadTv.setVisibility(View.GONE);
                BookCase bookCase = GsonUtil.buildGson().fromJson(json, BookCase.class);
                // A cached response whose zt is not 1 leaves the current list unchanged, unlike
                // initData, which clears it.
                if (bookCase.getZt() == 1) {

                    mDatas.clear();
                    mDatas.addAll(bookCase.getInfo().getList());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private boolean refresh = false;
    private String json;

    /**
     * Same decision as loadData, repeated on every resume so a refresh flag set elsewhere takes
     * effect when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.e("onResume", refresh + "");
        refresh = SharedPreferencesUtils.getPrefBoolean(getActivity(), "refresh", false);
        if (refresh) {
            initData();
        } else {
            json = SharedPreferencesUtils.getPrefString(getActivity(), "beautifulnovels01", "");
            if (TextUtils.isEmpty(json)) {
                initData();
            } else {
                //不刷新
                //加载缓存数据
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
                loadTv.setVisibility(View.GONE);
                BookCase bookCase = GsonUtil.buildGson().fromJson(json, BookCase.class);
                if (bookCase.getZt() == 1) {

                    mDatas.clear();
                    mDatas.addAll(bookCase.getInfo().getList());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qiandao:
                //签到
                String userName = SharedPreferencesUtils.getPrefString(getContext(), "username", "");
                if (!TextUtils.isEmpty(userName)) {
                    qiandao();
                } else {
                    initDialog();
                }
                break;
            //举报
            case R.id.tv_jubao:
                startActivity(new Intent(getContext(), MainTopRightDialog.class));
                break;

        }
    }

    /**
     * Confirming opens the login screen; cancelling only closes the dialog.
     */
    private void initDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("请先登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LoginActivity.start(getContext());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Sends the sign-in request and reads zt and text from the JSON reply. zt 1 shows a popup
     * anchored to the sign-in button; any other value shows text in a toast. A reply without
     * "text" throws JSONException, which is only printed, even when zt is 1.
     */
    private void qiandao() {
        DataServer.qiandao(getContext(), new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {
                String data = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(data);
                    int zt = object.getInt("zt");
                    String text = object.getString("text");
                    if (zt == 1) {
                        MyPopupwindow.showPopupWindow(getContext(), btn_qiandao);
                    } else {
                        Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
                        // Places the toast near the top of the screen, shifted by x 50 and y 250
                        // pixels.
                        toast.setGravity(Gravity.TOP, 50, 250);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                Log.e("请求签到失败", error.getMessage() + "");
            }
        });
    }

    /**
     * Shows the spinner, then calls onRefresh directly as if the user had swiped in the given
     * direction.
     */
    private void autoRefresh(boolean fromTop) {
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(true);
            }
        });
        if (fromTop) {
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        } else {
            onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        }
    }

    /**
     * TOP resets page and reloads. BOTTOM fetches only while the list is shorter than num;
     * otherwise it shows "no more data" and hides the spinner.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            initData();
        } else {
            // With num at 0 and an empty list, 0 < 0 is false, so the toast branch runs. When it
            // does fetch, initData replaces mDatas rather than appending to it.
            if (mDatas.size() < num) {
                initData();
            } else {
                ToastUtil.toastShow(getActivity(), "没有更多数据了");
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

}
