/*
 * Robolectric tests of the bookshelf and of the screens it opens: detail, add-book, login, the
 * top-right menu and the delete list. The bookshelf is the HomeFragment at bottom-tab index 1 of
 * MainActivity. Each test clicks views by id, then waits with waitFor or settle, because server
 * answers land after the click returns. State passes through shared preferences: the shelf cache
 * under beautifulnovels01, the refresh flag and the saved userid and password, which several
 * asserts read back.
 */
package com.mirivan.mhnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirivan.mhnovels.activity.AddBookCaseActivity;
import com.mirivan.mhnovels.activity.DeleteActivity;
import com.mirivan.mhnovels.activity.DetailActivity01;
import com.mirivan.mhnovels.activity.LoginActivity;
import com.mirivan.mhnovels.activity.MainTopRightDialog;
import com.mirivan.mhnovels.adapter.WenZhangAdapter01;
import com.mirivan.mhnovels.beans.BookCase;
import com.mirivan.mhnovels.fragment.HomeFragment;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShelfTest extends ServerTestBase {

    private HomeFragment shelf(MainActivity activity) {
        return tab(activity, 1, HomeFragment.class);
    }

    /**
     * Waits until the adapter holds exactly count items. The count includes the add tile at
     * position 0, so reader01's two books give 3 and a logged-out shelf gives 1.
     */
    private RecyclerView grid(HomeFragment home, int count) throws InterruptedException {
        RecyclerView grid = home.getView().findViewById(R.id.recycle_view);
        waitFor(() -> grid.getAdapter().getItemCount() == count);
        return grid;
    }

    @Test
    public void shelfListsTheUsersBooksAfterTheAddTile() throws Exception {
        MainActivity activity = startLoggedIn("reader01", "abc12345");
        RecyclerView grid = grid(shelf(activity), 3);
        assertTrue(pref("beautifulnovels01").contains("长安旧事"));
        // Position 0 is the add tile, so it opens AddBookCaseActivity rather than a detail page.
        clickItem(grid, 0, 0);
        assertEquals(AddBookCaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 2 is a book; its ListBean reaches DetailActivity01 as the Serializable extra
        // book.
        clickItem(grid, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity01.class.getName(), detail.getComponent().getClassName());
        assertEquals("长安旧事", ((BookCase.InfoBean.ListBean) detail.getSerializableExtra("book")).getBtitle());
        assertEquals("添加书籍", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent)).getText());
    }

    @Test
    public void signInSucceedsOnceADay() throws Exception {
        HomeFragment home = shelf(startLoggedIn("reader01", "abc12345"));
        home.getView().findViewById(R.id.tv_qiandao).performClick();
        // Success shows a popup window, not a toast. Waiting for it ensures the first sign-in was
        // answered before the second click tries again on the same day.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        home.getView().findViewById(R.id.tv_qiandao).performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInLoggedOutLeadsToLoginWhichSavesTheProfile() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = shelf(activity);
        grid(home, 1);
        // Logged out, sign-in raises an AlertDialog whose positive button leads to LoginActivity.
        // The looper idle below runs the posted click work before the intent is read.
        home.getView().findViewById(R.id.tv_qiandao).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        loginActivity.findViewById(R.id.btn_login).performClick();
        // Asserted without waiting, so the empty-name check happens before any request is sent.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) loginActivity.findViewById(R.id.et_username)).setText("novelfan");
        ((EditText) loginActivity.findViewById(R.id.et_password)).setText("wrong999");
        loginActivity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) loginActivity.findViewById(R.id.et_password)).setText("fan2024x");
        loginActivity.findViewById(R.id.btn_login).performClick();
        waitFor(loginActivity::isFinishing);
        // A good login finishes the activity after storing the userid, the password and the
        // refresh flag.
        assertEquals("2", pref("userid"));
        assertEquals("fan2024x", pref("password"));
        assertTrue(SharedPreferencesUtils.getPrefBoolean(app, "refresh", false));
        // MainActivity stayed resumed while LoginActivity ran, so the fragment's onResume is
        // called by hand; novelfan's shelf then has only the add tile.
        home.onResume();
        grid(home, 1);
        // Signed in now, the same button gets the success popup instead of the dialog.
        home.getView().findViewById(R.id.tv_qiandao).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
    }

    @Test
    public void topRightDialogLeadsToDeleteWhichDeletesOnTheServer() throws Exception {
        MainActivity activity = startLoggedIn("reader01", "abc12345");
        HomeFragment home = shelf(activity);
        grid(home, 3);
        home.getView().findViewById(R.id.tv_jubao).performClick();
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTopRightDialog.class.getName(), dialog.getComponent().getClassName());

        // The top-right menu is an activity, so it is built from the captured intent.
        MainTopRightDialog topRight = Robolectric.buildActivity(MainTopRightDialog.class, dialog).setup().get();
        topRight.findViewById(R.id.tv_delete_book).performClick();
        Intent delete = shadowOf(topRight).getNextStartedActivity();
        assertEquals(DeleteActivity.class.getName(), delete.getComponent().getClassName());

        DeleteActivity deleteActivity = Robolectric.buildActivity(DeleteActivity.class, delete).setup().get();
        RecyclerView list = deleteActivity.findViewById(R.id.recycle_view);
        // The delete list has no add tile: reader01's two books give 2 rows, against 3 grid items.
        assertEquals(2, list.getAdapter().getItemCount());
        // Deleting row 0 answers with a success toast, leaves 1 row and raises the refresh flag
        // for the shelf.
        clickItem(list, 0, R.id.tv_delete);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(SharedPreferencesUtils.getPrefBoolean(app, "refresh", false));

        // Reloading gives the add tile plus the one book left. The cache no longer holds 星河炼神录, so
        // row 0 was that book.
        home.loadData();
        grid(home, 2);
        assertFalse(pref("beautifulnovels01").contains("星河炼神录"));
    }

    /** Lets every load still under way land. */
    private void settle() throws InterruptedException {
        // There is no condition to poll here, so a fixed 300 ms lets requests finish, and idling
        // then runs what they posted to the main thread.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutNetworkTheShelfHintsAndResumeShowsTheCache() throws Exception {
        HomeFragment home = shelf(startLoggedIn("reader01", "abc12345"));
        RecyclerView grid = grid(home, 3);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        home.onRefresh(SwipyRefreshLayoutDirection.TOP);
        TextView hint = home.getView().findViewById(R.id.load_tv);
        assertEquals("当前无网络,请检查网络", hint.getText().toString());
        settle();
        assertEquals(View.GONE, hint.getVisibility());
        // Rewriting one cached title marks the cache. With the network still absent, the grid
        // after onResume must come from it.
        SharedPreferencesUtils.setPrefString(app, "beautifulnovels01",
                pref("beautifulnovels01").replace("长安旧事", "cached"));
        home.onResume();
        settle();
        assertEquals("cached", ((WenZhangAdapter01) grid.getAdapter()).mDatas.get(1).getBtitle());
    }

    @Test
    public void deleteWithNoCachedBooksShowsItsDialog() {
        // With no extras and no cached shelf, DeleteActivity shows an AlertDialog at once, and
        // confirming it finishes the activity.
        DeleteActivity deleteActivity = Robolectric.buildActivity(DeleteActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(deleteActivity.isFinishing());
    }
}
