/*
 * Login form. It checks that both fields are non-empty, sends the name, password and stored pid to
 * the server, and on success copies the returned profile into shared preferences before closing.
 * The pid read from preferences goes with the request, and the pid in the reply replaces it. The
 * userid, username and rnd saved here are what DataServer.user() later sends with shelf, review
 * and password requests, and MineFragment reads the stored username to decide whether the user is
 * logged in.
 */
package com.mirivan.mhnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mygeneral.base.BaseActivity;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.beans.UserBean;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;
import com.mirivan.mhnovels.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the saved pid and saves the profile as MainActivity's auto-login does.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etUsername;
    private EditText etPassword;
    private LoadingView loadingView;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Created once and shown before each request. Both callbacks dismiss it, so it is cleared
        // whether the request succeeds or fails.
        loadingView = new LoadingView(this);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("登录");
        findViewById(R.id.tv_share).setVisibility(View.GONE);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so input of only spaces counts as empty and is rejected below.
        // The trimmed password is the one that gets sent and saved.
        final String username = etUsername.getText().toString().trim();
        final String passWord = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.toastShow(this, "用户名不能为空");
        } else if (TextUtils.isEmpty(passWord)) {
            ToastUtil.toastShow(this, "密码不能为空");
        } else {
            loadingView.show();
            // Defaults to "0" when no pid has been stored yet.
            String pid = SharedPreferencesUtils.getPrefString(this, "pid", "0");
            DataServer.login0(username, passWord, pid, new CallBack() {
                @Override
                public void onSuccess(byte[] responseBody) {
                    loadingView.dismiss();
                    String data = new String(responseBody);
                    // The whole reply is parsed as UserBean. getZt() then chooses between saving
                    // the profile and reading the error text from the same body.
                    UserBean userBean = GsonUtil.buildGson().fromJson(data, UserBean.class);
                    if (userBean.getZt() == 1) {
                        UserBean.InfoBean infoBean = userBean.getInfo();
                        Context context = LoginActivity.this;
                        // Saves the password as typed; the reply does not supply one.
                        SharedPreferencesUtils.setPrefString(context, "password", passWord);
                        SharedPreferencesUtils.setPrefString(context, "userid", infoBean.getUserid());
                        SharedPreferencesUtils.setPrefString(context, "username", infoBean.getUsername());
                        SharedPreferencesUtils.setPrefString(context, "truename", infoBean.getTruename());
                        SharedPreferencesUtils.setPrefString(context, "rnd", infoBean.getRnd());
                        SharedPreferencesUtils.setPrefString(context, "groupname", infoBean.getGroupname());
                        // On each login saytext is reset to a fixed greeting rather than taken
                        // from the reply.
                        SharedPreferencesUtils.setPrefString(context, "saytext", "开启快乐阅读吧！");
                        // Stored already expanded by gethttps, so readers such as MineFragment
                        // pass it straight to ImageLoader.
                        SharedPreferencesUtils.setPrefString(context, "userpic", DataServer.gethttps(infoBean.getUserpic()));
                        SharedPreferencesUtils.setPrefString(context, "pid", infoBean.getPid());
                        // Sets the same refresh flag that DetailActivity01 sets after adding a
                        // book.
                        SharedPreferencesUtils.setPrefBoolean(context, "refresh", true);
                        // Closes the form. MineFragment reloads the profile in its onResume.
                        finish();
                    } else {
                        try {
                            // The error message is read from "text" in the same body. If that key
                            // is absent, the exception is only printed and the form stays open.
                            ToastUtil.toastShow(LoginActivity.this, new JSONObject(data).getString("text"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(byte[] responseBody, Throwable error) {
                    loadingView.dismiss();
                }
            });
        }
    }
}
