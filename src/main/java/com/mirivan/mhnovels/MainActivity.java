/*
 * Main screen with a four-tab bottom bar that swaps fragments inside one container, plus a login
 * step at startup. On creation it builds the bar and shows the first tab. It then either logs in
 * again with the account and password kept in shared preferences or, if none are stored, registers
 * the phone id to get a pid; both paths write their results back to preferences from network
 * callbacks. A tab change hides the fragment shown before and shows or adds the chosen one,
 * creating each fragment only on first use. Back must be pressed twice within two seconds to quit
 * the process.
 */
package com.mirivan.mhnovels;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.mygeneral.base.BaseActivity;
import com.mygeneral.base.BaseFragment;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.mirivan.mhnovels.beans.UserBean;
import com.mirivan.mhnovels.fragment.HomeFragment;
import com.mirivan.mhnovels.fragment.MineFragment;
import com.mirivan.mhnovels.fragment.PractiseFragment;
import com.mirivan.mhnovels.fragment.TuiJianFragment;
import com.mirivan.mhnovels.utils.CallBack;
import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    /**
     * Static reference set in initViews; the network callbacks below use it as their context when
     * writing preferences and showing toasts.
     */
    public static MainActivity mainActivity;
    public BottomNavigationBar bottomNavigationBar;

    private BaseFragment mFragment1;
    private BaseFragment mFragment2;
    private BaseFragment mFragment3;
    private BaseFragment mFragment4;
    /**
     * Fragment currently visible in the container. onTabSelected hides it first, so it must be
     * non-null before any tab event, and setDefaultFragment sets it.
     */
    private BaseFragment oldFragment;
    private int lastSelectedPosition = 0;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means no such press
     * yet.
     */
    private long exitTime = 0;

    /**
     * Phone id sent when registering the device; replaced by the stored pid when a saved login
     * exists.
     */
    private String pid = "0";
    /**
     * Last position passed to onTabSelected.
     */
    int pos = 0;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);

        TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // Only the recorduser branch below sends this device id; the login branch overwrites pid
        // with the stored value before using it.
        pid = TelephonyMgr.getDeviceId();

        mainActivity  = this;
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setActiveColor(R.color.black);
        bottomNavigationBar.setInActiveColor(R.color.colorPrimary);
        // Item order fixes the positions handled in onTabSelected: positions 0 to 3 map to
        // TuiJianFragment, HomeFragment, PractiseFragment and MineFragment in that order.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.mipmap.main_01, "推荐"))
                .addItem(new BottomNavigationItem(R.mipmap.main02, "书架"))
                .addItem(new BottomNavigationItem(R.mipmap.main_03, "分类"))
                .addItem(new BottomNavigationItem(R.mipmap.main_04, "个人"))
                .initialise();
        bottomNavigationBar.setTabSelectedListener(this);
        bottomNavigationBar.setVisibility(View.VISIBLE);

        // Shows the first tab's fragment and sets oldFragment before any tab callback can try to
        // hide it.
        setDefaultFragment();

        //直接登录
        String account = SharedPreferencesUtils.getPrefString(this,"username", "");
        final String passWord = SharedPreferencesUtils.getPrefString(this,"password", "");

        // Both a stored username and a stored password are needed to log in automatically;
        // otherwise the device is registered to obtain a pid.
        if (!TextUtils.isEmpty(account)&&!TextUtils.isEmpty(passWord)) {

            // Falls back to "0" when no pid has been saved yet.
            pid = SharedPreferencesUtils.getPrefString(this,"pid","0");

            DataServer.login0(account, passWord, pid, new CallBack() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void onSuccess(byte[] responseBody) {
                    String data = new String(responseBody);

                    UserBean userBean = GsonUtil.buildGson().fromJson(data, UserBean.class);

                    // A zt of 1 marks success; only then are the account fields from info copied
                    // into preferences, overwriting the previous values.
                    if (userBean.getZt() == 1) {

                        UserBean.InfoBean infoBean = userBean.getInfo();

                        // The password written is the one just sent, not a value taken from the
                        // response.
                        SharedPreferencesUtils.setPrefString(mainActivity,"password", passWord);
                        SharedPreferencesUtils.setPrefString(mainActivity,"userid", infoBean.getUserid() );
                        SharedPreferencesUtils.setPrefString(mainActivity,"username" ,infoBean.getUsername());
                        SharedPreferencesUtils.setPrefString(mainActivity,"truename" ,infoBean.getTruename());
                        SharedPreferencesUtils.setPrefString(mainActivity,"rnd" ,infoBean.getRnd());
                        SharedPreferencesUtils.setPrefString(mainActivity,"groupname" ,infoBean.getGroupname());
                        // Saytext is reset to a fixed greeting on every successful login rather
                        // than read from the response.
                        SharedPreferencesUtils.setPrefString(mainActivity,"saytext","开启快乐阅读吧！");
                        // The picture address is passed through DataServer.gethttps before it is
                        // stored.
                        SharedPreferencesUtils.setPrefString(mainActivity,"userpic" , DataServer.gethttps(infoBean.getUserpic()));
                        SharedPreferencesUtils.setPrefString(mainActivity,"pid", infoBean.getPid());

                    } else {
                        ToastUtil.toastShow(mainActivity,"登录失败！！！");
                    }
                }

                @Override
                public void onFailure(byte[] responseBody, Throwable error) {

                }
            });
        }else {

            //获取pid
            DataServer.recorduser(pid, new CallBack() {
                @Override
                public void onSuccess(byte[] responseBody) {
                    String data = new String(responseBody);

                    try {
                        // Expects an object holding an info object with pid, plus a top-level text
                        // string. A missing info or pid throws before anything is stored; a
                        // missing text throws only after pid has already been saved. Either
                        // exception is printed.
                        JSONObject object = new JSONObject(data);

                        JSONObject info = object.getJSONObject("info");

                        String ipid = info.getString("pid");

                        Log.e("一打开界面获取pid", ipid);

                        SharedPreferencesUtils.setPrefString(mainActivity,"pid" , ipid);

                        String text = object.getString("text");

                        Log.e("记录用户手机id" , text);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(byte[] responseBody, Throwable error) {

                }
            });
        }

        //请求忽略电池优化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName))
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                } catch (Exception e) {
                }
        }

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onTabSelected(int position) {
        // Each selection runs in one transaction: hide the old fragment, then show or add the new
        // one. The commit allows state loss, so a tab change after the state is saved does not
        // throw.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(oldFragment);
        pos = position;
        switch (position) {
            case 0:
                if (mFragment1 == null) {
                    mFragment1 = new TuiJianFragment();
                }
                // A fragment already in the container is shown and told to reload its data; one
                // not yet added is added to the container instead. The other three tabs follow the
                // same rule.
                if (mFragment1.isAdded()) {
                    transaction.show(mFragment1);
                    //重新可见时刷新数据
                    mFragment1.loadData();
                } else {
                    transaction.add(R.id.tb, mFragment1);
                }
                lastSelectedPosition = position;
                // Remembered so the next selection hides this fragment.
                oldFragment = mFragment1;
                break;
            case 1:
                if (mFragment2 == null) {
                    mFragment2 = new HomeFragment();
                }
                if (mFragment2.isAdded()) {
                    transaction.show(mFragment2);
                    mFragment2.loadData();
                } else {
                    transaction.add(R.id.tb, mFragment2);
                }
                lastSelectedPosition = position;
                oldFragment = mFragment2;
                break;
            case 2:
                if (mFragment3 == null) {
                    mFragment3 = new PractiseFragment();
                }
                if (mFragment3.isAdded()) {
                    transaction.show(mFragment3);
                    mFragment3.loadData();
                } else {
                    transaction.add(R.id.tb, mFragment3);
                }
                lastSelectedPosition = position;
                oldFragment = mFragment3;
                break;
            case 3:
                if (mFragment4 == null) {
                    mFragment4 = new MineFragment();
                }
                if (mFragment4.isAdded()) {
                    transaction.show(mFragment4);
                    mFragment4.loadData();
                } else {
                    transaction.add(R.id.tb, mFragment4);
                }
                lastSelectedPosition = position;
                oldFragment = mFragment4;
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with exitTime 0, a press at 10000 ms is more than 2000 ms later, so the hint
        // shows and exitTime becomes 10000. A second press at 11500 ms is 1500 ms later, so the
        // app exits. A gap of exactly 2000 ms also exits.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序" , Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process after this activity is finished.
                System.exit(0);
            }
            // Back is consumed in both branches, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setDefaultFragment() {
        lastSelectedPosition = 0;
        // Marks tab 0 as selected in the bar to match the fragment placed below.
        bottomNavigationBar.setFirstSelectedPosition(lastSelectedPosition);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mFragment1 = new TuiJianFragment();
        // replace removes whatever the container holds. The new first-tab fragment then becomes
        // oldFragment for the next tab change.
        transaction.replace(R.id.tb, mFragment1);
        transaction.commit();
        oldFragment = mFragment1;
    }

    @Override
    public void onClickBack(View view) {
        super.onClickBack(view);
    }
}
