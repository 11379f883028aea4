/*
 * Robolectric tests for an unsent order opened from the home screen's list: editing line
 * quantities and remarks, and deleting and adding lines. Adding lines covers existing goods and
 * goods the customer creates. The tests also save, send, delete, and add or remove order remarks.
 * The static helpers are also used by `OrdersApprovalTest`. They open an order as the user does,
 * read the order's lines and status straight from `server.state`, confirm the latest two-button
 * dialog, and take the next started intent of a class. Assertions check both the screen and the
 * server.
 */
package beldara.com.stcpproduct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import beldara.com.stcpproduct.mvp.activity.AddCustomerGoodsActivity;
import beldara.com.stcpproduct.mvp.activity.OrderInfoActivity;
import beldara.com.stcpproduct.mvp.activity.OrderListActivity;
import beldara.com.stcpproduct.widget.popupwindow.EditspDialog;
import beldara.com.stcpproduct.widget.popupwindow.TishiDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An unsent order from the list: quantities, line remarks, lines, goods, save, send, delete; remarks. */
@Config(qualifiers = "h1200dp")
public class OrdersEditTest extends AppTest {

    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * A linear search of the server's orders, with no lock taken; it returns null when the order
     * is gone, which the delete test checks.
     */
    static JsonObject order(String orderNo) {
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods names and quantities of the order on the server. */
    static String serverLines(String orderNo) {
        StringBuilder s = new StringBuilder();
        for (JsonElement e : order(orderNo).getAsJsonArray("items")) {
            JsonObject l = e.getAsJsonObject();
            s.append(s.length() == 0 ? "" : ",").append(l.get("goodsName").getAsString()).append(' ')
                    .append(l.get("orderQty").getAsString());
        }
        return s.toString();
    }

    /** Opens the order from the home screen's list in this tab, as the user does. */
    static OrderInfoActivity openOrder(int tile, int tab, String orderNo) {
        OrderListActivity list = OrdersListTest.openFromHome(tile);
        // Tab 0 means staying on the tab the list opens on.
        if (tab != 0) {
            click(list, tab);
        }
        ListView lv = OrdersListTest.list(list);
        waitFor(() -> OrdersListTest.rows(list).contains(orderNo));
        // The row index is the order's position in the comma-joined row numbers; the view for that
        // row is built from the adapter and its item clicked.
        int row = java.util.Arrays.asList(OrdersListTest.rows(list).split(",")).indexOf(orderNo);
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.ll_item).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(orderNo, intent.getStringExtra("orderNo"));
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        waitFor(() -> orderNo.equals(text(info, R.id.tv_order_no)));
        return info;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static View line(OrderInfoActivity info, int i) {
        ListView lv = info.findViewById(R.id.lv_order_list);
        // Idling lets the list lay out. `getChildAt` counts laid-out children, so index i is line
        // i only while the list starts at its top with all lines laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return lv.getChildAt(i);
    }

    static int lineCount(OrderInfoActivity info) {
        return ((ListView) info.findViewById(R.id.lv_order_list)).getAdapter().getCount();
    }

    /** Confirms the latest two-button dialog (CallPhoneDialog) with its right button. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_right).performClick();
    }

    /** The next activity started of this class (the started ones of other classes are passed over). */
    static Intent started(Class<?> screen) {
        // A one-slot array holds the result because the lambda cannot assign a local; intents of
        // other classes are taken off the queue and lost.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Null both when no popup was shown and when the latest one is closed.
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    @Test
    public void editLinesAddGoodsSaveAndSend() {
        OrderInfoActivity info = openOrder(R.id.ll_send_order, 0, "D20261201001");
        waitFor(() -> lineCount(info) == 3);
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_delete_send).getVisibility());

        ((EditText) line(info, 0).findViewById(R.id.et_goosd_count)).setText("22");
        ((EditText) line(info, 1).findViewById(R.id.tv_remark)).setText("要黄心的");
        assertEquals("￥269.0", text(info, R.id.tv_total));   // 22*2.5 + 30*1.8 + 10*16

        // delete 猪里脊 at once on the server
        line(info, 2).findViewById(R.id.iv_delete).performClick();
        confirm();
        waitFor(() -> lineCount(info) == 2);
        // Deleting saves at once but leaves the typed 22 unsaved, so the server still has 20.
        assertEquals("青菜 20,土豆 30", serverLines("D20261201001"));

        // add goods: the popup saves the quantities and searches; a tag adds the goods
        click(info, R.id.ll_tianjia_sp);
        waitFor(() -> popup() != null && ((ViewGroup) popup().findViewById(R.id.fhlv_orders)).getChildCount() > 0);
        // Opening the add popup saves the typed quantity first, so 22 now reaches the server.
        assertEquals("青菜 22,土豆 30", serverLines("D20261201001"));
        EditText search = popup().findViewById(R.id.et_search);
        search.setText("鸡蛋");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !CalendarPlanTest.texts(popup(), "鸡蛋").isEmpty());
        CalendarPlanTest.tapTag(popup(), "鸡蛋");
        waitFor(() -> lineCount(info) == 3);
        // The new line has no quantity yet, hence the trailing space.
        assertEquals("青菜 22,土豆 30,鸡蛋 ", serverLines("D20261201001"));
        // The remark typed on the second line was saved with the quantities.
        assertEquals("要黄心的", order("D20261201001").getAsJsonArray("items").get(1).getAsJsonObject().get("remark").getAsString());

