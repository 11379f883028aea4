/*
 * Drives the day-order screens from end to end against the in-JVM stub server and then checks the
 * server's stored state. The orders and order helpers read straight from server.state, while
 * openDay, user and group open or query the screens the tests click through. Each step first waits
 * with waitFor for the server to change and then for the screen to reload, so assertions never see
 * a half-updated list. The tall h1200dp screen lets ListView lay out every row the tests reach
 * through getChildAt.
 */
package beldara.com.stcpproduct;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.activity.CreateOrderActivity;
import beldara.com.stcpproduct.mvp.activity.OrderCheckListActivity;
import beldara.com.stcpproduct.mvp.activity.OrderEditListActivity;
import beldara.com.stcpproduct.mvp.activity.OrderListActivity;
import beldara.com.stcpproduct.mvp.activity.OrdersActivity2;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

import static beldara.com.stcpproduct.CalendarPlanTest.addFound;
import static beldara.com.stcpproduct.CalendarPlanTest.ask;
import static beldara.com.stcpproduct.CalendarPlanTest.cart;
import static beldara.com.stcpproduct.CalendarPlanTest.confirm;
import static beldara.com.stcpproduct.CalendarPlanTest.idle;
import static beldara.com.stcpproduct.CalendarPlanTest.line;
import static beldara.com.stcpproduct.CalendarPlanTest.nextStarted;
import static beldara.com.stcpproduct.CalendarPlanTest.openCalendar;
import static beldara.com.stcpproduct.CalendarPlanTest.openRow;
import static beldara.com.stcpproduct.CalendarPlanTest.popup;
import static beldara.com.stcpproduct.CalendarPlanTest.row;
import static beldara.com.stcpproduct.CalendarPlanTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Turn a day's plans into orders; finish a day that has orders; the send permission. */
@Config(qualifiers = "h1200dp")
public class CalendarOrdersTest extends AppTest {

