/*
 * Lets the user remove books from the bookshelf stored in preferences. The cached shelf JSON is
 * read in initVariables and parsed in initViews; when it is missing or its zt is not 1, a dialog
 * offers to leave the screen. The books are shown in a three-column grid, and tapping one sends
 * deleteBookCase with that book's favaid. On zt 1 the entry is dropped from mDatas, the "refresh"
 * preference is set to true and the adapter is refreshed. The banner helper is stopped in
 * onDestroy.
 */
package com.mirivan.mhnovels.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mygeneral.base.BaseActivity;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.RecyclerViewDecoration;
import com.mygeneral.utils.ToastUtil;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.adapter.DeleteAdapter01;
import com.mirivan.mhnovels.beans.BookCase;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;
import com.mirivan.mhnovels.view.LoadingView;
import com.mirivan.mhnovels.view.ShowBannerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteActivity extends BaseActivity
{
    private DeleteAdapter01 mAdapter;
    private String json;
    /**
     * Changed only in place (clear, addAll, remove), never replaced, so the list object passed to
     * the adapter stays the one being edited.
     */
    List<BookCase.InfoBean.ListBean> mDatas = new ArrayList<BookCase.InfoBean.ListBean>();

    private LoadingView loadingView;

    private ShowBannerInfo showBannerInfo;

    @Override
    protected void initVariables()
    {
        // An empty default when nothing is cached makes initViews show the dialog.
        json = SharedPreferencesUtils.getPrefString(this, "beautifulnovels01", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_delete);
        loadingView = new LoadingView(this);
        // TextUtils.isEmpty is true for both null and "", so either case leads to the dialog.
        if (TextUtils.isEmpty(json))
        {
            initDialog();
        } else
        {
            Gson gson = GsonUtil.buildGson();
            BookCase bookCaseNovels = gson.fromJson(json, BookCase.class);
            // Any zt other than 1 is treated as an empty shelf.
            if (bookCaseNovels.getZt() == 1)
            {
                mDatas.clear();
                mDatas.addAll(bookCaseNovels.getInfo().getList());
            } else
            {
                initDialog();
            }
        }
        // The banner and grid are still built when the dialog is shown, so the grid behind it is
        // empty.
        initAD();
        initUI();
    }

    /**
     * 初始化广告
     */
    private void initAD()
    {
        View rlBanner = findViewById(R.id.rl_ad_home);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        showBannerInfo = new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (showBannerInfo != null)
        {
            showBannerInfo.removeAction();
        }
    }

    private void initDialog()
    {
        // "返回" finishes the activity, while the null negative listener only closes the dialog and
        // leaves the empty screen open.
        new AlertDialog.Builder(this).setTitle("当前无书籍，请添加书到书架里后才能进行删除，谢谢！").setPositiveButton("返回", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                finish();
            }
        }).setNegativeButton("取消", null).show();
    }

    private void initUI()
    {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mAdapter = new DeleteAdapter01(this, mDatas, new DeleteAdapter01.MyItemClickListener()
        {
            @Override
            public void onItemClick(View view, final int postion)
            {
                loadingView.show();
                // The tapped position is captured, final, so the callback later removes that same
                // index.
                BookCase.InfoBean.ListBean listBean = mDatas.get(postion);
                DataServer.deleteBookCase(DeleteActivity.this, listBean.getFavaid(), new CallBack()
                {
                    @Override
                    public void onSuccess(byte[] responseBody)
                    {
                        loadingView.dismiss();
                        String data = new String(responseBody);
                        Log.e("请求删除返回数据", data);
                        try
                        {
                            JSONObject object = new JSONObject(data);
                            // getInt and getString throw JSONException when a key is missing,
                            // which the catch below handles by logging only.
                            int zt = object.getInt("zt");
                            String text = object.getString("text");
                            ToastUtil.toastShow(DeleteActivity.this, text);
                            if (zt == 1)
                            {
                                // Records in preferences that the shelf changed; the cached JSON
                                // under "beautifulnovels01" is not rewritten here.
                                SharedPreferencesUtils.setPrefBoolean(DeleteActivity.this, "refresh", true);
                                // Removal by the index captured at tap time, followed by a full
                                // adapter refresh.
                                mDatas.remove(postion);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            Log.e("删除异常", e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error)
                    {
                        loadingView.dismiss();
                        // Adding "" turns a null error message into the text "null".
                        Log.e("请求删除失败", error.getMessage() + "");
                    }
                });

            }
        });
        // Three columns, scrolling vertically.
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        lm.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new RecyclerViewDecoration(this, GridLayoutManager.VERTICAL, 2, 0xffebebeb));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData()
    {

    }
}
