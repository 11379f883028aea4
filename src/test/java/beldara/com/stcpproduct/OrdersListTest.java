/*
 * Drives the order list screen after signing in: each test clicks a home-screen tile, follows the
 * intent it started into OrderListActivity, then waits until the list's rows match the expected
 * order numbers. Rows are read by building each adapter position's view and joining its
 * order-number text with commas, so one string comparison checks both content and order. The
 * paging test grows the server's order array under a lock and trims it back to the first eight in
 * a finally block, so the other tests' counts hold.
 */
package beldara.com.stcpproduct;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.OrderListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order list from the home screen: tabs, counts, search, refresh, paging, test reports. */
public class OrdersListTest extends AppTest {

    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * Takes the next activity intent the application recorded, consuming it, so calls must follow
     * the order of starts; Robolectric returns null when none is pending.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Throws if the id is absent or not a TextView, so a layout change fails the test at once
     * rather than comparing wrong text.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the list from the home tile, as the user does. */
    static OrderListActivity openFromHome(int tile) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, tile);
        // The tile's own intent is passed on below, so the list screen sees the same extras the
        // tile put in it; that is how different tiles land on different tabs.
        Intent intent = nextStarted();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    static ListView list(OrderListActivity screen) {
        return screen.findViewById(R.id.lv_order_list);
    }

    /** The order numbers the list shows, in order. */
    static String rows(OrderListActivity screen) {
        // Each row view is built fresh (null convertView), so no recycled view leaks into the
        // text; an empty adapter yields "", and two rows give "D20261202001,D20261201001".
        ListView lv = list(screen);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            s.append(i == 0 ? "" : ",").append(text(lv.getAdapter().getView(i, null, lv), R.id.tv_order_no));
        }
        return s.toString();
    }

    static void waitForRows(OrderListActivity screen, String expected) {
        // The list fills after its requests answer, so the comparison is repeated until it holds
        // rather than checked once.
        waitFor(() -> rows(screen).equals(expected));
    }

    @Test
    public void tabsCountsAndSearch() {
        OrderListActivity screen = openFromHome(R.id.ll_send_order);
        waitForRows(screen, "D20261202001,D20261201001");
        // All three tab counts read "(2)" with the orders in the server state these tests start
        // from.
        assertEquals("(2)", text(screen.getWindow().getDecorView(), R.id.tv_issue_order_count));
        assertEquals("(2)", text(screen.getWindow().getDecorView(), R.id.tv_receive_order_count));
        assertEquals("(2)", text(screen.getWindow().getDecorView(), R.id.tv_examine_order_count));

        click(screen, R.id.rb_examine_receive_order);
        waitForRows(screen, "D20261207001,D20261206001");
        ListView lv = list(screen);
        View row = lv.getAdapter().getView(0, null, lv);
        // The first row of the approval tab carries the in-approval label, which the reuse check
        // below relies on.
        assertEquals("审批中", text(row, R.id.tv_statesshenhe));
        click(screen, R.id.rb_waiting_receive_order);
        waitForRows(screen, "D20261204001,D20261203001");
        // a row view of the approval tab, reused for an approved order, drops the approval label
        assertEquals(View.GONE, lv.getAdapter().getView(0, row, lv).findViewById(R.id.tv_statesshenhe).getVisibility());
        click(screen, R.id.rb_all_order);
        // The all-orders tab shows every one of the eight orders.
        waitFor(() -> list(screen).getAdapter().getCount() == 8);

        ((EditText) screen.findViewById(R.id.et_order_list_search)).setText("李华");
        click(screen, R.id.tv_search);
        waitForRows(screen, "D20261206001");
    }

    @Test
    @Config(qualifiers = "h6000dp")   // tall enough to show a whole page, so its end is in view
    public void pullToRefreshAndLoadMore() {
        OrderListActivity screen = openFromHome(R.id.tv_order_list);
        waitFor(() -> list(screen).getAdapter().getCount() == 8);
        // Fourteen copies of the first order get numbers "D2026110" + 10..23, that is D202611010
        // to D202611023, making 22 orders in all.
        JsonArray orders = server.state.getAsJsonArray("orders");
        synchronized (server) {   // the server may be answering the list's first requests
            for (int i = 0; i < 14; i++) {
                JsonObject copy = orders.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("orderNo", "D2026110" + (10 + i));
                copy.addProperty("orderDate", "2026-11-01");
                orders.add(copy);
            }
        }
        try {
            // A downward drag refreshes and shows 20 rows, one page out of the 22; the upward drag
            // then loads the remaining 2.
            pull(screen, 600);
            waitFor(() -> list(screen).getAdapter().getCount() == 20);
            pull(screen, -600);
            waitFor(() -> list(screen).getAdapter().getCount() == 22);
            ((EditText) screen.findViewById(R.id.et_order_list_search)).setText("李华");
            click(screen, R.id.tv_search);
            waitForRows(screen, "D20261206001");
        } finally {
            synchronized (server) {
                while (orders.size() > 8) {
                    orders.remove(8);
                }
            }
        }
    }

    /**
     * Fakes a drag on the refresh layout: down at y, four moves in quarter steps, then up at y +
     * dy. For dy = 600 it starts at 10 and moves through 160, 310, 460 and 610 (pull to refresh);
     * for dy = -600 it starts at 800 and ends at 200 (load more).
     */
    private static void pull(OrderListActivity screen, int dy) {
        View layout = screen.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 800;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void theReportIconShowsTheOrdersReportsOrSaysThereAreNone() {
        OrderListActivity screen = openFromHome(R.id.ll_receive_order);
        waitForRows(screen, "D20261204001,D20261203001");
        ListView lv = list(screen);
        // The report icon of the first received order opens a dialog.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.jiance).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog preview = ShadowDialog.getLatestDialog();
        // The dialog's content root holds the ViewPager as its first child; the cast fails if that
        // layout changes.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // Report images load asynchronously, so the test waits until the first page has a
        // drawable.
        waitFor(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);

        // The second order has no reports, so its icon gives a toast instead of a dialog.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.jiance).performClick();
        waitFor(() -> "没有检测报告".equals(ShadowToast.getTextOfLatestToast()));
    }
}
