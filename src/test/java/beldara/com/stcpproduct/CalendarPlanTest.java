/*
 * Robolectric tests that drive the canteen ordering screens in calendar mode and check both the
 * views and the fake server's cart state. Most tests open OrdersActivity2 or
 * OrderEditListActivity, then add goods through search, voice, common-goods or history popups,
 * edit lines, and save or delete. The static helpers find views by walking the view tree, read
 * popup contents through the application shadow, and poll with waitFor until asynchronous server
 * replies have been drawn. Setup goes straight to the server through ask, and the results are
 * checked in server.state through cart.
 */
package beldara.com.stcpproduct;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.activity.AddCustomerGoodsActivity;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.OrderEditListActivity;
import beldara.com.stcpproduct.mvp.activity.OrdersActivity2;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Plan a canteen's day in calendar mode. */
@Config(qualifiers = "h1200dp")
public class CalendarPlanTest extends AppTest {

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns null both when no popup exists and when the latest one is no longer showing, so
     * waitFor conditions can poll it until a new popup appears.
     */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    /**
     * Depth-first walk: the root is tested before its children, so results come in drawing order
     * from the top of the tree down.
     */
    static List<View> views(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (match.test(root)) {
            found.add(root);
        }
        // The instanceof check is re-evaluated on each pass, so a leaf view simply yields zero
        // iterations.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), match));
        }
        return found;
    }

    /** The views under root showing this text (typed text aside). */
    static List<View> texts(View root, String text) {
        // EditText extends TextView, so it is excluded explicitly; otherwise a search box holding
        // the typed keyword would count as a found result.
        return views(root, v -> v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().equals(text));
    }

    /** Taps the tag (of a TagFlowLayout) that shows this goods name. */
    static void tapTag(View root, String name) {
        ((View) texts(root, name).get(0).getParent()).performClick();
        // Runs the main looper so work posted by the click has taken effect before the caller
        // looks again.
        idle();
    }

    /** The calendar's day cells (MaterialCalendarView's DayView) for this date. */
    static List<View> days(View root, LocalDate date) {
        // LocalDate months run 1 to 12 while the value passed is one less, so December 2026 (month
        // 12) becomes 11 in the CalendarDay compared against each DayView's getDate.
        CalendarDay day = CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // DayView is matched by simple class name and its date is read through reflection.
        return views(root, v -> v.getClass().getSimpleName().equals("DayView") && day.equals(ReflectionHelpers.callInstanceMethod(v, "getDate")));
    }

    static void tapDay(View root, LocalDate date) {
        days(root, date).get(0).performClick();
        idle();
    }

    /** Row i of a SwipeMenuListView: its content, or with menu >= 0 that swipe-menu button. */
    static View row(ListView list, int i, int menu) {
        // Lets 50 ms of main-looper time pass so pending layout of the list is done before its
        // children are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // List children exist only for visible rows, so the adapter position is turned into a
        // child index by subtracting the first visible position; for example, row 3 with first
        // visible 1 is child 2.
        ViewGroup r = (ViewGroup) list.getChildAt(i - list.getFirstVisiblePosition());
        // A swipe row holds its content as child 0 and the menu layout as child 1, whose children
        // are the menu buttons numbered from 0.
        return menu < 0 ? r.getChildAt(0) : ((ViewGroup) r.getChildAt(1)).getChildAt(menu);
    }

    /** The position of the line showing this goods name. */
    static int line(ListView list, String name) {
        // Scans rows from 0 upward with no upper bound, so callers use it only for a name that is
        // on screen.
        for (int i = 0; ; i++) {
            if (!texts(row(list, i, -1), name).isEmpty()) {
                return i;
            }
        }
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The colour of the status dot under a day of the calendar, or null. */
    static Integer dot(View calendar, LocalDate date) {
        CharSequence label = ((TextView) days(calendar, date).get(0)).getText();
        // Non-spanned labels yield an empty array, which makes the method return null.
        DotSpan[] dots = label instanceof Spanned ? ((Spanned) label).getSpans(0, label.length(), DotSpan.class) : new DotSpan[0];
        // When several dots are set, the last span's colour field is the one reported.
        return dots.length == 0 ? null : ReflectionHelpers.getField(dots[dots.length - 1], "color");
    }

    /** Home → "下单" in calendar mode → the day's canteens (tomorrow). */
    static ActivityController<OrdersActivity2> openCalendar() {
        signIn();
        // Stored before MainActivity is built, so the home screen and the order screen it starts
        // read this mode.
        SharedPreferencesUtil.putInt(MyApplication.context, "appShowType", 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_place_an_order);
        // The intent MainActivity started is replayed into a real controller so the extras match
        // what the app sent.
        ActivityController<OrdersActivity2> days = Robolectric.buildActivity(OrdersActivity2.class, nextStarted()).setup();
        ListView canteens = days.get().findViewById(R.id.lv_canteens);
        // Two canteens are expected from the server setup; waiting on the adapter count means the
        // list has been filled before rows are clicked.
        waitFor(() -> canteens.getAdapter().getCount() == 2);
        return days;
    }

    static <T extends Activity> ActivityController<T> openRow(OrdersActivity2 days, int row, Class<T> screen) {
        ListView canteens = days.findViewById(R.id.lv_canteens);
        // The row index serves as the position and the id, matching the adapter's item positions.
        canteens.performItemClick(canteens.getChildAt(row), row, row);
        Intent next = nextStarted();
        // Fails fast if the clicked row opened a screen other than the expected one.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Filters the server's carts array by canteen id and order date; an empty list means nothing
     * is saved for that pair.
     */
    static List<JsonObject> cart(int canteen, String date) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : server.state.getAsJsonArray("carts")) {
            JsonObject c = e.getAsJsonObject();
            // Dates compare as strings, so callers must pass the ISO form that LocalDate.toString
            // produces, such as 2026-12-08.
            if (c.get("canteenId").getAsInt() == canteen && c.get("orderDate").getAsString().equals(date)) {
                lines.add(c);
            }
        }
        return lines;
    }

    @Test
    public void planADayFromSearchVoiceCommonGoodsAndHistory() {
        // today: a plan for canteen 2; yesterday: an order of canteen 1
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // A plan for canteen 2 today is what gives today's calendar cell its red dot below.
        ask("addCart", "orderDate", LocalDate.now().toString(), "canteenId", "2", "goodsItems", "[{\"goodsNo\":\"G1101\",\"unitId\":\"1\",\"orderQty\":\"1\"}]");
        ask("addCart", "orderDate", yesterday.toString(), "canteenId", "1", "goodsItems", "[{\"goodsNo\":\"G1102\",\"unitId\":\"1\",\"orderQty\":\"15\"},"
                + "{\"goodsNo\":\"G1202\",\"unitId\":\"1\",\"orderQty\":\"10\"},{\"goodsNo\":\"G2102\",\"unitId\":\"1\",\"orderQty\":\"8\",\"remark\":\"肥瘦相间\"}]");
        // Submitting yesterday's cart makes it available as an order that the history popup can
        // offer.
        ask("submitCart", "orderDate", yesterday.toString(), "canteenIds", "1", "submitStatus", "0");
        ActivityController<OrdersActivity2> calendar = openCalendar();
        OrdersActivity2 days = calendar.get();
        // The boxed Integer from getColor is compared with the colour of the last DotSpan on
        // today's DayView.
        assertEquals((Integer) days.getResources().getColor(R.color.red), dot(days.findViewById(R.id.calendarView), LocalDate.now()));
        OrderEditListActivity plan = openRow(days, 0, OrderEditListActivity.class).get();
        ListView lines = plan.findViewById(R.id.lv_order_list);

        addFound(plan, "土豆");
        // by voice
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(plan, R.id.iv_speech_input);
        View voice = popup();
        // The recogniser returns this text on its next run, so tapping the microphone yields 鸡腿 as
        // the spoken goods.
        SpeechRecognizer.setNextResult("鸡腿");
        voice.findViewById(R.id.iv_voice).performClick();
        // Waits until the default list (where 青菜 shows) has been replaced by results that include
        // 鸡腿.
        waitFor(() -> texts(voice, "青菜").isEmpty() && !texts(voice, "鸡腿").isEmpty());
        tapTag(voice, "鸡腿");
        // swiped over to 猪里脊
        row(lines, 1, 0).performClick();
        pick(popup(), "猪里脊");
        // The replacement keeps the swiped line's position 1 instead of being appended.
        assertEquals(1, line(lines, "猪里脊"));
        // from the common goods
        click(plan, R.id.bt_common_goods);
        waitFor(() -> popup() != null && !texts(popup(), "鸡蛋").isEmpty());
        View common = popup();
        tapTag(common, "鸡蛋");
        common.findViewById(R.id.tv_add_plan).performClick();
        // all that canteen 1 ordered yesterday
        click(plan, R.id.bt_document);
        // The history popup first shows a calendar, so the wait is for yesterday's cell to exist
        // in it.
        waitFor(() -> popup() != null && !days(popup(), yesterday).isEmpty());
        tapDay(popup(), yesterday);
        waitFor(() -> popup() != null && !texts(popup(), "菠菜").isEmpty());
        View history = popup();
        ((CheckBox) history.findViewById(R.id.cb_add_all)).setChecked(true);
        history.findViewById(R.id.tv_add_plan).performClick();
        // Six lines: 土豆, 猪里脊, 鸡蛋, and the three goods from yesterday's order.
        assertEquals(6, lines.getAdapter().getCount());

        // 土豆's details: by the bag, 2 of them, peeled
        row(lines, 0, -1).findViewById(R.id.ll_order).performClick();
        waitFor(() -> popup() != null && popup().findViewById(R.id.cet_remark) != null);
        View details = popup();
        ((CheckBox) details.findViewById(R.id.rb_unit)).setChecked(true);
        // The count field opens a calculator popup; pressing 2 and then confirm sets the count to
        // 2.
        details.findViewById(R.id.tv_variety_count).performClick();
        popup().findViewById(R.id.bt_calc_2).performClick();
        popup().findViewById(R.id.bt_calc_confirm).performClick();
        ((EditText) details.findViewById(R.id.cet_remark)).setText("削皮");
        details.findViewById(R.id.iv_clear).performClick();
        // The total is read only after iv_clear has been clicked on the details popup.
        assertEquals("￥278.0", ((TextView) plan.findViewById(R.id.tv_amount)).getText().toString());
        ((EditText) row(lines, 1, -1).findViewById(R.id.tv_variety_count)).setText("3");
        ((EditText) row(lines, 2, -1).findViewById(R.id.tv_variety_count)).setText("4");
        assertEquals("￥348.0", ((TextView) plan.findViewById(R.id.tv_amount)).getText().toString());

        // tv_right_img saves the plan, and the screen finishes once the save has gone through.
        click(plan, R.id.tv_right_img);
        waitFor(plan::isFinishing);
        List<String> saved = new ArrayList<>();
        // The plan was opened from the calendar for tomorrow and canteen 1, so the saved cart is
        // looked up under that date.
        for (JsonObject line : cart(1, LocalDate.now().plusDays(1).toString())) {
            saved.add(line.get("goodsName").getAsString() + line.get("orderQty").getAsString() + line.get("unitName").getAsString() + line.get("remark").getAsString());
        }
        // Lines are sorted by natural string order, so the check does not depend on the order in
        // which the server stores them.
        Collections.sort(saved);
        assertEquals(Arrays.asList("五花肉8斤肥瘦相间", "土豆2袋削皮", "猪里脊3斤", "胡萝卜10斤", "菠菜15斤", "鸡蛋4斤"), saved);
        // back on the day's canteens
        calendar.pause().stop().restart().start().resume();
        waitFor(() -> !texts(days.findViewById(R.id.lv_canteens), "土豆、猪里脊、鸡蛋、胡萝卜、菠菜、五花肉").isEmpty());
        assertEquals(View.VISIBLE, days.findViewById(R.id.tv_right_img).getVisibility());
    }

    /** The plan screen as OrdersActivity2 opens it for a canteen and date. */
    static OrderEditListActivity openPlan(String name, String date, int canteen) {
        signIn();
        // The extras name, date, canteenId and userBean are what the plan screen is given;
        // userBean is rebuilt from the JSON that sign-in stored in preferences.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEditListActivity.class)
                .putExtra("name", name).putExtra("date", date).putExtra("canteenId", canteen)
                .putExtra("userBean", new com.google.gson.Gson().fromJson(SharedPreferencesUtil.getString(MyApplication.context, "userBean"), UserBean.class));
        return Robolectric.buildActivity(OrderEditListActivity.class, intent).setup().get();
    }

    /** Adds a goods found by keyword through the plan's search popup. */
    static void addFound(OrderEditListActivity plan, String name) {
        click(plan, R.id.tv_edit);
        pick(popup(), name);
    }

    /** Types the name into the goods search popup, searches and taps the goods found. */
    static void pick(View search, String name) {
        // The default list showing 青菜 marks the popup as loaded; the second wait marks the search
        // results as having replaced it.
        waitFor(() -> !texts(search, "青菜").isEmpty());
        EditText keyword = search.findViewById(R.id.et_search);
        keyword.setText(name);
        // Sends the IME search action, as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(search, "青菜").isEmpty() && !texts(search, name).isEmpty());
        tapTag(search, name);
    }

    /** Sends a command to the server as this user (to set up state). */
    static JsonObject ask(String cmd, String... pairs) {
        // The fixed service, command, customer and user entries come first, so a pair with the
        // same key overrides them because HashMap.put replaces the value.
        Map<String, String> p = new HashMap<>();
        p.put("service", "stcpservice");
        p.put("cmd", cmd);
        p.put("customerCode", "C001");
        p.put("userId", "7");
        // Pairs are read as alternating key and value; an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            p.put(pairs[i], pairs[i + 1]);
        }
        return server.answer(p);
    }

    /** Confirms the dialog that asks (CallPhoneDialog), once it shows. */
    static void confirm() {
        // Waits for a showing dialog whose layout has tv_right, which is the confirm button
        // clicked next.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        idle();
    }

    @Test
    public void ownGoodsAndOtherUnsavedLinesAreDeletedHereSavedOnesOnTheServerAndClearEmptiesThePlan() {
        OrderEditListActivity plan = openPlan("一号食堂", "2026-12-08", 1);
        ListView lines = plan.findViewById(R.id.lv_order_list);
        // The plan for canteen 1 on 2026-12-08 starts with two saved lines.
        waitFor(() -> lines.getAdapter().getCount() == 2);

        click(plan, R.id.tv_edit);
        popup().findViewById(R.id.iv_add_goods).performClick();
        // The own-goods screen is started for a result, so the test waits until the plan's shadow
        // records that start.
        waitFor(() -> shadowOf(plan).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(plan).getNextStartedActivityForResult().intent;
        AddCustomerGoodsActivity own = Robolectric.buildActivity(AddCustomerGoodsActivity.class, started).setup().get();
        ((EditText) own.findViewById(R.id.et_good_name)).setText("豆腐");
        click(own, R.id.ll_classify);
        tapTag(popup(), "根茎");
        click(own, R.id.ll_units);
        tapTag(popup(), "个");
        click(own, R.id.tv_affirm);
        waitFor(own::isFinishing);
        // Hands the finished goods screen's result code and data back to the plan, as the system
        // would on return.
        shadowOf(plan).receiveResult(started, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
        assertEquals(3, lines.getAdapter().getCount());

        // Menu button 1 of a swipe row is its delete action.
        row(lines, line(lines, "豆腐"), 1).performClick();
        // The unsaved own goods disappears at once, with no server round trip.
        assertEquals(2, lines.getAdapter().getCount());
        row(lines, line(lines, "青菜"), 1).performClick();
        // The saved line 青菜 is still listed right after the click; it goes only once the server's
        // reply arrives, checked by the wait below.
        assertEquals(2, lines.getAdapter().getCount());
        waitFor(() -> lines.getAdapter().getCount() == 1);
        assertEquals(1, cart(1, "2026-12-08").size());
        assertEquals("五花肉", cart(1, "2026-12-08").get(0).get("goodsName").getAsString());
        assertEquals("￥43.5", ((TextView) plan.findViewById(R.id.tv_amount)).getText().toString());

        // tv_delte asks before clearing, which is why confirm follows.
        click(plan, R.id.tv_delte);
        confirm();
        waitFor(() -> cart(1, "2026-12-08").isEmpty());
        assertEquals(0, lines.getAdapter().getCount());
        assertEquals("￥0.0", ((TextView) plan.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void aRemarkOfMoreThan15CharactersIsNotKept() {
        OrderEditListActivity plan = openPlan("教工食堂", "2026-12-06", 2);
        ListView lines = plan.findViewById(R.id.lv_order_list);
        waitFor(() -> lines.getAdapter().getCount() == 1);
        // fifteen is the first 15 characters of the 16-character remark.
        String sixteen = "请在早上七点之前送到后门仓库谢谢", fifteen = sixteen.substring(0, 15);

        row(lines, 0, -1).findViewById(R.id.ll_order).performClick();
        waitFor(() -> popup() != null && popup().findViewById(R.id.cet_remark) != null);
        View details = popup();
        ((EditText) details.findViewById(R.id.cet_remark)).setText(sixteen);
        // Typing 16 characters raises the length toast at once, without saving.
        assertEquals(plan.getString(R.string.length_out_put), ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.iv_clear).performClick();
        idle();

        row(lines, 0, -1).findViewById(R.id.ll_order).performClick();
        // The popup must be a new one (not details) before its remark field is read, so the empty
        // remark proves the long text was dropped.
        waitFor(() -> popup() != null && popup() != details && popup().findViewById(R.id.cet_remark) != null);
        EditText remark = popup().findViewById(R.id.cet_remark);
        assertEquals("", remark.getText().toString());
        remark.setText(fifteen);
        popup().findViewById(R.id.iv_clear).performClick();
        idle();
        click(plan, R.id.tv_right_img);
        waitFor(plan::isFinishing);
        assertEquals(fifteen, cart(2, "2026-12-06").get(0).get("remark").getAsString());
    }

    @Test
    public void theUnitToggleRepricesTheLineAndTheTotal() {
        OrderEditListActivity plan = openPlan("教工食堂", "2026-12-08", 2);
        ListView lines = plan.findViewById(R.id.lv_order_list);
        TextView total = plan.findViewById(R.id.tv_amount);
        waitFor(() -> total.getText().length() > 0);
        addFound(plan, "土豆");
        ((EditText) row(lines, 0, -1).findViewById(R.id.tv_variety_count)).setText("2");
        // 2 units at the default price total ￥3.6, so one unit costs 1.8.
        assertEquals("￥3.6", total.getText().toString());

        CheckBox unit = row(lines, 0, -1).findViewById(R.id.rb_unit);
        unit.setChecked(true);
        // Switching to the bag unit reprices the same count: 2 × 40.00 = 80.0.
        assertEquals("￥80.0", total.getText().toString());
        // After the toggle the unit checkbox's own label shows the bag price.
        assertEquals("40.00/袋", ((TextView) row(lines, 0, -1).findViewById(R.id.rb_unit)).getText().toString());
        ((CheckBox) row(lines, 0, -1).findViewById(R.id.rb_unit)).setChecked(false);
        // Unchecking restores the default unit's total of ￥3.6.
        assertEquals("￥3.6", total.getText().toString());
    }
}
