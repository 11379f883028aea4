/*
 * Robolectric tests for the older calendar screen, `OrdersActivity`, started with the signed-in
 * user. Each test first seeds carts or orders into the shared `server.state` under the `server`
 * lock, then uses `open()`, which waits until the calendar is drawn and the progress dialog is
 * gone. `mark()` finds a day's status image on the page the calendar is scrolled to. The tests
 * compare images by their source drawable resource. From the day's canteen list, the tests check
 * which screen is started: the cart editor, the checkout, or the order query for a dispatched
 * batch. The checks cover the date, canteen and goods extras each screen receives.
 */
package beldara.com.stcpproduct;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;

import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.activity.CreateOrderActivity;
import beldara.com.stcpproduct.mvp.activity.OrderCheckListActivity;
import beldara.com.stcpproduct.mvp.activity.OrderEditListActivity;
import beldara.com.stcpproduct.mvp.activity.OrdersActivity;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.widget.calendar.CalendarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older calendar screen (OrdersActivity), started as OrdersActivity2 is: days with marks, the day's canteens. */
public class OlderOrdersCalendarTest extends AppTest {

    /**
     * Read from the system clock once, when the class loads; the seeded cart lines, the moved
     * order and every expected mark use this same date.
     */
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static UserBean user() {
        signIn();
        return new Gson().fromJson(SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "userBean"), UserBean.class);
    }

    /**
     * Builds the date without zero padding, e.g. 2026-03-05 becomes "2026-3-5", the form the
     * screens put in their "date" extras.
     */
    private static String unpadded(LocalDate d) {
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    private static ActivityController<OrdersActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class).putExtra("userBean", user());
        ActivityController<OrdersActivity> controller = Robolectric.buildActivity(OrdersActivity.class, intent).setup();
        OrdersActivity screen = controller.get();
        CalendarView calendar = screen.findViewById(R.id.calendar);
        // the month chain ends by drawing the calendar and asking for tomorrow's canteens
        waitFor(() -> calendar.getAdapter() != null && !screen.progressDialog.isShowing());
        // The extra 100 ms lets the calendar finish drawing after the progress dialog closes,
        // before the tests read its cells.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    /** The status mark drawn under a day of the shown month, or null when it has none. */
    private static Drawable mark(OrdersActivity screen, LocalDate day) {
        CalendarView calendar = screen.findViewById(R.id.calendar);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) calendar.getChildAt(i);
            if (page.getLeft() != calendar.getScrollX()) {
                continue;
            }
            for (int r = 0; r < page.getChildCount(); r++) {
                ViewGroup week = (ViewGroup) page.getChildAt(r);
                for (int c = 0; c < week.getChildCount(); c++) {
                    View cell = week.getChildAt(c);
                    TextView solar = cell.findViewById(R.id.solar);
                    // days of the shown month are the only clickable cells
                    if (cell.hasOnClickListeners() && solar.getText().toString().equals("" + day.getDayOfMonth())) {
                        ImageView state = cell.findViewById(R.id.iv_date_state);
                        // A hidden state image counts as no mark, whatever drawable it still
                        // holds.
                        return state.getVisibility() == View.VISIBLE ? state.getDrawable() : null;
                    }
                }
            }
        }
        throw new AssertionError("day not shown: " + day);
    }

    /**
     * Adds one unsent cart line for canteen `canteen` on `date`; the id is 900 + canteen, e.g. 901
     * for canteen 1, so two lines for one canteen would share an id.
     */
    private static void addCartLine(String date, int canteen) {
        JsonObject line = new JsonObject();
        line.addProperty("id", 900 + canteen);
        line.addProperty("customer_code", "C001");
        line.addProperty("canteenId", canteen);
        line.addProperty("orderDate", date);
        line.addProperty("goodsNo", "G1102");
        line.addProperty("goodsName", "菠菜");
        line.addProperty("goodsType", 2);
        line.addProperty("unitId", 1);
        line.addProperty("unitName", "斤");
        line.addProperty("priceStr", "4.00");
        line.addProperty("sellerCode", "S01");
        line.addProperty("orderQty", "6");
        line.addProperty("remark", "");
        synchronized (server) {
            server.state.getAsJsonArray("carts").add(line);
        }
    }

    @Test
    public void tomorrowsCartIsMarkedAndItsCanteenOpensTheEditorOrTheCheckout() {
        // Tomorrow gets a cart line for canteen 1, which the first row of the canteen list is
        // expected to be.
        addCartLine(TOMORROW.toString(), 1);
        ActivityController<OrdersActivity> calendar = open();
        OrdersActivity screen = calendar.get();

        // a cart not yet sent is marked red; a day with nothing has no mark
        assertEquals(shadowOf(screen.getResources().getDrawable(R.drawable.date_state_bg3)).getCreatedFromResId(),
                shadowOf(mark(screen, TOMORROW)).getCreatedFromResId());
        TextView create = screen.findViewById(R.id.tv_right_img);
        assertEquals(View.VISIBLE, create.getVisibility());

        ListView canteens = screen.findViewById(R.id.lv_canteens);
        // Row 0 is canteen 1, whose unsent cart makes the click open the editor with the cart's
        // items as JSON.
        shadowOf(canteens).performItemClick(0);
        Intent edit = nextStarted();
        assertEquals(OrderEditListActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("canteenId", -1));
        assertEquals(unpadded(TOMORROW), edit.getStringExtra("date"));
        assertTrue(edit.getStringExtra("items").contains("菠菜"));

        // 菠菜 saved there as 9: back here, the day is loaded again
        OrderEditListActivity plan = Robolectric.buildActivity(OrderEditListActivity.class, edit).setup().get();
        ListView lines = plan.findViewById(R.id.lv_order_list);
        ((EditText) CalendarPlanTest.row(lines, 0, -1).findViewById(R.id.tv_variety_count)).setText("9");
        click(plan, R.id.tv_right_img);
        waitFor(plan::isFinishing);
        // Pausing and resuming makes the screen reload the day, as the progress dialog shows; the
        // checkout below must carry 9, not 6.
        calendar.pause().resume();
        waitFor(() -> !screen.progressDialog.isShowing());

        click(screen, R.id.tv_right_img);
        Intent checkout = nextStarted();
        assertEquals(CreateOrderActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(unpadded(TOMORROW), checkout.getStringExtra("date"));
        // The checkout gets the day's canteens as JSON: the canteen's name and the edited quantity
        // must both appear in it.
        assertTrue(checkout.getStringExtra("canteens").contains("\"canteenName\":\"一号食堂\""));
        assertTrue(checkout.getStringExtra("canteens").contains("\"orderQty\":\"9\""));
        assertNotNull(checkout.getSerializableExtra("userBean"));
    }

    @Test
    public void aDayWithADispatchBatchOpensTheOrderQueryForEveryCanteen() {
        // an order of another date is moved to tomorrow: its batch makes the day "dispatched"
        synchronized (server) {
            // Moving the order and each of its lines to tomorrow gives the day that order's
            // dispatch batch.
            for (JsonElement e : server.state.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("orderNo").getAsString().equals("D20261206001")) {
                    o.addProperty("orderDate", TOMORROW.toString());
                    for (JsonElement l : o.getAsJsonArray("items")) {
                        l.getAsJsonObject().addProperty("orderDate", TOMORROW.toString());
                    }
                }
            }
            JsonArray carts = server.state.getAsJsonArray("carts");
            // Walking backwards keeps each index valid while lines are removed, so tomorrow is
            // marked only by the moved order.
            for (int i = carts.size() - 1; i >= 0; i--) {
                if (carts.get(i).getAsJsonObject().get("orderDate").getAsString().equals(TOMORROW.toString())) {
                    carts.remove(i);
                }
            }
        }
        OrdersActivity screen = open().get();

        // orders still open are marked yellow; the create button is hidden for a dispatched day
        assertEquals(shadowOf(screen.getResources().getDrawable(R.drawable.date_state_bg2)).getCreatedFromResId(),
                shadowOf(mark(screen, TOMORROW)).getCreatedFromResId());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_right_img).getVisibility());

        ListView canteens = screen.findViewById(R.id.lv_canteens);
        // Row 1 is canteen 2; on a dispatched day the click opens the order query with the batch
        // number instead of the editor.
        shadowOf(canteens).performItemClick(1);
        Intent query = nextStarted();
        assertEquals(OrderCheckListActivity.class.getName(), query.getComponent().getClassName());
        assertEquals(2, query.getIntExtra("canteenId", -1));
        assertEquals("B2026120601", query.getStringExtra("batchNo"));
    }

    @Test
    public void pagingBackShowsTheEarlierMonthWithItsMarks() {
        // Day 10 of the month before exists in every month, so no end-of-month adjustment can
        // shift the date.
        LocalDate earlier = TOMORROW.minusMonths(1).withDayOfMonth(10);
        addCartLine(earlier.toString(), 2);
        OrdersActivity screen = open().get();

        // The back arrow pages to the previous month; one second covers the page change and the
        // reload of that month's marks.
        click(screen, R.id.iv_back);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] months = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        // The heading puts the month name before the year, taken from `months` at index month − 1,
        // e.g. November is index 10.
        assertEquals(months[earlier.getMonthValue() - 1] + "月" + earlier.getYear(),
                ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(shadowOf(screen.getResources().getDrawable(R.drawable.date_state_bg3)).getCreatedFromResId(),
                shadowOf(mark(screen, earlier)).getCreatedFromResId());
    }
}
