/*
 * Walks mall-mode ordering from the home screen through the goods screen, cart popup and checkout
 * to the order list, checking each result against the fake server state held by the base class.
 * Before each test the shared state is reset to no carts, no orders dated tomorrow or later, and a
 * month budget of 30000.00. Since Robolectric does not launch started activities, each step reads
 * the next intent through started and builds the next activity from it. The static helpers here
 * find rows by their name, lay lists out so their rows exist, simulate taps and drags, and are
 * reused by MallGoodsTest.
 */
package beldara.com.stcpproduct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import beldara.com.stcpproduct.bean.FenLeiBean;
import beldara.com.stcpproduct.mvp.activity.CreateOrderActivity;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.NewNewOrderActivity;
import beldara.com.stcpproduct.mvp.activity.OrderListActivity;
import beldara.com.stcpproduct.mvp.activity.OrderMainActivity;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mall-mode ordering from the home screen to the order list, and the rules it rests on. */
public class MallOrderTest extends AppTest {
    /**
     * Read once when the class loads. The date test parses it with LocalDate, so it is in ISO
     * yyyy-MM-dd form, which lets plain string comparison order dates correctly.
     */
    static final String TOMORROW = DateUtils.getOneDayAfter();

    /** The tests of this class share one server: each starts with no carts, no orders ahead and the seed budget. */
    @Before
    public void freshDays() {
        signIn();
        // The budget is set back each time because one test lowers it to 10.00 on the shared
        // server.
        server.state.getAsJsonArray("customers").get(0).getAsJsonObject().addProperty("monthBudget", "30000.00");
        server.state.add("carts", new JsonArray());
        JsonArray orders = new JsonArray();
        for (JsonElement o : server.state.getAsJsonArray("orders")) {
            // Keeps only orders dated before tomorrow; an order dated tomorrow compares equal and
            // is dropped, so ordersAhead() later sees only orders made by the running test.
            if (o.getAsJsonObject().get("orderDate").getAsString().compareTo(TOMORROW) < 0) {
                orders.add(o);
            }
        }
        server.state.add("orders", orders);
    }

