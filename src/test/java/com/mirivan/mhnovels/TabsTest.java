/*
 * Robolectric tests of MainActivity's category tab at index 2, its profile tab at index 3, and
 * ChangePswActivity. Tests start either logged out or through startLoggedIn, and wait with waitFor
 * for server answers to reach adapters or toasts. The logged-out profile test keeps the
 * ActivityController so it can stop MainActivity while LoginActivity runs and restart it
 * afterwards. The restart refreshes the profile view the test already holds.
 */
package com.mirivan.mhnovels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirivan.mhnovels.activity.BookTypeActivity;
import com.mirivan.mhnovels.activity.ChangePswActivity;
import com.mirivan.mhnovels.activity.LoginActivity;
import com.mirivan.mhnovels.fragment.MineFragment;
import com.mirivan.mhnovels.fragment.PractiseFragment;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends ServerTestBase {

    /**
     * Pops the next intent the activity started and returns its target class name.
     */
    private String nextActivity(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void categoriesTabListsCategoriesAndOpensOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = tab(activity, 2, PractiseFragment.class).getView().findViewById(R.id.recycle_view);
        // Four categories load; position 3 is 科幻, and clicking it opens BookTypeActivity.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        clickItem(list, 3, 0);
        assertEquals("科幻", ((TextView) list.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.tv_team_name)).getText().toString());
        assertEquals(BookTypeActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void profileTabLoggedOutOffersLoginAndShowsTheEmptyView() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View mine = tab(activity, 3, MineFragment.class).getView();
        assertEquals(View.GONE, mine.findViewById(R.id.tv_change_psw).getVisibility());
        RecyclerView posts = mine.findViewById(R.id.recycle_view);
        // Logged out, the review list shows its empty view as its only child, a TextView.
        clickItem(posts, 0, 0);
        assertEquals("还没有评论", ((TextView) posts.getChildAt(0)).getText().toString());
        mine.findViewById(R.id.tv_login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Pausing and stopping MainActivity before the login and restarting it afterwards replays
        // its normal lifecycle. The mine view held from before then shows the name and the
        // change-password entry.
        controller.pause().stop();
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.et_username)).setText("reader01");
        ((EditText) loginActivity.findViewById(R.id.et_password)).setText("abc12345");
        loginActivity.findViewById(R.id.btn_login).performClick();
        waitFor(loginActivity::isFinishing);
        controller.restart().resume();
        TextView name = mine.findViewById(R.id.tv_name);
        TextView changePsw = mine.findViewById(R.id.tv_change_psw);
        assertEquals("林小书", name.getText().toString());
        assertEquals(View.VISIBLE, changePsw.getVisibility());
        assertEquals("修改密码", changePsw.getText().toString());
    }

    @Test
    public void profileTabShowsTheProfileAndTheUsersReviews() throws Exception {
        MainActivity activity = startLoggedIn("novelfan", "fan2024x");
        View mine = tab(activity, 3, MineFragment.class).getView();
        assertEquals("王墨", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        RecyclerView posts = mine.findViewById(R.id.recycle_view);
        // novelfan has two reviews; position 0 shows the title 长安旧事.
        waitFor(() -> posts.getAdapter().getItemCount() == 2);
        clickItem(posts, 0, 0);
        assertEquals("长安旧事", ((TextView) posts.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvContent)).getText().toString());
        mine.findViewById(R.id.tv_change_psw).performClick();
        assertEquals(ChangePswActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void changePasswordChecksTheFieldsAndChangesItOnTheServer() throws Exception {
        startLoggedIn("reader01", "abc12345");
        ChangePswActivity activity = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        // Each row gives the old, new and repeated password and the toast expected after save. The
        // rows run from empty and malformed input through a mismatch and a wrong old password to
        // success. No two neighbouring toasts match, so each wait ends only on its own row's
        // answer.
        String[][] cases = {
                {"", "", "", "原始密码不能为空"},
                {"ab", "newpass12", "newpass12", "原始密码格式错误"},
                {"abc12345", "newpass12", "newpass13", "新密码与确认密码不一致"},
                {"wrong999", "newpass12", "newpass12", "原始密码错误"},
                {"abc12345", "newpass12", "newpass12", "修改密码成功"}};
        for (String[] c : cases) {
            ((EditText) activity.findViewById(R.id.metOpsw)).setText(c[0]);
            ((EditText) activity.findViewById(R.id.metNpsw)).setText(c[1]);
            ((EditText) activity.findViewById(R.id.metRePsw)).setText(c[2]);
            activity.findViewById(R.id.btnSave).performClick();
            waitFor(() -> c[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // The successful change closes the screen.
        waitFor(activity::isFinishing);

        // Clears rnd, stores newpass12 and starts a fresh MainActivity to check the login at
        // startup. A new rnd appearing shows that the startup login with newpass12 went through.
        SharedPreferencesUtils.setPrefString(app, "rnd", "");
        SharedPreferencesUtils.setPrefString(app, "password", "newpass12");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !pref("rnd").isEmpty());
    }
}