    /**
     * Matches orderDate as a string and keeps the stored order, so tests can index the result by
     * position.
     */
    private static List<JsonObject> orders(String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderDate").getAsString().equals(date)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * Returns the first order with that number, or null when the stub holds none.
     */
    private static JsonObject order(String orderNo) {
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The day's screen as CookbookOrdersActivity opens it on a date. */
    private static OrdersActivity2 openDay(String date) {
        // Passes the signed-in user and the day, written like 2026-12-01, as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersActivity2.class)
                .putExtra("userBean", user()).putExtra("cookbookDate", date);
        OrdersActivity2 days = Robolectric.buildActivity(OrdersActivity2.class, intent).setup().get();
        ListView canteens = days.findViewById(R.id.lv_canteens);
        // Two canteen rows must be loaded before callers open row 0 or row 1.
        waitFor(() -> canteens.getAdapter().getCount() == 2);
        return days;
    }

    private static UserBean user() {
        // Rebuilt from the JSON that signIn saved under "userBean".
        return new Gson().fromJson(SharedPreferencesUtil.getString(MyApplication.context, "userBean"), UserBean.class);
    }

    /** The goods lines of group g on the check screen. */
    private static ListView group(OrderCheckListActivity check, int g) {
        ListView groups = check.findViewById(R.id.lv_order_list);
        // idle lets the outer list lay out its rows, since getChildAt only returns rows that are
        // laid out.
        idle();
        // Each group row holds its own list under the same id, which is found by searching within
        // that row.
        return ((View) groups.getChildAt(g)).findViewById(R.id.lv_order_list);
    }

    @Test
    public void turnTheDaysPlansIntoOrdersAndSendThem() {
        // Uses tomorrow, the day CalendarView opens on and selects.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Plans one goods line for canteen 1 and one for canteen 2 on that day through the stub's
        // addCart command.
        ask("addCart", "orderDate", tomorrow, "canteenId", "1", "goodsItems", "[{\"goodsNo\":\"G1101\",\"unitId\":\"1\",\"orderQty\":\"5\"}]");
        ask("addCart", "orderDate", tomorrow, "canteenId", "2", "goodsItems", "[{\"goodsNo\":\"G3101\",\"unitId\":\"3\",\"orderQty\":\"2\"}]");
        OrdersActivity2 days = openCalendar().get();
        assertEquals(View.VISIBLE, days.findViewById(R.id.tv_right_img).getVisibility());
        click(days, R.id.tv_right_img);
        CreateOrderActivity create = Robolectric.buildActivity(CreateOrderActivity.class, nextStarted()).setup().get();
        // The expected total across both canteens' planned lines, as the stub prices them.
        assertEquals("￥142.50", ((TextView) create.findViewById(R.id.ll_bottom).findViewById(R.id.tv_amount)).getText().toString());

        click(create, R.id.bt_send_order);
        confirm();
        waitFor(create::isFinishing);
        // Sending moves on to the order list.
        assertEquals(OrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
        List<JsonObject> made = orders(tomorrow);
        // One order per canteen, each with status 1, the sent state; in the other tests, status 0
        // marks an order that was created but not sent.
        assertEquals(2, made.size());
        for (JsonObject o : made) {
            assertEquals(1, o.get("status").getAsInt());
        }
        // Turning the plans into orders empties both canteens' carts.
        assertTrue(cart(1, tomorrow).isEmpty() && cart(2, tomorrow).isEmpty());
    }

    @Test
    public void finishADayWithOrders() {
        signIn();
        OrdersActivity2 days = openDay("2026-12-01");
        // The create button is hidden on a day that already has orders.
        assertEquals(View.INVISIBLE, days.findViewById(R.id.tv_right_img).getVisibility());
        ActivityController<OrderCheckListActivity> checking = openRow(days, 0, OrderCheckListActivity.class);
        OrderCheckListActivity check = checking.get();
        ListView groups = check.findViewById(R.id.lv_order_list);
        waitFor(() -> groups.getAdapter().getCount() == 1);

        // delete 猪里脊 from the unsent order D20261201001
        ListView lines = group(check, 0);
        row(lines, line(lines, "猪里脊"), 0).performClick();
        confirm();
        // Waits first for the stub to drop the line, then for the screen to reload with two lines.
        waitFor(() -> order("D20261201001").getAsJsonArray("items").size() == 2);
        waitFor(() -> group(check, 0).getAdapter().getCount() == 2);

        // 土豆: 25 by the bag, then send the order
        lines = group(check, 0);
        int potatoes = line(lines, "土豆");
        ((EditText) row(lines, potatoes, -1).findViewById(R.id.tv_variety_count)).setText("25");
        ((CheckBox) row(lines, potatoes, -1).findViewById(R.id.rb_unit)).setChecked(true);
        // The total already reflects the new quantity and unit before anything is sent.
        assertEquals("￥1050.0", ((TextView) check.findViewById(R.id.tv_amount)).getText().toString());
        groups.getChildAt(0).findViewById(R.id.bt_order).performClick();
        confirm();
        waitFor(() -> order("D20261201001").get("status").getAsInt() == 1);
        JsonObject sent = order("D20261201001").getAsJsonArray("items").get(1).getAsJsonObject();
        // The potato line went out with quantity 25 and the unit chosen by the checkbox.
        assertEquals("土豆25袋", sent.get("goodsName").getAsString() + sent.get("orderQty").getAsString() + sent.get("unitName").getAsString());

        // the sent order is shown folded as 待接单 and opens on a tap
        waitFor(() -> texts(groups, "待接单").size() == 1);
        View sentGroup = groups.getChildAt(0);
        assertEquals(View.GONE, sentGroup.findViewById(R.id.fhlv_orders).getVisibility());
        sentGroup.findViewById(R.id.ll_inoperable).performClick();
        idle();
        // The row is fetched again after idle, because the list rebuilds its rows on the tap.
        assertEquals(View.VISIBLE, groups.getChildAt(0).findViewById(R.id.fhlv_orders).getVisibility());

        // a supplementary order: plan more goods, then send the rest of the cart
        click(check, R.id.tv_right_img);
        OrderEditListActivity more = Robolectric.buildActivity(OrderEditListActivity.class, nextStarted()).setup().get();
        addFound(more, "鸡蛋");
        ((EditText) row(more.findViewById(R.id.lv_order_list), 0, -1).findViewById(R.id.tv_variety_count)).setText("6");
        click(more, R.id.tv_right_img);
        waitFor(more::isFinishing);
        // The test relies on pause and resume making the check screen load again, after which it
        // shows the new cart as a second group.
        checking.pause().resume();
        waitFor(() -> groups.getAdapter().getCount() == 2);
        groups.getChildAt(0).findViewById(R.id.bt_order).performClick();
        // ll_send_order sends the rest of the cart as a new order.
        popup().findViewById(R.id.ll_send_order).performClick();
        waitFor(() -> orders("2026-12-01").size() == 2);
        assertTrue(cart(1, "2026-12-01").isEmpty());
        assertEquals(1, orders("2026-12-01").get(1).get("status").getAsInt());
        // The supplementary order is stored second and carries batch number B2026120101.
        assertEquals("B2026120101", orders("2026-12-01").get(1).get("batchNo").getAsString());
    }

    private static boolean noPermissionShown() {
        // A popup must be showing and must contain the no-permission text.
        return popup() != null && !texts(popup(), "您暂无此功能的权限，请联系管理员开通").isEmpty();
    }

    @Test
    public void withoutTheSendPermissionOrdersAreOnlyCreated() {
        signIn("13800000002", "654321");   // func 13000000 only, mainFlag 0
        OrdersActivity2 days = openDay("2026-12-08");
        click(days, R.id.tv_right_img);
        CreateOrderActivity create = Robolectric.buildActivity(CreateOrderActivity.class, nextStarted()).setup().get();
        click(create, R.id.bt_send_order);
        confirm();
        assertTrue(noPermissionShown());
        // settle gives any request that did start time to answer, so the empty check below means
        // something.
        settle();
        assertTrue(orders("2026-12-08").isEmpty());

        popup().findViewById(R.id.tv_right).performClick();
        // With the popup closed, bt_delete_order and its confirm still leave one order, created
        // with status 0.
        click(create, R.id.bt_delete_order);
        confirm();
        waitFor(create::isFinishing);
        assertEquals(1, orders("2026-12-08").size());
        assertEquals(0, orders("2026-12-08").get(0).get("status").getAsInt());

        // nor can an unsent order be sent from the day's check list
        OrderCheckListActivity check = openRow(openDay("2026-12-02"), 1, OrderCheckListActivity.class).get();
        ListView groups = check.findViewById(R.id.lv_order_list);
        waitFor(() -> groups.getAdapter().getCount() == 1);
        idle();
        // The check list's send button is refused the same way, and the order keeps status 0.
        groups.getChildAt(0).findViewById(R.id.bt_order).performClick();
        assertTrue(noPermissionShown());
        settle();
        assertEquals(0, order("D20261202001").get("status").getAsInt());
    }

    @Test
    public void theRestOfTheCartCanBeCreatedWithoutSending() {
        signIn();
        OrderCheckListActivity check = openRow(openDay("2026-12-06"), 1, OrderCheckListActivity.class).get();
        ListView groups = check.findViewById(R.id.lv_order_list);
        waitFor(() -> groups.getAdapter().getCount() == 1);
        idle();
        // A canteen with an unsent cart offers create_order on its group button.
        assertEquals(check.getString(R.string.create_order), ((TextView) groups.getChildAt(0).findViewById(R.id.bt_order)).getText().toString());
        groups.getChildAt(0).findViewById(R.id.bt_order).performClick();
        // ll_only_create_order creates without sending: canteen 2's order appears with status 0
        // and its cart empties.
        popup().findViewById(R.id.ll_only_create_order).performClick();
        waitFor(() -> orders("2026-12-06").size() == 2);
        JsonObject made = orders("2026-12-06").get(1);
        assertEquals(2, made.get("canteenId").getAsInt());
        assertEquals(0, made.get("status").getAsInt());
        assertTrue(cart(2, "2026-12-06").isEmpty());
        // Afterwards the group button offers send_order2 for the created order.
        waitFor(() -> !texts(groups, check.getString(R.string.send_order2)).isEmpty());
    }
}