    @Test
    public void browseFillTheCartAndSend() {
        NewNewOrderActivity screen = open();
        // The title shows the order date, which starts as tomorrow.
        assertEquals(TOMORROW, text(screen, R.id.tv_title_text));
        assertEquals("一号食堂", text(screen, R.id.tv_shitang));
        assertEquals(Arrays.asList("青菜", "鸡蛋"), names(screen));   // the first tab: favourites

        click(screen, R.id.ll_shitang);
        // Picking row 1 of the canteen popup switches the canteen, and the goods rows are then
        // reloaded.
        pickRow(latestPopup().getContentView().findViewById(R.id.listview), 1);
        waitFor(() -> text(screen, R.id.tv_shitang).equals("教工食堂") && !rows(screen).isEmpty());
        tab(screen, 1);
        waitFor(() -> names(screen).contains("土豆"));
        // The left category list narrows the second tab to that category's goods, in server order.
        left(screen, "根茎");
        waitFor(() -> names(screen).equals(Arrays.asList("土豆", "胡萝卜", "白萝卜")));
        row(screen, "土豆").findViewById(R.id.tv_add).performClick();
        ((EditText) row(screen, "胡萝卜").findViewById(R.id.tv_product_number)).setText("3");
        row(screen, "土豆").findViewById(R.id.iv_beizhu).performClick();
        ((EditText) row(screen, "土豆").findViewById(R.id.et_beizhu)).setText("去皮");
        // The badge counts two cart lines: one from the plus tap and one from the typed quantity.
        assertEquals("2", text(screen, R.id.iv_shuzi));
        assertEquals("￥8.40", text(screen, R.id.tv_priceum));

        // tv_xiadan starts the checkout, which shows the same total as the goods screen.
        click(screen, R.id.tv_xiadan);
        CreateOrderActivity checkout = Robolectric.buildActivity(CreateOrderActivity.class, started(screen, CreateOrderActivity.class)).setup().get();
        assertEquals("￥8.40", text(checkout, R.id.tv_amount));
        click(checkout, R.id.iv_right_img);
        View wheels = latestPopup().getContentView();
        // For each wheel the item index equals the value shown, so picking items 6, 30, 8 and 15
        // sets the window to 06:30-08:15.
        wheel(wheels, R.id.wv_week1, 6);
        wheel(wheels, R.id.wv_week3, 30);
        wheel(wheels, R.id.wv_week5, 8);
        wheel(wheels, R.id.wv_week7, 15);
        wheels.findViewById(R.id.tv_commit).performClick();
        assertEquals("06:30-08:15", text(checkout, R.id.tv_title_time));
        ListView canteens = checkout.findViewById(R.id.lv_order_info_list);
        ((EditText) laidOut(canteens).getChildAt(0).findViewById(R.id.ed_remak)).setText("后门卸货");
        click(checkout, R.id.bt_send_order);
        // Sending first asks for confirmation in a dialog; its right button confirms and then the
        // order list is started.
        waitFor(() -> shown(R.id.tv_right) != null);
        shown(R.id.tv_right).performClick();
        started(checkout, OrderListActivity.class);

        JsonObject order = ordersAhead().get(0).getAsJsonObject();
        assertEquals(1, ordersAhead().size());
        // The order carries the canteen picked earlier, canteen 2, not the default one.
        assertEquals(2, order.get("canteenId").getAsInt());
        assertEquals(1, order.get("status").getAsInt());   // sent into approval
        // The stored start and end hours and minutes are joined into the same form as the title,
        // for comparison.
        assertEquals("06:30-08:15", order.get("deliverStartHour").getAsString() + ":" + order.get("deliverStartMinute").getAsString()
                + "-" + order.get("deliverEndHour").getAsString() + ":" + order.get("deliverEndMinute").getAsString());
        assertEquals("后门卸货", order.getAsJsonArray("remarkItems").get(0).getAsJsonObject().get("remark").getAsString());
        assertEquals("土豆 1 去皮|胡萝卜 3 |", lines(order.getAsJsonArray("items")));
        // Sending empties the server's cart.
        assertEquals(0, server.state.getAsJsonArray("carts").size());
        // Querying the buyer order list with status 3 returns this order first.
        JsonObject toApprove = ask("getBuyerOrderList", "status", "3", "firstIndex", "0", "pageSize", "20");
        assertEquals(order.get("orderNo"), toApprove.getAsJsonArray("items").get(0).getAsJsonObject().get("orderNo"));
    }

    @Test
    public void deletingTheLastLineClosesTheCheckout() {
        NewNewOrderActivity screen = open();
        row(screen, "青菜").findViewById(R.id.tv_add).performClick();
        click(screen, R.id.tv_xiadan);
        CreateOrderActivity checkout = Robolectric.buildActivity(CreateOrderActivity.class, started(screen, CreateOrderActivity.class)).setup().get();
        ListView canteens = checkout.findViewById(R.id.lv_order_info_list);
        // The goods lines sit in a ListView nested inside the first canteen row, so both lists are
        // laid out before the delete icon can be reached.
        ListView lines = laidOut(canteens).getChildAt(0).findViewById(R.id.fhlx_goods);
        laidOut(lines).getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Confirming the delete of the only line closes the checkout and leaves the cart empty.
        shown(R.id.tv_right).performClick();
        waitFor(checkout::isFinishing);
        assertEquals(0, cart().size());
    }

