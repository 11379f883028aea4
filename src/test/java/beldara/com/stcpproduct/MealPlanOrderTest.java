/*
 * Drives the meal plan screen and the order screen made from it under Robolectric, against the
 * fake server's JSON state in server.state. Each test opens a screen with an intent from to(...),
 * taps views, and uses waitFor until the asynchronous loads and saves have landed. It then checks
 * the result by reading the cookbookPlans or orders arrays. Tests that leave a plan for a date
 * remove it at the end, because server.state outlives a single test and plans() counts every plan
 * of that date. The order-screen tests first record the size of orders and read the new order at
 * that index, so orders appended by earlier tests do not disturb them.
 */
package beldara.com.stcpproduct;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import beldara.com.stcpproduct.mvp.activity.GenerateOrderActivity;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.MealPlanActivity;
import beldara.com.stcpproduct.mvp.activity.MenuOrderActivity;
import beldara.com.stcpproduct.mvp.activity.PaymentActivity;
import beldara.com.stcpproduct.util.DateUtils;

import static beldara.com.stcpproduct.CookbookOtherVersionsTest.nextStarted;
import static beldara.com.stcpproduct.CookbookOtherVersionsTest.row;
import static beldara.com.stcpproduct.CookbookOtherVersionsTest.shows;
import static beldara.com.stcpproduct.CookbookOtherVersionsTest.to;
import static beldara.com.stcpproduct.MallOrderTest.day;
import static beldara.com.stcpproduct.MallOrderTest.latestPopup;
import static beldara.com.stcpproduct.MallOrderTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The meal plan (dishes and diners per canteen and day) and the cookbook order made from it, on the fixed-URL server. */
public class MealPlanOrderTest extends AppTest {

    /**
     * Runs before each test: it signs in and creates MainActivity, so every screen opened
     * afterwards finds a signed-in user.
     */
    @Before
    public void home() {
        signIn();
        Robolectric.buildActivity(MainActivity.class).create();
    }

