/*
 * Password-change screen that checks three text fields and then sends them to the server through
 * DataServer.changePassWord. The fields are bound after setContentView, and onClick runs the
 * checks in a fixed order, showing a toast for the first one that fails. While the request runs, a
 * loading view is shown. Both callbacks dismiss it, and on success the server's text is toasted
 * and the screen closes when zt is 1.
 */
package com.mirivan.mhnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mygeneral.base.BaseActivity;
import com.mygeneral.utils.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.RegexValidateUtil;
import com.mirivan.mhnovels.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePswActivity extends BaseActivity
{
    @Bind(R.id.metOpsw)
    MaterialEditText mMetOpsw;
    @Bind(R.id.metNpsw)
    MaterialEditText mMetNpsw;
    @Bind(R.id.metRePsw)
    MaterialEditText mMetRePsw;
    @Bind(R.id.btnSave)
    Button mBtnSave;

    /**
     * Shown just before the request and dismissed in both callbacks, so every finished request
     * hides it.
     */
    private LoadingView mLoadingView;

    public static void start(Context context)
    {
        Intent starter = new Intent(context, ChangePswActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables()
    {

    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_change_psw);
        mLoadingView = new LoadingView(this);
        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        initToolBar();
    }

    @Override
    protected void loadData()
    {

    }

    private void initToolBar()
    {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        // Safe to dereference here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btnSave)
    public void onClick()
    {
        // Trimmed, so input made only of spaces counts as empty.
        final String oldPassWord = mMetOpsw.getText().toString().trim();
        final String newPassWord = mMetNpsw.getText().toString().trim();
        final String rePassWord = mMetRePsw.getText().toString().trim();

        // The empty checks all run before any format check. For example, a malformed old password
        // together with an empty new one reports the empty new password.
        if (TextUtils.isEmpty(oldPassWord))
        {
            ToastUtil.toastShow(this, "原始密码不能为空");
        } else if (TextUtils.isEmpty(newPassWord))
        {
            ToastUtil.toastShow(this, "新密码不能为空");
        } else if (TextUtils.isEmpty(rePassWord))
        {
            ToastUtil.toastShow(this, "确认密码不能为空");
        } else if (!RegexValidateUtil.checkPassWord(oldPassWord))
        {
            ToastUtil.toastShow(this, "原始密码格式错误");
        } else if (!RegexValidateUtil.checkPassWord(newPassWord))
        {
            ToastUtil.toastShow(this, "新密码格式错误");
        } else if (!RegexValidateUtil.checkPassWord(rePassWord))
        {
            ToastUtil.toastShow(this, "确认密码格式错误");
        } else if (!TextUtils.equals(newPassWord, rePassWord))
        {
            ToastUtil.toastShow(this, "新密码与确认密码不一致");
        } else
        {
            mLoadingView.show();
            // The confirmation is sent too, even though it has already been checked to equal the
            // new password.
            DataServer.changePassWord(this, oldPassWord, newPassWord, rePassWord, new CallBack()
            {
                @Override
                public void onSuccess(byte[] responseBody)
                {
                    mLoadingView.dismiss();
                    try
                    {
                        // Decoded with the platform default charset.
                        String data = new String(responseBody);
                        Log.e("请求修改密码返回数据", data);
                        JSONObject jobj = new JSONObject(data);
                        ToastUtil.toastShow(ChangePswActivity.this, jobj.optString("text"));
                        // Only zt == 1 closes the screen; any other value leaves the form as it
                        // was, after toasting the server text.
                        if (jobj.optInt("zt") == 1)
                        {
                            finish();
                        }
                    } catch (JSONException e)
                    {
                        // On a parse error the loading view is already gone and no message is
                        // shown to the user.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(byte[] responseBody, Throwable error)
                {
                    // A failed request only hides the loading view; the user gets no toast.
                    mLoadingView.dismiss();
                }
            });

        }
    }
}
