/*
 * Robolectric tests of MainActivity's startup against the test server. They cover the bottom bar
 * and its four fragments, the one battery-optimisation request, the back-key warning, saving of
 * the server's pid, and the auto-login that uses a saved name and password. The tests find
 * fragments by type in the fragment manager and read results from preferences through the base
 * class's pref helper.
 */
package com.mirivan.mhnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.mygeneral.base.BaseFragment;
import com.mirivan.mhnovels.fragment.HomeFragment;
import com.mirivan.mhnovels.fragment.MineFragment;
import com.mirivan.mhnovels.fragment.PractiseFragment;
import com.mirivan.mhnovels.fragment.TuiJianFragment;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;

import org.junit.Test;

import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTestBase {

    /**
     * The tabs' fragments stay in the manager and are hidden or shown, so the one that is not
     * hidden is the current tab.
     */
    private Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startShowsBarAndRecommendationsAndAsksForBatteryOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        for (String label : new String[]{"推荐", "书架", "分类", "个人"}) {
            ArrayList<View> found = new ArrayList<>();
            bar.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            // Each of the four labels must appear exactly once in the bar.
            assertEquals(1, found.size());
        }
        assertTrue(shown(activity) instanceof TuiJianFragment);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // A second read giving null proves the battery request is started only once.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tabsShowTheirFragmentsAndBackOnceWarns() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] tabs = {TuiJianFragment.class, HomeFragment.class, PractiseFragment.class, MineFragment.class};
        // Revisits tabs 0 and 1 after the others so that showing an already-added fragment is also
        // checked.
        for (int i : new int[]{1, 2, 3, 0, 1}) {
            activity.bottomNavigationBar.selectTab(i);
            // Idling the looper lets the fragment transaction run before the check.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(tabs[i].isInstance(shown(activity)));
        }
        // A single back press is consumed: it shows the press-again toast and does not finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void firstStartSavesTheServersPid() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is fixed so that both starts send the same value.
        shadowOf(telephony).setDeviceId("device-1");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !pref("pid").isEmpty());
        String pid = pref("pid");
        // Clearing pid and starting again must bring back the same pid, so the server answers per
        // device.
        SharedPreferencesUtils.setPrefString(app, "pid", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !pref("pid").isEmpty());
        assertEquals(pid, pref("pid"));
    }

    @Test
    public void autoLoginWritesTheProfile() throws Exception {
        startLoggedIn("reader01", "abc12345");
        assertEquals("1", pref("userid"));
        assertEquals("林小书", pref("truename"));
        assertEquals("普通会员", pref("groupname"));
        // The saved picture address must begin with the test server's address.
        assertTrue(pref("userpic").startsWith(com.mirivan.mhnovels.utils.DataServer.HOST));
        assertNotNull(pref("pid"));
    }

    @Test
    public void autoLoginWithAWrongPasswordToasts() throws Exception {
        SharedPreferencesUtils.setPrefString(app, "username", "reader01");
        SharedPreferencesUtils.setPrefString(app, "password", "wrong999");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "登录失败！！！".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must leave rnd empty.
        assertEquals("", pref("rnd"));
    }
}