    /**
     * Matches diningDate by exact string, so the date must be in the ISO form that DateUtils
     * returns, for example "2026-12-21". It returns an empty list when nothing matches, which is
     * what the delete check waits for.
     */
    static List<JsonObject> plans(String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("cookbookPlans")) {
            if (e.getAsJsonObject().get("diningDate").getAsString().equals(date)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * Waits until the dish list has an adapter with exactly three rows, the count the server's
     * dish list gives here. Only then can row(dishes, 0) be bound; with any other count the wait
     * is never met.
     */
    static RecyclerView loaded(MealPlanActivity screen) {
        RecyclerView dishes = screen.findViewById(R.id.rc_greens);
        waitFor(() -> dishes.getAdapter() != null && dishes.getAdapter().getItemCount() == 3);
        return dishes;
    }

    @Test
    public void dinersArePlannedSavedOnOrderAndDeleted() {
        String tomorrow = DateUtils.getOneDayAfter();
        MealPlanActivity screen = Robolectric.buildActivity(MealPlanActivity.class, to(MealPlanActivity.class)).setup().get();
        RecyclerView dishes = loaded(screen);
        assertTrue(shows(screen.findViewById(R.id.tl_2), "全部菜谱"));
        assertTrue(shows(screen.findViewById(R.id.lv_cookbooks), "全部分类"));
        assertEquals("一号食堂", ((TextView) screen.findViewById(R.id.tv_shitang)).getText().toString());

        // Two taps on the first dish's plus give a diner count of 2, which the saved plan must
        // carry as the string "2".
        row(dishes, 0).findViewById(R.id.tv_add).performClick();
        row(dishes, 0).findViewById(R.id.tv_add).performClick();
        click(screen, R.id.tv_xiadan);
        // The order tap saves the plan asynchronously, so the test waits until exactly one plan
        // for tomorrow exists before reading it.
        waitFor(() -> plans(tomorrow).size() == 1);
        JsonObject plan = plans(tomorrow).get(0);
        assertEquals(1, plan.get("cookbookId").getAsInt());
        assertEquals("2", plan.get("diningMunber").getAsString());
        // The same tap starts MenuOrderActivity, passing the plan's date under the extra key 日期.
        Intent order = nextStarted();
        assertEquals(MenuOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(tomorrow, order.getStringExtra("日期"));

        // back on the plan, the saved row comes with its plan id and a minus to zero deletes it
        MealPlanActivity again = Robolectric.buildActivity(MealPlanActivity.class, to(MealPlanActivity.class)).setup().get();
        // A fresh screen reloads from the server, so the count only shows 2 once the saved plan
        // has been fetched; hence the wait on the count field rather than a direct read.
        RecyclerView saved = loaded(again);
        waitFor(() -> "2".equals(((EditText) row(saved, 0).findViewById(R.id.tv_variety_count)).getText().toString()));
        click(again, R.id.rl_shopcar);
        // The cart popup must list the planned dish by name, proving the reloaded row reached the
        // cart.
        assertTrue(shows(org.robolectric.Shadows.shadowOf(again.getApplication()).getLatestPopupWindow().getContentView(), "土豆炖肉"));
        // Two minus taps take the count from 2 to 0. On a row that was already saved, reaching
        // zero deletes its plan on the server, so the date's plan list becomes empty.
        row(saved, 0).findViewById(R.id.tv_reduce).performClick();
        row(saved, 0).findViewById(R.id.tv_reduce).performClick();
        waitFor(() -> plans(tomorrow).isEmpty());
    }

    @Test
    public void dinersStayPendingWhenTheSaveOnACategorySwitchIsRefused() {
        String tomorrow = DateUtils.getOneDayAfter();
        MealPlanActivity screen = Robolectric.buildActivity(MealPlanActivity.class, to(MealPlanActivity.class)).setup().get();
        RecyclerView dishes = loaded(screen);
        // One tap leaves a pending count of 1 on the first dish.
        row(dishes, 0).findViewById(R.id.tv_add).performClick();
        // the server refuses the save, and the reload, while it knows no user
        JsonArray users = server.state.getAsJsonArray("users");
        // An empty users array makes the server refuse the user, and the original array is kept so
        // it can be put back afterwards.
        server.state.add("users", new JsonArray());
        // Switching to the second category triggers a save of the pending diners. One log line
        // under the tag 编辑菜谱 marks that the refused save was handled.
        shadowOf((ListView) screen.findViewById(R.id.lv_cookbooks)).performItemClick(1);
        waitFor(() -> ShadowLog.getLogsForTag("编辑菜谱").size() == 1);
        server.state.add("users", users);
        // With the users restored, a second tap brings the count to 2. This only works if the
        // refused 1 stayed pending instead of being dropped.
        row(dishes, 0).findViewById(R.id.tv_add).performClick();

        // leaving still asks to save the diners, and saves them
        leaveSaving(screen);
        // A saved count of "2" shows that both taps survived the refused save.
        assertEquals("2", plans(tomorrow).get(0).get("diningMunber").getAsString());
        // Removes the plan so that later tests counting tomorrow's plans start from none.
        server.state.getAsJsonArray("cookbookPlans").remove(plans(tomorrow).get(0));
    }

    /** Leaves the plan screen with the diners still to save, saving them. */
    private static void leaveSaving(MealPlanActivity screen) {
        // While diners are pending, the back arrow opens a save dialog. tv_right is the button
        // that saves, and the screen finishes only after that.
        click(screen, R.id.iv_left_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void plusCountsOnFromATypedCountAndAnEmptiedCartCountLeavesTheCart() {
        String tomorrow = DateUtils.getOneDayAfter();
        MealPlanActivity screen = Robolectric.buildActivity(MealPlanActivity.class, to(MealPlanActivity.class)).setup().get();
        RecyclerView dishes = loaded(screen);
        ((EditText) row(dishes, 0).findViewById(R.id.tv_variety_count)).setText("5");
        // Plus counts on from the typed 5, so the first dish reaches 6, the value later found in
        // diningMunber.
        row(dishes, 0).findViewById(R.id.tv_add).performClick();
        // The second dish gets 1, so the cart holds two rows.
        row(dishes, 1).findViewById(R.id.tv_add).performClick();
        click(screen, R.id.rl_shopcar);
        RecyclerView cart = latestPopup().getContentView().findViewById(R.id.listview);
        ((EditText) row(cart, 1).findViewById(R.id.tv_product_number)).setText("");
        // Emptying the second cart row's count removes that row, leaving one. As a result only the
        // first dish is saved.
        assertEquals(1, cart.getAdapter().getItemCount());

        leaveSaving(screen);
        assertEquals(1, plans(tomorrow).size());
        assertEquals("6", plans(tomorrow).get(0).get("diningMunber").getAsString());
        server.state.getAsJsonArray("cookbookPlans").remove(plans(tomorrow).get(0));
    }

    @Test
    public void comingBackKeepsThePickedDateForTheDinersStillToSave() {
        // DateUtils returns an ISO date, which LocalDate.parse accepts.
        LocalDate tomorrow = LocalDate.parse(DateUtils.getOneDayAfter());
        // another day of the same month, so the calendar's month shows both
        String other = (tomorrow.getDayOfMonth() == tomorrow.lengthOfMonth() ? tomorrow.minusDays(1) : tomorrow.plusDays(1)).toString();
        String dishList = "根据菜品名/菜品编码得到菜品列表";
        // On the first visit the test picks the other day, plans one diner and saves on leaving.
        // The second visit picks that day again and adds one more, so the day ends with 2.
        for (int visit = 1; visit <= 2; visit++) {
            // The dish-list log is shared across visits, so each visit's waits compare against the
            // count taken here.
            int lists = ShadowLog.getLogsForTag(dishList).size();
            ActivityController<MealPlanActivity> controller = Robolectric.buildActivity(MealPlanActivity.class, to(MealPlanActivity.class)).setup();
            MealPlanActivity screen = controller.get();
            loaded(screen);
            click(screen, R.id.ll_time);
            day(latestPopup().getContentView(), other).performClick();
            // Waits for two more dish-list log lines after the day pick, which shows the list for
            // that day has been requested.
            waitFor(() -> ShadowLog.getLogsForTag(dishList).size() == lists + 2);
            row(loaded(screen), 0).findViewById(R.id.tv_add).performClick();
            if (visit == 2) {
                // the dish planned on the first visit now has a count still to save
                controller.pause().stop().restart().resume();
                // After the restart cycle, a third new log line shows the screen reloaded. The
                // pending count must still be saved to the picked day, not to tomorrow.
                waitFor(() -> ShadowLog.getLogsForTag(dishList).size() == lists + 3);
            }
            leaveSaving(screen);
        }
        // The first visit saves 1 and the second adds 1 on the same day, so the other day's plan
        // reads "2".
        assertEquals("2", plans(other).get(0).get("diningMunber").getAsString());
        server.state.getAsJsonArray("cookbookPlans").remove(plans(other).get(0));
    }

    @Test
    public void orderingWithNothingPlannedIsRefused() {
        MealPlanActivity screen = Robolectric.buildActivity(MealPlanActivity.class, to(MealPlanActivity.class)).setup().get();
        loaded(screen);
        // With no diners planned, the order tap only shows the toast 请添加菜谱.
        click(screen, R.id.tv_xiadan);
        assertEquals("请添加菜谱", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the order screen's intent with a fixed dining date, plan id "1" and the canteen name.
     * The same date comes back on the payment screen's delivery label.
     */
    private static Intent orderScreen() {
        return to(GenerateOrderActivity.class).putExtra("date", "2026-12-20").putExtra("id", "1").putExtra("食堂", "一号食堂");
    }

    @Test
    public void thePlannedGoodsAreOrderedAndPaymentShowsTheOrder() {
        GenerateOrderActivity screen = Robolectric.buildActivity(GenerateOrderActivity.class, orderScreen()).setup().get();
        TextView canteen = screen.findViewById(R.id.tv_canteen);
        // Loading is done once the canteen label carries its count suffix, so the test waits on
        // that text.
        waitFor(() -> "一号食堂(2)".equals(canteen.getText().toString()));
        RecyclerView goods = screen.findViewById(R.id.lv_order_info_list);
        View potatoes = row(goods, 0);
        assertTrue(shows(potatoes, "土豆"));
        // The potatoes need 30 and the test orders 25, leaving 5 for the reopened screen to show.
        assertEquals("30", ((TextView) potatoes.findViewById(R.id.tv_yongliang)).getText().toString());
        ((EditText) potatoes.findViewById(R.id.et_yieldv)).setText("25");

        // Keeps the second row's prefilled quantity so the ordered item can be compared with it.
        String pork = ((EditText) row(goods, 1).findViewById(R.id.et_yieldv)).getText().toString();

        int orders = server.state.getAsJsonArray("orders").size();
        click(screen, R.id.bt_send_order);
        Intent[] started = new Intent[1];
        // nextStarted() returns null until the send finishes. The one-element array lets the
        // lambda hand out the intent it found.
        waitFor(() -> (started[0] = nextStarted()) != null);
        Intent pay = started[0];
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = server.state.getAsJsonArray("orders").get(orders).getAsJsonObject();
        // A sent order has status 1, while a saved but unsent order has status 0.
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("25", order.getAsJsonArray("items").get(0).getAsJsonObject().get("orderQty").getAsString());
        assertEquals(pork, order.getAsJsonArray("items").get(1).getAsJsonObject().get("orderQty").getAsString());

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        assertEquals("配送日期：2026-12-20", ((TextView) payment.findViewById(R.id.tv_deliver_date)).getText().toString());
        ListView canteens = payment.findViewById(R.id.lv_canteens);
        // The payment screen's canteen row starts with the canteen name, two spaces and the new
        // order's number.
        assertTrue(canteens.getAdapter().getItem(0).toString().startsWith("一号食堂  " + order.get("orderNo").getAsString()));

        // what is ordered counts against what the plan needs
        GenerateOrderActivity next = Robolectric.buildActivity(GenerateOrderActivity.class, orderScreen()).setup().get();
        RecyclerView rest = next.findViewById(R.id.lv_order_info_list);
        waitFor(() -> rest.getAdapter() != null);
        // The 25 already ordered count against the 30 needed, so the reopened screen offers 30 −
        // 25 = 5.
        assertEquals("5", ((EditText) row(rest, 0).findViewById(R.id.et_yieldv)).getText().toString());
    }

    @Test
    public void cancellingADeleteKeepsTheRowAndAnOrderNeedsARow() {
        GenerateOrderActivity screen = Robolectric.buildActivity(GenerateOrderActivity.class, orderScreen()).setup().get();
        RecyclerView goods = screen.findViewById(R.id.lv_order_info_list);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        // tv_left cancels the delete, so the screen stays open and both rows remain.
        deleteRow(goods, R.id.tv_left);
        assertFalse(screen.isFinishing());
        assertEquals(2, goods.getAdapter().getItemCount());
        // Confirming twice removes both rows, always taking the first.
        deleteRow(goods, R.id.tv_right);
        deleteRow(goods, R.id.tv_right);
        assertEquals(0, goods.getAdapter().getItemCount());
        int orders = server.state.getAsJsonArray("orders").size();
        // With no rows, sending is refused with a toast and the size of orders stays the same.
        click(screen, R.id.bt_send_order);
        assertEquals("暂无商品", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.state.getAsJsonArray("orders").size());
    }

    /** The first row's menu → 删除商品, then a button of the confirmation. */
    private static void deleteRow(RecyclerView goods, int button) {
        // iv_dian opens the row's menu and tv_shanchu asks for confirmation. settle() lets the
        // adapter apply the result before the caller counts the rows.
        row(goods, 0).findViewById(R.id.iv_dian).performClick();
        latestPopup().getContentView().findViewById(R.id.tv_shanchu).performClick();
        shown(button).performClick();
        settle();
    }

    @Test
    public void savingKeepsTheOrderUnsentAndNeedsAQuantity() {
        GenerateOrderActivity screen = Robolectric.buildActivity(GenerateOrderActivity.class, orderScreen()).setup().get();
        RecyclerView goods = screen.findViewById(R.id.lv_order_info_list);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 2);
        ((EditText) row(goods, 0).findViewById(R.id.et_yieldv)).setText("");
        ((EditText) row(goods, 1).findViewById(R.id.et_yieldv)).setText("");
        // With both quantities empty, saving is refused with a toast asking for a quantity.
        click(screen, R.id.bt_delete_order);
        waitFor(() -> "请填写下单数量".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) row(goods, 1).findViewById(R.id.et_yieldv)).setText("3");
        // Only the second row has a quantity, 3, so the saved order ends up with a single item.
        int orders = server.state.getAsJsonArray("orders").size();
        click(screen, R.id.bt_delete_order);
        waitFor(() -> server.state.getAsJsonArray("orders").size() == orders + 1);
        JsonObject order = server.state.getAsJsonArray("orders").get(orders).getAsJsonObject();
        // Status 0 marks the order as saved but unsent. The payment screen still starts
        // afterwards.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(1, order.getAsJsonArray("items").size());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(PaymentActivity.class.getName(), started[0].getComponent().getClassName());
    }
}