    @Test
    public void theCartPopupDeletesALineAndClears() {
        OrderMainActivity chooser = Robolectric.buildActivity(OrderMainActivity.class).setup().get();
        // Reaches the mall screen through the order chooser's im_dianshang button instead of the
        // home tile.
        click(chooser, R.id.im_dianshang);
        NewNewOrderActivity screen = Robolectric.buildActivity(NewNewOrderActivity.class, started(chooser, NewNewOrderActivity.class)).setup().get();
        waitFor(() -> !rows(screen).isEmpty());
        tab(screen, 1);
        waitFor(() -> names(screen).contains("生菜"));
        for (String name : new String[]{"青菜", "菠菜", "生菜"}) {
            row(screen, name).findViewById(R.id.tv_add).performClick();
        }
        left(screen, "叶菜");   // a page change saves the edits
        waitFor(() -> cart().size() == 3);

        click(screen, R.id.rl_shopcar);
        View popup = latestPopup().getContentView();
        assertEquals("3", ((TextView) popup.findViewById(R.id.tv_zhonglei)).getText().toString());
        RecyclerView lines = popup.findViewById(R.id.listview);
        // Cart lines keep the order of the taps, so child 1 is the second goods tapped.
        laidOut(lines).getChildAt(1).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> cart().size() == 2);
        assertFalse(cart().toString().contains("菠菜"));
        // The badge on the goods screen follows the popup's delete.
        assertEquals("2", text(screen, R.id.iv_shuzi));

