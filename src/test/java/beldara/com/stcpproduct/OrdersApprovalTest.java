/*
 * Robolectric tests for the approver signed in by `signIn()`, using the helpers of
 * `OrdersEditTest` to open orders from the home list and read the server's orders. The first test
 * approves one order, with the month's total and budget shown, then sends a second order back with
 * a comment and checks the approval log. The second test starts `OrderInfoActivity` directly, as
 * the list would, and compares six bars per order status. It also checks that a user without the
 * send permission gets only a tip, and that the home tile needs the order-list permission. The
 * tall `h1200dp` screen is set for the whole class.
 */
package beldara.com.stcpproduct;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.OrderInfoActivity;
import beldara.com.stcpproduct.mvp.activity.OrderListActivity;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.widget.popupwindow.RemarkDialog;
import beldara.com.stcpproduct.widget.popupwindow.ShenPi2Dialog;
import beldara.com.stcpproduct.widget.popupwindow.ShenPi3Dialog;

import static beldara.com.stcpproduct.OrdersEditTest.openOrder;
import static beldara.com.stcpproduct.OrdersEditTest.order;
import static beldara.com.stcpproduct.OrdersEditTest.started;
import static beldara.com.stcpproduct.OrdersEditTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the approver: approve with the month's figures, send back with a comment, the approval log;
 * and the bars each status shows, with the permissions to send and to list orders.
 */
@Config(qualifiers = "h1200dp")
public class OrdersApprovalTest extends AppTest {

    @Before
    public void signedIn() {
        signIn();   // 张明, the customer's approver
    }

    /**
     * Returns the visibilities in the order of `ids`, so whole rows of bars compare with
     * `assertArrayEquals`.
     */
    private static int[] visibility(OrderInfoActivity info, int... ids) {
        int[] v = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = info.findViewById(ids[i]).getVisibility();
        }
        return v;
    }

    @Test
    public void approveOneOrderAndSendAnotherBack() {
        OrderInfoActivity info = openOrder(R.id.tv_order_list, R.id.rb_examine_receive_order, "D20261207001");
        // The status text can carry the approver's name, so it is removed before comparing.
        waitFor(() -> "审批中".equals(text(info, R.id.tv_zhuangtai).replace("张明", "")));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_delete_send2).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.bt_approval_order3).getVisibility());

        click(info, R.id.bt_approval_order3);
        ShenPi3Dialog approve = Robolectric.buildActivity(ShenPi3Dialog.class, started(ShenPi3Dialog.class)).setup().get();
        // December: the sent orders of the 3rd (198), 4th (268), 5th (290) and this one (1765)
        waitFor(() -> text(approve, R.id.leiji).equals("当月累计金额:2521.00"));
        // The budget is checked once the total has loaded, since both come from the same figures.
        assertEquals("当月预算金额:30000.00", text(approve, R.id.yusuan));
        click(approve, R.id.tv_right);
        waitFor(approve::isFinishing);
        // Approval moves the order to status 2, and the list below opens on that status's tab.
        assertEquals(2, order("D20261207001").get("status").getAsInt());
        // the list opens on 待收货, where the approved order now is
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, started(OrderListActivity.class)).setup().get();
        assertTrue(((RadioButton) list.findViewById(R.id.rb_waiting_receive_order)).isChecked());
        waitFor(() -> OrdersListTest.rows(list).contains("D20261207001"));
        // Only `D20261206001` is still awaiting approval, so the approval tab counts one.
        assertEquals("(1)", text(list, R.id.tv_examine_order_count));

        OrderInfoActivity other = openOrder(R.id.tv_order_list, R.id.rb_examine_receive_order, "D20261206001");
        waitFor(() -> other.findViewById(R.id.ll_delete_send2).getVisibility() == View.VISIBLE);
        click(other, R.id.bt_approval_order2);
        // The send-back form is a `Dialog` shown in this activity, not a started activity, so it
        // is taken from `ShadowDialog`.
        Dialog back = ShadowDialog.getLatestDialog();
        assertTrue(back instanceof ShenPi2Dialog);
        ((EditText) back.findViewById(R.id.tv_title)).setText("花生油换小桶");
        back.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "待下单".equals(text(other, R.id.tv_order_states)));
        JsonArray log = order("D20261206001").getAsJsonArray("approvalLog");
        JsonObject last = log.get(log.size() - 1).getAsJsonObject();
        // The log's last entry joins the fixed send-back text with the approver's comment.
        assertEquals("审批退回 花生油换小桶", last.get("logContent").getAsString() + " " + last.get("remark").getAsString());

        click(other, R.id.ll_shenhe);
        RemarkDialog shown = Robolectric.buildActivity(RemarkDialog.class, started(RemarkDialog.class)).setup().get();
        ListView entries = shown.findViewById(R.id.ll_list);
        // Two log entries are expected, the send-back being the second.
        assertEquals(2, entries.getAdapter().getCount());
        View entry = entries.getAdapter().getView(1, null, entries);
        assertEquals("审批退回", ((TextView) entry.findViewById(R.id.remark)).getText().toString());
        // The comment heads the entry's title in brackets, so only the start of the title is
        // checked.
        assertTrue(((TextView) entry.findViewById(R.id.title)).getText().toString().startsWith("[花生油换小桶"));
    }

    /** The order screen as OrderListActivity starts it for this row. */
    private static OrderInfoActivity open(String orderNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("userBean", new Gson().fromJson(SharedPreferencesUtil.getString(MyApplication.context, "userBean"), UserBean.class))
                .putExtra("orderNo", orderNo)
                .putExtra("states", order(orderNo).get("status").getAsInt());
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        waitFor(() -> orderNo.equals(text(info, R.id.tv_order_no)));
        return info;
    }

    /**
     * The column order of every expected array below.
     */
    private static final int[] BARS = {R.id.ll_delete_send, R.id.ll_tianjia_sp, R.id.ll_tianjia,
            R.id.ll_withdraw_send, R.id.ll_delete_send2, R.id.tv_actual_receipt_count};
    private static final int V = View.VISIBLE, G = View.GONE;

    @Test
    public void whatEachStatusShowsAndWhoMaySend() {
        assertArrayEquals(new int[]{V, V, V, G, G, G}, visibility(open("D20261201001"), BARS));   // 待下单
        assertArrayEquals(new int[]{G, G, V, G, G, G}, visibility(open("D20261203001"), BARS));   // 待接单
        assertArrayEquals(new int[]{G, G, V, G, G, V}, visibility(open("D20261204001"), BARS));   // 已发货

        // sending needs the permission 20000000: 李华 only gets the tip, and nothing is sent
        signIn("13800000002", "654321");
        OrderInfoActivity info = open("D20261201001");
        // `bt_send_order` belongs to the first bar, shown for status 0.
        click(info, R.id.bt_send_order);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        settle();
        // The order keeps status 0 after settling, so no send request went through.
        assertEquals(0, order("D20261201001").get("status").getAsInt());

        // the order list needs 13000000
        SharedPreferencesUtil.putString(MyApplication.context, "funcIdList", "[{\"funcId\":\"12000000\"}]");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_order_list);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
