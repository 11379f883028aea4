/*
 * Checks who may withdraw an order in approval and who may cancel its approval, signing in as
 * different users, opening the order from the list and reading both the screen and the order as
 * stored in the server state. Status 1 is the order in approval and 0 the state the server counts
 * as waiting to submit.
 */
package beldara.com.stcpproduct;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import beldara.com.stcpproduct.mvp.activity.OrderInfoActivity;
import beldara.com.stcpproduct.widget.popupwindow.ShenPiDialog;

import static beldara.com.stcpproduct.OrdersEditTest.openOrder;
import static beldara.com.stcpproduct.OrdersEditTest.order;
import static beldara.com.stcpproduct.OrdersEditTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Withdrawing an order in approval, and its creator cancelling the approval. */
@Config(qualifiers = "h1200dp")
public class OrdersWithdrawTest extends AppTest {

    @Test
    public void theCreatorWithdrawsAnOrderInApproval() {
        signIn("13800000002", "654321");   // 李华: neither its creator nor the main purchaser
        OrderInfoActivity info = openOrder(R.id.tv_order_list, 0, "D20261207001");
        // The withdraw bar shows for any user, so the refusal has to come from pressing it.
        waitFor(() -> info.findViewById(R.id.ll_withdraw_send).getVisibility() == View.VISIBLE);
        click(info, R.id.bt_withdraw_order);
        // A refused withdraw leaves the stored status at 1.
        waitFor(() -> "只有下单人可以撤回订单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order("D20261207001").get("status").getAsInt());

        signIn();   // 张明, its creator
        OrderInfoActivity own = openOrder(R.id.tv_order_list, 0, "D20261207001");
        waitFor(() -> own.findViewById(R.id.ll_withdraw_send).getVisibility() == View.VISIBLE);
        click(own, R.id.bt_withdraw_order);
        // After a withdraw, the screen shows the order as waiting to be placed and the stored
        // status drops to 0.
        waitFor(() -> "待下单".equals(text(own, R.id.tv_order_states)));
        assertEquals(0, order("D20261207001").get("status").getAsInt());
        // The withdraw bar gives way to the delete bar once the order is no longer in approval.
        assertEquals(View.GONE, own.findViewById(R.id.ll_withdraw_send).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.ll_delete_send).getVisibility());
    }

    @Test
    public void theCreatorCancelsTheApproval() {
        signIn("13800000002", "654321");   // 李华 made D20261206001; 张明 approves it
        OrderInfoActivity info = openOrder(R.id.tv_order_list, 0, "D20261206001");
        // For this order's creator only the first approval button shows.
        waitFor(() -> info.findViewById(R.id.ll_delete_send2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.bt_approval_order1).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.bt_approval_order2).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.bt_approval_order3).getVisibility());

        click(info, R.id.bt_approval_order1);
        // The approval button opens a ShenPiDialog, which is the latest dialog shown.
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(cancel instanceof ShenPiDialog);
        ((EditText) cancel.findViewById(R.id.tv_title)).setText("活动改期");
        // The dialog's right-hand button confirms the cancel.
        cancel.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "待下单".equals(text(info, R.id.tv_order_states)));
        // The last log entry joins the action, the reason and the name of who cancelled, separated
        // by spaces.
        JsonArray log = order("D20261206001").getAsJsonArray("approvalLog");
        JsonObject last = log.get(log.size() - 1).getAsJsonObject();
        assertEquals("撤销审批 活动改期 李华", last.get("logContent").getAsString() + " "
                + last.get("remark").getAsString() + " " + last.get("createName").getAsString());
    }
}
