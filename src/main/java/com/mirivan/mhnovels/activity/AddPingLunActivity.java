/*
 * Screen for posting a rated comment on a book. The user picks a rating from five check boxes that
 * act as a single choice and types some text. Pressing send checks the rating, emptiness and
 * length in turn, then sends the comment with the stored user id, name and rnd plus the book ids
 * given in the start intent. The server's text is shown as a toast, and the screen closes only
 * when zt is 1.
 */
package com.mirivan.mhnovels.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mygeneral.base.BaseActivity;
import com.mygeneral.utils.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.mirivan.mhnovels.R;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;
import com.mirivan.mhnovels.view.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPingLunActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private MaterialEditText mMetContent;


    private LoadingView loadingView;
    private String bid;
    private String bclassid;
    private String userid;
    private String username;
    private String rnd;
    /**
     * Selected rating as a string from "1" to "5"; "0" means no box is checked and blocks sending.
     */
    private String star="0";

    private CheckBox cb01;
    private CheckBox cb02;
    private CheckBox cb03;
    private CheckBox cb04;
    private CheckBox cb05;
    @Override
    protected void initVariables() {

        // Missing preferences fall back to "0" rather than null.
        userid = SharedPreferencesUtils.getPrefString(this,"userid","0");
        username = SharedPreferencesUtils.getPrefString(this,"username","0");
        rnd = SharedPreferencesUtils.getPrefString(this,"rnd","0");

        Intent intent = getIntent();
        // bid and bclassid are the extras put by start(); they are null if the screen is opened
        // without them.
        bid = intent.getStringExtra("bid");
        bclassid = intent.getStringExtra("bclassid");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ping_lun);

        loadingView = new LoadingView(this);

        initToolBar();
        initUI();

    }

    private void initUI(){

        mMetContent = (MaterialEditText) findViewById(R.id.pl_saytext);

        cb01 = (CheckBox) findViewById(R.id.cb01);
        cb02 = (CheckBox) findViewById(R.id.cb02);
        cb03 = (CheckBox) findViewById(R.id.cb03);
        cb04 = (CheckBox) findViewById(R.id.cb04);
        cb05 = (CheckBox) findViewById(R.id.cb05);

        cb01.setOnCheckedChangeListener(this);
        cb02.setOnCheckedChangeListener(this);
        cb03.setOnCheckedChangeListener(this);
        cb04.setOnCheckedChangeListener(this);
        cb05.setOnCheckedChangeListener(this);

        findViewById(R.id.btnSend).setOnClickListener(this);
    }

    /**
     * Opens the screen with both book ids passed as extras.
     */
    public static void start(Context context,String bid ,String bclassid ) {
        Intent intent = new Intent(context, AddPingLunActivity.class);
        intent.putExtra("bid",bid);
        intent.putExtra("bclassid",bclassid);
        context.startActivity(intent);
    }

    private void initToolBar(){

        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        title.setText("添加评论");
    }


    @Override
    protected void loadData() {

    }


    private void initData(String star,String saytext){


        // The loading view is dismissed in both callbacks.
        loadingView.show();

        Log.e("评论星数",star);
        Log.e("评论内容",saytext);

        DataServer.addpinglun(userid, username, rnd, bid, bclassid, star, saytext, new CallBack() {
            @Override
            public void onSuccess(byte[] responseBody) {

            loadingView.dismiss();

                String data = new String(responseBody);
                Log.e("请求添加评论", data);

                try {
                    JSONObject object = new JSONObject(data);

                    // A zt of 1 means the comment was accepted. The server text is shown either
                    // way. A missing zt or text throws JSONException, which is printed and leaves
                    // the screen open, with the loading view already dismissed.
                    int zt = object.getInt("zt");

                    String text = object.getString("text");

                    ToastUtil.toastShow(AddPingLunActivity.this,text);

                    if (zt == 1) {
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(byte[] responseBody, Throwable error) {
                loadingView.dismiss();
                // Appending "" makes a null message log as the text null instead of passing null
                // to Log.e.
                Log.e("请求添加评论失败",error.getMessage() + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btnSend:
                
                // The text is trimmed before every check, so surrounding spaces count neither
                // toward emptiness nor toward the length limits.
                String saytext = mMetContent.getText().toString().trim();

                // Checks run in the order rating, emptiness, then length, and only the first
                // failure is shown.
                if (star.equals("0")) {
                    ToastUtil.toastShow(this,"请勾选上面评论星数");
                }else if(TextUtils.isEmpty(saytext)){
                    ToastUtil.toastShow(this,"评论内容不能为空");
                }else if (saytext.length() > mMetContent.getMaxCharacters() || saytext.length() < mMetContent.getMinCharacters()) {
                    ToastUtil.toastShow(this,"评论内容长度不符合");
                }else  {
                    initData(star,saytext);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The five boxes act as a single choice. Checking one unchecks the others, and each of
        // those fires this listener again with false and sets star to "0". star is assigned only
        // after those calls, so the new rating wins. Example: with cb01 checked and star "1",
        // checking cb03 unchecks cb01, which sets star to "0", and then star becomes "3". Boxes
        // that are already unchecked fire nothing.
        switch (buttonView.getId()){

            case R.id.cb01:
                if (isChecked) {
                    cb02.setChecked(false);
                    cb03.setChecked(false);
                    cb04.setChecked(false);
                    cb05.setChecked(false);
                    star = "1";
                }else{
                    // Unchecking the selected box clears the rating, so send will ask for a rating
                    // again.
                    star = "0";
                }

                break;
            case R.id.cb02:
                if (isChecked) {
                    cb01.setChecked(false);
                    cb03.setChecked(false);
                    cb04.setChecked(false);
                    cb05.setChecked(false);
                    star = "2";
                }else {
                    star ="0";
                }

                break;
            case R.id.cb03:
                if (isChecked) {
                    cb02.setChecked(false);
                    cb01.setChecked(false);
                    cb04.setChecked(false);
                    cb05.setChecked(false);
                    star = "3";
                }else {
                    star ="0";
                }

                break;
            case R.id.cb04:
                if (isChecked) {
                    cb02.setChecked(false);
                    cb03.setChecked(false);
                    cb01.setChecked(false);
                    cb05.setChecked(false);
                    star = "4";
                }else {
                    star ="0";
                }

                break;
            case R.id.cb05:
                if (isChecked) {
                    cb02.setChecked(false);
                    cb03.setChecked(false);
                    cb04.setChecked(false);
                    cb01.setChecked(false);
                    star = "5";
                }else {
                    star ="0";
                }

                break;
        }
    }
}