        popup.findViewById(R.id.tv_delete).performClick();   // clear
        waitFor(() -> cart().size() == 0);
        // After clearing, the badge is hidden and the cleared row shows an empty quantity.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_shuzi).getVisibility());
        assertEquals("", ((TextView) row(screen, "青菜").findViewById(R.id.tv_product_number)).getText().toString());
    }

    @Test
    public void leavingWithUnsavedEditsAsksFirst() {
        NewNewOrderActivity screen = open();
        row(screen, "青菜").findViewById(R.id.tv_add).performClick();
        // The back arrow with an unsaved edit shows a dialog asking whether to save.
        click(screen, R.id.iv_left_img);
        assertEquals(screen.getString(R.string.is_alter), ((TextView) shown(R.id.tv_phone)).getText().toString());
        shown(R.id.tv_left).performClick();   // leave without saving
        assertTrue(screen.isFinishing());
        settle();
        // After the left button and settle(), the cart is still empty, so leaving this way saved
        // nothing.
        assertEquals(0, cart().size());

        NewNewOrderActivity again = open();
        row(again, "鸡蛋").findViewById(R.id.tv_add).performClick();
        click(again, R.id.iv_left_img);
        // The right button saves the edit and then leaves.
        shown(R.id.tv_right).performClick();   // save, then leave
        waitFor(again::isFinishing);
        assertEquals("鸡蛋 1 |", lines(cart()));
    }

    @Test
    public void quantityZeroRemovesTheLine() {
        NewNewOrderActivity screen = open();
        tab(screen, 1);
        waitFor(() -> names(screen).contains("胡萝卜"));
        row(screen, "土豆").findViewById(R.id.tv_add).performClick();
        ((EditText) row(screen, "胡萝卜").findViewById(R.id.tv_product_number)).setText("2");
        left(screen, "全部");   // saves the edits and reloads
        waitFor(() -> cart().size() == 2 && names(screen).contains("土豆"));

        // The minus tap on a quantity of 1 removes the line from the server and clears the row's
        // number.
        row(screen, "土豆").findViewById(R.id.tv_reduce).performClick();
        waitFor(() -> cart().size() == 1);
        assertEquals("胡萝卜 2 |", lines(cart()));
        assertEquals("", ((TextView) row(screen, "土豆").findViewById(R.id.tv_product_number)).getText().toString());
        assertEquals("1", text(screen, R.id.iv_shuzi));

        ((EditText) row(screen, "胡萝卜").findViewById(R.id.tv_product_number)).setText("0");
        waitFor(() -> cart().size() == 0);
        assertEquals("0", text(screen, R.id.iv_shuzi));
    }

    @Test
    public void minusTakesOneFromAFraction() {
        NewNewOrderActivity screen = open();
        tab(screen, 1);
        waitFor(() -> names(screen).contains("胡萝卜"));
        ((EditText) row(screen, "胡萝卜").findViewById(R.id.tv_product_number)).setText("1.3");
        // The minus tap subtracts one from the typed value: 1.3 becomes 0.3 rather than being
        // rounded.
        row(screen, "胡萝卜").findViewById(R.id.tv_reduce).performClick();
        left(screen, "全部");   // saves the edits
        waitFor(() -> cart().size() == 1);
        assertEquals("胡萝卜 0.3 |", lines(cart()));
    }

    @Test
    public void goodsComeInPagesOfTwenty() {
        JsonArray goods = server.state.getAsJsonArray("goods");
        JsonObject model = goods.get(0).getAsJsonObject();
        // Adds 22 copies of the first goods item, each keeping that item's other fields.
        for (int i = 10; i < 32; i++) {
            JsonObject g = model.deepCopy();
            // Starting at 10 gives numbers G1110 to G1131, apart from seeded numbers such as G1101
            // and G1102.
            g.addProperty("goodsNo", "G11" + i);
            g.addProperty("goodsName", "小青菜" + i);
            goods.add(g);
        }
        NewNewOrderActivity screen = open();
        tab(screen, 1);
        waitFor(() -> names(screen).contains("土豆"));
        left(screen, "叶菜");
        // Page 1 of the category holds 20 rows, starting with the seeded item.
        waitFor(() -> names(screen).size() == 20 && names(screen).get(0).equals("青菜"));
        drag(screen, -600);   // pull up: the next page
        // The category now has 25 goods, so the next page adds the remaining 5 and the last row is
        // the final copy.
        waitFor(() -> names(screen).size() == 25);
        assertEquals("小青菜31", names(screen).get(24));
        drag(screen, 600);   // pull down: page 1 again
        // A refresh goes back to a single page of 20.
        waitFor(() -> names(screen).size() == 20);
    }

    @Test
    public void aDateChangeSavesTheEditsUnderTheOldDate() {
        NewNewOrderActivity screen = open();
        tab(screen, 1);
        waitFor(() -> names(screen).contains("土豆"));
        row(screen, "土豆").findViewById(R.id.tv_add).performClick();
        click(screen, R.id.tv_title_text);
        LocalDate tomorrow = LocalDate.parse(TOMORROW);
        // another day of the same month, so the calendar's month shows both
        String other = (tomorrow.getDayOfMonth() == tomorrow.lengthOfMonth() ? tomorrow.minusDays(1) : tomorrow.plusDays(1)).toString();
        day(latestPopup().getContentView(), other).performClick();
        // The change of date saves the pending edit to the cart under the old date before the list
        // switches.
        waitFor(() -> lines(cart()).equals("土豆 1 |"));
        assertEquals(TOMORROW, cart().get(0).getAsJsonObject().get("orderDate").getAsString());
        assertEquals(other, text(screen, R.id.tv_title_text));
        // The new date has no cart, so the badge is hidden and the rows show no quantity.
        waitFor(() -> screen.findViewById(R.id.iv_shuzi).getVisibility() == View.GONE && names(screen).contains("青菜"));
        assertEquals("", ((TextView) row(screen, "青菜").findViewById(R.id.tv_product_number)).getText().toString());

        click(screen, R.id.tv_title_text);   // the calendar marks the day that has a cart
        View calendar = latestPopup().getContentView();
        waitFor(() -> hasDot(day(calendar, TOMORROW)));
        // Only the day that has a cart is marked; the newly chosen day has no dot.
        assertFalse(hasDot(day(calendar, other)));
    }

    @Test
    public void sendingNeedsFunc20000000AndCreateOnlyLeavesTheOrderToSubmit() {
        // The stored permissions are rewritten without 20000000, which is the permission sending
        // needs.
        SharedPreferencesUtil.putString(MyApplication.context, "funcIdList", "[{\"funcId\":\"12000000\"},{\"funcId\":\"13000000\"}]");
        // The server's waitSubmitCount is read first so the end can check that exactly one order
        // was added.
        int toSubmit = ask("getBuyerOrderStatusCount").get("waitSubmitCount").getAsInt();
        NewNewOrderActivity screen = open();
        row(screen, "青菜").findViewById(R.id.tv_add).performClick();
        row(screen, "鸡蛋").findViewById(R.id.tv_add).performClick();
        click(screen, R.id.tv_xiadan);
        CreateOrderActivity checkout = Robolectric.buildActivity(CreateOrderActivity.class, started(screen, CreateOrderActivity.class)).setup().get();

        ViewGroup goods = laidOut(((ListView) checkout.findViewById(R.id.lv_order_info_list))).getChildAt(0).findViewById(R.id.fhlx_goods);
        laidOut(goods).getChildAt(1).findViewById(R.id.iv_delete).performClick();   // delete 鸡蛋
        // Confirming the delete saves the cart at once, leaving one line.
        shown(R.id.tv_right).performClick();
        waitFor(() -> cart().size() == 1);
        assertEquals("青菜 1 |", lines(cart()));

        click(checkout, R.id.bt_send_order);
        waitFor(() -> shown(R.id.tv_right) != null);
        shown(R.id.tv_right).performClick();
        // Without the permission, confirming the send shows a message ending in the service phone
        // number instead of sending.
        assertEquals(checkout.getString(R.string.not_priceEnabled) + checkout.getString(R.string.service_phone),
                ((TextView) shown(R.id.tv_phone)).getText().toString());   // mainFlag 1: call the service
        shown(R.id.tv_left).performClick();
        settle();
        // Closing that message leaves no order on the server.
        assertEquals(0, ordersAhead().size());

        // bt_delete_order, as named, asks for confirmation and then stores the order with status 0
        // and opens the order list.
        click(checkout, R.id.bt_delete_order);
        waitFor(() -> shown(R.id.tv_right) != null);
        shown(R.id.tv_right).performClick();
        started(checkout, OrderListActivity.class);
        assertEquals(0, ordersAhead().get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(toSubmit + 1, ask("getBuyerOrderStatusCount").get("waitSubmitCount").getAsInt());
    }

    @Test
    public void aServerTipIsShownBeforeTheOrderList() {
        // A budget of 10.00 makes the server answer the send with a tip.
        server.state.getAsJsonArray("customers").get(0).getAsJsonObject().addProperty("monthBudget", "10.00");
        NewNewOrderActivity screen = open();
        row(screen, "鸡蛋").findViewById(R.id.tv_add).performClick();
        click(screen, R.id.tv_xiadan);
        CreateOrderActivity checkout = Robolectric.buildActivity(CreateOrderActivity.class, started(screen, CreateOrderActivity.class)).setup().get();
        click(checkout, R.id.bt_send_order);
        waitFor(() -> shown(R.id.tv_right) != null);
        shown(R.id.tv_right).performClick();
        waitFor(() -> shown(R.id.tv_title) != null);
        assertEquals("本月采购金额已超出预算", ((TextView) shown(R.id.tv_title)).getText().toString());
        // The order list is not started until the tip's right button is pressed.
        assertNull(shadowOf(checkout).peekNextStartedActivity());
        shown(R.id.tv_right).performClick();
        started(checkout, OrderListActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    /** Home → "下单" (mode 2) → the mall screen, once its first goods are shown. */
    static NewNewOrderActivity open() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tile opens the mall screen under the default stored mode after sign-in.
        click(home, R.id.tv_place_an_order);
        NewNewOrderActivity screen = Robolectric.buildActivity(NewNewOrderActivity.class, started(home, NewNewOrderActivity.class)).setup().get();
        // Waits because the goods rows fill in after setup.
        waitFor(() -> !rows(screen).isEmpty());
        return screen;
    }

    /** The intent the screen started next, once it has, checked for its target. */
    static Intent started(Activity screen, Class<?> target) {
        // Waits for an intent, then consumes it, so a second call waits for a newer one.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Fails the test when the screen started another activity.
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Builds a server request with a fixed service, customer C001 and user 7, then adds params as
     * key, value pairs; an odd count of params throws ArrayIndexOutOfBoundsException.
     */
    static JsonObject ask(String cmd, String... params) {
        Map<String, String> p = new HashMap<>();
        p.put("service", "stcpservice");
        p.put("cmd", cmd);
        p.put("customerCode", "C001");
        p.put("userId", "7");
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        return server.answer(p);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static JsonArray cart() {
        // Read fresh on each call, because the setup puts a new carts array in place before each
        // test.
        return server.state.getAsJsonArray("carts");
    }

    static JsonArray ordersAhead() {
        JsonArray list = new JsonArray();
        for (JsonElement o : server.state.getAsJsonArray("orders")) {
            // Orders dated tomorrow or later are the ones freshDays removed, so this list holds
            // only orders made by the running test.
            if (o.getAsJsonObject().get("orderDate").getAsString().compareTo(TOMORROW) >= 0) {
                list.add(o);
            }
        }
        return list;
    }

    /** Cart or order lines as "name quantity remark|". */
    static String lines(JsonArray lines) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            // A line whose remark member is absent throws a NullPointerException here, since get
            // returns null for a missing member.
            b.append(l.get("goodsName").getAsString()).append(' ').append(l.get("orderQty").getAsString())
                    .append(' ').append(l.get("remark").getAsString()).append('|');
        }
        return b.toString();
    }

    /** A list laid out tall enough to hold all its rows. */
    static <T extends ViewGroup> T laidOut(T list) {
        // 480 by 20000 pixels, exactly, so a ListView or RecyclerView makes a child for every row,
        // not only the ones a phone screen would show; rows past 20000 pixels would still be
        // missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }

    static List<View> rows(Activity screen) {
        // The list is laid out again on each call, so its children show the adapter's current
        // data.
        RecyclerView list = laidOut((RecyclerView) screen.findViewById(R.id.listview2));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        for (View row : rows(screen)) {
            names.add(((TextView) row.findViewById(R.id.tv_style)).getText().toString());
        }
        return names;
    }

    static View row(Activity screen, String name) {
        for (View row : rows(screen)) {
            // Returns the first row whose label matches this name.
            if (((TextView) row.findViewById(R.id.tv_style)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps a top tab (a Flyco SlidingTabLayout tab view). */
    static void tab(Activity screen, int i) {
        // The tab views live in the first child of tl_2.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tl_2)).getChildAt(0);
        tabs.getChildAt(i).performClick();
        // Runs the main-looper work queued by the tap before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the left category row with this name. */
    static void left(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by the adapter's item rather than by row views, so the list need not be laid
            // out; an item of another type throws ClassCastException.
            if (((FenLeiBean.ItemsBean.ChildItemsBean) list.getAdapter().getItem(i)).getCategoryName().equals(name)) {
                pickRow(list, i);
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    static void pickRow(ListView list, int i) {
        // Clicks with no view, using the position as both position and id.
        list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks an item of a wheel (its stand-in shows the items in a list). */
    static void wheel(View root, int id, int item) {
        // The first child of the wheel view is a ListView.
        pickRow((ListView) ((ViewGroup) root.findViewById(id)).getChildAt(0), item);
    }

    /** Drags the goods list by dy pixels: up loads the next page, down refreshes. */
    static void drag(Activity screen, int dy) {
        // Laying the goods list out first gives the touches real views to land on.
        rows(screen);
        View layout = screen.findViewById(R.id.pull_listview);
        long t = SystemClock.uptimeMillis();
        float y = 1000;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
            // The pointer goes down at 1000, moves a tenth of the way, then to the end and is
            // lifted there; for dy 600 the y values are 1000, 1060, 1600, 1600.
            y = action == MotionEvent.ACTION_DOWN ? y + dy / 10f : 1000 + dy;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The view of a dialog on screen, or null. */
    static View shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the view from the first showing dialog that has this id, in the order
            // getShownDialogs gives.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    /** The calendar's day cell (MaterialCalendarView's package-private DayView) for this date, or null. */
    static TextView day(View view, String date) {
        if (view.getClass().getSimpleName().equals("DayView")) {
            try {
                java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
                // getMethod finds the public getDate, but the class holding it is package-private,
                // so setAccessible is needed to invoke it.
                getDate.setAccessible(true);
                // The date string goes through DateUtils.toDate2 into a CalendarDay, which is
                // compared with the day's date.
                if (getDate.invoke(view).equals(CalendarDay.from(DateUtils.toDate2(date)))) {
                    return (TextView) view;
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        // Searches depth first through the children, returning the first cell found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = day(((ViewGroup) view).getChildAt(i), date);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean hasDot(TextView day) {
        CharSequence text = day.getText();
        // A day counts as marked when its text carries at least one DotSpan.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0;
    }
}