        // an own item: the popup's "+" with the typed name creates it, then a search finds it
        click(info, R.id.ll_tianjia_sp);
        waitFor(() -> popup() != null);
        ((EditText) popup().findViewById(R.id.et_search)).setText("豆腐皮");
        popup().findViewById(R.id.iv_add_goods).performClick();
        Intent own = started(AddCustomerGoodsActivity.class);
        Activity goods = Robolectric.buildActivity(AddCustomerGoodsActivity.class, own).setup().get();
        click(goods, R.id.ll_classify);
        ((ViewGroup) popup().findViewById(R.id.fl_classify)).getChildAt(0).performClick();
        click(goods, R.id.ll_units);
        ((ViewGroup) popup().findViewById(R.id.fl_classify)).getChildAt(0).performClick();
        click(goods, R.id.tv_affirm);
        waitFor(goods::isFinishing);
        click(info, R.id.ll_tianjia_sp);
        waitFor(() -> popup() != null);
        search = popup().findViewById(R.id.et_search);
        search.setText("豆腐皮");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The created goods are found only through a new search in a freshly opened popup.
        waitFor(() -> !CalendarPlanTest.texts(popup(), "豆腐皮").isEmpty());
        CalendarPlanTest.tapTag(popup(), "豆腐皮");
        waitFor(() -> lineCount(info) == 4);

        // send: the server refuses lines without a quantity, and TishiDialog shows its tip
        click(info, R.id.bt_send_order);
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TishiDialog);
        // The server names the first line without a quantity, the newly added `鸡蛋`.
        assertEquals("鸡蛋未填写数量", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ((EditText) line(info, 2).findViewById(R.id.et_goosd_count)).setText("1");
        ((EditText) line(info, 3).findViewById(R.id.et_goosd_count)).setText("5");
        click(info, R.id.bt_send_order);
        confirm();
        // Once both new lines have quantities, sending sets the status to 1, with all four lines
        // saved.
        waitFor(() -> order("D20261201001").get("status").getAsInt() == 1);
        assertEquals("青菜 22,土豆 30,鸡蛋 1,豆腐皮 5", serverLines("D20261201001"));
        waitFor(() -> "审批中".equals(text(info, R.id.tv_order_states)));
        // After sending, the edit bar is hidden and the approval bar shown.
        assertEquals(View.GONE, info.findViewById(R.id.ll_delete_send).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_delete_send2).getVisibility());
    }

    @Test
    public void saveOnLeavingThenDeleteTheOrder() {
        OrderInfoActivity edit = openOrder(R.id.ll_send_order, 0, "D20261202001");
        waitFor(() -> lineCount(edit) == 2);
        ((EditText) line(edit, 1).findViewById(R.id.et_goosd_count)).setText("4");
        click(edit, R.id.iv_left_img);
        // Leaving with an unsaved quantity asks first, and confirming saves before the screen
        // finishes.
        assertEquals("是否保存数量", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone)).getText().toString());
        confirm();
        assertTrue(edit.isFinishing());
        // The save arrives after the screen has finished, so the server is waited on.
        waitFor(() -> serverLines("D20261202001").equals("鸡蛋 2,大米 4"));

        OrderInfoActivity info = openOrder(R.id.ll_send_order, 0, "D20261202001");
        click(info, R.id.bt_delete_order);
        confirm();
        waitFor(info::isFinishing);
        assertEquals(null, order("D20261202001"));
        OrderListActivity list = OrdersListTest.openFromHome(R.id.tv_order_list);
        // Seven orders remain once this one is deleted.
        waitFor(() -> OrdersListTest.list(list).getAdapter().getCount() == 7);
        assertFalse(OrdersListTest.rows(list).contains("D20261202001"));
    }

    /**
     * Joins the remark texts with commas; it is empty while the list has no adapter, so a wait on
     * it fails harmlessly before loading.
     */
    static String remarks(OrderInfoActivity info) {
        ListView lv = info.findViewById(R.id.lv_reamk);
        StringBuilder s = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.remark)).getText());
        }
        return s.toString();
    }

    /** On an order awaiting the seller: add a remark, an empty one refused, delete one. */
    @Test
    public void addAndDeleteRemarks() {
        OrderInfoActivity info = openOrder(R.id.ll_receive_order, 0, "D20261203001");
        waitFor(() -> remarks(info).equals("周三加餐"));

        click(info, R.id.ll_tianjia);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof EditspDialog);
        // Confirming the dialog with nothing typed is refused with a toast, and no remark is
        // added.
        edit.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "请输入备注内容".equals(ShadowToast.getTextOfLatestToast()));

        click(info, R.id.ll_tianjia);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).setText("下午再补一箱");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> remarks(info).equals("周三加餐,下午再补一箱"));

        ListView lv = info.findViewById(R.id.lv_reamk);
        // Deleting the first remark asks for confirmation; afterwards the server keeps only the
        // new one.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_delete).performClick();
        confirm();
        waitFor(() -> remarks(info).equals("下午再补一箱"));
        assertEquals(1, order("D20261203001").getAsJsonArray("remarkItems").size());
    }
}
