/*
 * Shows one book's details from the bean carried in the launching Intent and offers two actions:
 * adding the book to the user's shelf through the server, or opening the review screen for it.
 * start() stores the bean under KEY_BOOK. initVariables reads it back, and initViews fills every
 * view from it, so initViews depends on initVariables having run first. A successful add sets the
 * shared "refresh" preference flag, the same flag LoginActivity sets after a login.
 */
package com.mirivan.mhnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mygeneral.base.BaseActivity;
import com.mygeneral.utils.DateFormatUtils;
import com.mygeneral.utils.ToastUtil;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.beans.BookCase;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.ImageLoader;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One book: adds it to the shelf or opens the review form. Launch it through start().
 */
public class DetailActivity01 extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key written by start() and read by initVariables(); the two must use the same
     * key, or bean comes back null.
     */
    private static final String KEY_BOOK = "book";
    /**
     * The book on show. ListBean is Serializable, which is what lets it travel as an Intent extra.
     */
    private BookCase.InfoBean.ListBean bean;

    public static void start(Context context, BookCase.InfoBean.ListBean bean) {
        Intent starter = new Intent(context, DetailActivity01.class);
        starter.putExtra(KEY_BOOK, bean);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {
        // The cast matches the type start() stored. initViews dereferences bean straight away, so
        // this activity has to be launched through start().
        bean = (BookCase.InfoBean.ListBean) getIntent().getSerializableExtra(KEY_BOOK);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail);
        ((TextView) findViewById(R.id.tool_bar_title)).setText(bean.getBtitle());
        // This screen has no share action, so it hides the share view in its layout.
        findViewById(R.id.tv_share).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv00)).setText(bean.getBtitle());
        ((TextView) findViewById(R.id.searchadapter_tvtype)).setText(bean.getClassname());
        ((TextView) findViewById(R.id.tv05)).setText(bean.getSmalltext());
        ((TextView) findViewById(R.id.tv06)).setText(bean.getStatus());
        ((TextView) findViewById(R.id.tv07)).setText("作者" + bean.getWriter());
        ((TextView) findViewById(R.id.tv08)).setText("阅读人数" + bean.getOnclick());
        ((TextView) findViewById(R.id.tv09)).setText("文件大小：" + bean.getNumber());
        ((TextView) findViewById(R.id.tv10)).setText("更新时间：" + DateFormatUtils.format(bean.getUptime(), "yyyy年MM月dd日 HH:mm"));
        ((TextView) findViewById(R.id.tv_rate)).setText("评分：" + bean.getRate());
        ImageView img = (ImageView) findViewById(R.id.searchadapter_img);
        // A cover is fetched only when the server gave a path; otherwise the ImageView keeps what
        // the layout set. gethttps turns a relative path into a full address under HOST.
        if (!TextUtils.isEmpty(bean.getTitlepic())) {
            ImageLoader.LoaderNet(this, DataServer.gethttps(bean.getTitlepic()), img);
        }
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_pinglun).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Sends the book id. DataServer.addBookCase adds the saved session fields (userid,
                // username, rnd) through user().
                DataServer.addBookCase(this, bean.getBid(), new CallBack() {
                    @Override
                    public void onSuccess(byte[] responseBody) {
                        try {
                            JSONObject object = new JSONObject(new String(responseBody));
                            // zt 1 means the add succeeded, and only then is the shelf flagged for
                            // refresh. The server's "text" message is shown whatever the status; a
                            // reply without those keys is only printed.
                            if (object.getInt("zt") == 1) {
                                SharedPreferencesUtils.setPrefBoolean(DetailActivity01.this, "refresh", true);
                            }
                            ToastUtil.toastShow(DetailActivity01.this, object.getString("text"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(byte[] responseBody, Throwable error) {

                    }
                });
                break;
            case R.id.btn_pinglun:
                // Hands the review screen both the book id and its category id.
                AddPingLunActivity.start(this, bean.getBid(), bean.getBclassid());
                break;
        }
    }
}
