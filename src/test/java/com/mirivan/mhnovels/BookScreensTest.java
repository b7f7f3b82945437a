/*
 * Robolectric tests that drive the book screens against the test server. Each test starts real
 * activities, uses waitFor to run the main looper until the network results arrive, and then
 * checks the lists, toasts, started intents and saved preferences. One test walks from categories
 * to the tabbed book lists. Another opens a recommendation's detail and adds the book to the
 * shelf. A third checks each step of the review form's checks.
 */
package com.mirivan.mhnovels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirivan.mhnovels.activity.AddBookCaseActivity;
import com.mirivan.mhnovels.activity.AddPingLunActivity;
import com.mirivan.mhnovels.activity.BookTypeActivity;
import com.mirivan.mhnovels.activity.DetailActivity01;
import com.mirivan.mhnovels.adapter.SearchAdapter;
import com.mirivan.mhnovels.adapter.SearchAdapter01;
import com.mirivan.mhnovels.fragment.HomeFragment;
import com.mirivan.mhnovels.fragment.TuiJianFragment;
import com.mirivan.mhnovels.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class BookScreensTest extends ServerTestBase {

    /**
     * Takes the list from the page's fragment view, so that page's fragment must already have a
     * view.
     */
    private String firstTitle(BookTypeActivity activity, ViewPager pager, int page) throws InterruptedException {
        RecyclerView list = ((BookTypeActivity.SectionsPagerAdapter) pager.getAdapter()).getItem(page)
                .getView().findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Joins the first row's title to the row count, so one string checks both: a title
        // followed by 2 means that title with two rows.
        return ((SearchAdapter) list.getAdapter()).mDatas.get(0).getBtitle()
                + list.getAdapter().getItemCount();
    }

    @Test
    public void categoriesWithCountsOpenTheirBooksInThreeOrders() throws Exception {
        ActivityController<AddBookCaseActivity> controller = Robolectric.buildActivity(AddBookCaseActivity.class).setup();
        AddBookCaseActivity addBook = controller.get();
        RecyclerView categories = addBook.findViewById(R.id.practise_recyclerView);
        // The category list is loaded from the server, so the test waits until all 4 rows arrive
        // before using them.
        waitFor(() -> categories.getAdapter().getItemCount() == 4);
        ViewPager banner = addBook.findViewById(R.id.vp_ziLiao_banner);
        waitFor(() -> banner.getAdapter().getCount() == 2);
        assertEquals(View.GONE, addBook.findViewById(R.id.ad_defalt).getVisibility());
        // With 2 banners, one 3-second turn moves page 0 to (0 + 1) % 2 = 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
        // Clicking row 0 must start BookTypeActivity, which is read back from the shadow just
        // below.
        clickItem(categories, 0, 0);
        assertEquals("2本", ((TextView) categories.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_de_score)).getText().toString());
        Intent intent = shadowOf(addBook).getNextStartedActivity();
        assertEquals(BookTypeActivity.class.getName(), intent.getComponent().getClassName());
        // After the screen is destroyed, a further 3 seconds must leave page 1, which shows that
        // the banner stopped turning.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());

        BookTypeActivity bookType = Robolectric.buildActivity(BookTypeActivity.class, intent).setup().get();
        assertEquals("玄幻", ((TextView) bookType.findViewById(R.id.tool_bar_title)).getText().toString());
        ViewPager pager = bookType.findViewById(R.id.vp_1);
        ((ViewGroup) bookType.findViewById(R.id.tabs_1)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Each of the three pages must show its own first book and row count.
        assertEquals("青云剑歌2", firstTitle(bookType, pager, 0));
        assertEquals("星河炼神录2", firstTitle(bookType, pager, 1));
        assertEquals("星河炼神录1", firstTitle(bookType, pager, 2));
    }

    @Test
    public void recommendedBookOpensItsDetailWhichAddsItToTheShelf() throws Exception {
        MainActivity activity = startLoggedIn("reader01", "abc12345");
        RecyclerView list = fragment(activity, TuiJianFragment.class).getView().findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("青云剑歌", ((SearchAdapter01) list.getAdapter()).mDatas.get(0).getBtitle());
        // Startup already queued the battery-optimisation request, so it is cleared to make the
        // detail intent the next one read.
        shadowOf(activity).clearNextStartedActivities();
        clickItem(list, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity01.class.getName(), intent.getComponent().getClassName());

        DetailActivity01 detail = Robolectric.buildActivity(DetailActivity01.class, intent).setup().get();
        assertEquals("作者云中客", ((TextView) detail.findViewById(R.id.tv07)).getText().toString());
        detail.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "加入书架成功".equals(ShadowToast.getTextOfLatestToast()));
        // Adding a book also sets the refresh flag to true.
        assertTrue(SharedPreferencesUtils.getPrefBoolean(app, "refresh", false));
        detail.findViewById(R.id.btn_add).performClick();
        // A second add of the same book must answer with the already-on-shelf toast.
        waitFor(() -> "书架里已有此书".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.btn_pinglun).performClick();
        Intent review = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddPingLunActivity.class.getName(), review.getComponent().getClassName());
        // The review screen receives the book's bclassid from the detail screen.
        assertEquals("1", review.getStringExtra("bclassid"));

        // The shelf tab must then list 4 books, and the shelf kept under beautifulnovels01 must
        // contain the added title.
        RecyclerView grid = tab(activity, 1, HomeFragment.class).getView().findViewById(R.id.recycle_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        assertTrue(pref("beautifulnovels01").contains("青云剑歌"));
    }

    @Test
    public void reviewNeedsAStarAndTextThenIsSent() throws Exception {
        MainActivity main = startLoggedIn("reader01", "abc12345");
        shadowOf(main).clearNextStartedActivities();
        // start only queues an intent, which is then used to build the review activity.
        AddPingLunActivity.start(main, "5", "3");
        AddPingLunActivity activity = Robolectric.buildActivity(AddPingLunActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View send = activity.findViewById(R.id.btnSend);
        send.performClick();
        assertEquals("请勾选上面评论星数", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.cb04)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.cb02)).setChecked(true);
        // Checking cb02 after cb04 must uncheck cb04, so only one star box stays checked.
        assertTrue(!((CheckBox) activity.findViewById(R.id.cb04)).isChecked());
        send.performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText text = activity.findViewById(R.id.pl_saytext);
        text.setText("好");
        send.performClick();
        // A one-character text is refused as too short.
        assertEquals("评论内容长度不符合", ShadowToast.getTextOfLatestToast());
        text.setText("写得很扎实的历史小说");
        send.performClick();
        // A valid review finishes the screen, and the success toast follows.
        waitFor(activity::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }
}
