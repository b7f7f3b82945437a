package com.mirivan.mhnovels;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirivan.mhnovels.utils.DataServer;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import site.SiteServer;

/**
 * Starts the server stand-in for each test and points DataServer at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected Application app;
    private SiteServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        server = SiteServer.start();
        DataServer.HOST = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Lays the list out and clicks the view with the given id in the row at the position. */
    protected void clickItem(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    /** Selects the tab, with no started activity left from before, and gives its fragment. */
    protected <T extends Fragment> T tab(MainActivity activity, int position, Class<T> type) {
        shadowOf(activity).clearNextStartedActivities();
        activity.bottomNavigationBar.selectTab(position);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(activity, type);
    }

    protected <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    protected String pref(String key) {
        return SharedPreferencesUtils.getPrefString(app, key, "");
    }

    /** Logs in through MainActivity's auto-login with the saved name and password. */
    protected MainActivity startLoggedIn(String username, String password) throws InterruptedException {
        SharedPreferencesUtils.setPrefString(app, "username", username);
        SharedPreferencesUtils.setPrefString(app, "password", password);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !pref("rnd").isEmpty());
        return activity;
    }
}
