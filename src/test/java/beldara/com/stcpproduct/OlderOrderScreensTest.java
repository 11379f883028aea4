/*
 * Robolectric tests for older order screens: searching the order list, the test-report button and
 * page, the notice switches, and the cost and QR-code dialogs. Each screen is started with the
 * signed-in user as the "userBean" extra and talks to the shared test `server`. `searchOrders`
 * fires the keyboard search and returns only once the first row holds the expected order, so later
 * clicks land on fresh results. The notice test seeds a settings object into `server.state` and
 * reads the server's writes back through that same object. Every access to `server.state` in this
 * file holds the `server` lock.
 */
package beldara.com.stcpproduct;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;

import beldara.com.stcpproduct.bean.MealPlanBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.activity.ImageActivity;
import beldara.com.stcpproduct.mvp.activity.NoticeActivity;
import beldara.com.stcpproduct.mvp.activity.OrderInfoActivity;
import beldara.com.stcpproduct.mvp.activity.OrderList2Activity;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.widget.popupwindow.ChengBenDialog;
import beldara.com.stcpproduct.widget.popupwindow.QrcodeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older order list search, the test-report page, the notice switches and the dialog screens. */
public class OlderOrderScreensTest extends AppTest {

    /**
     * Signs in first, then rebuilds the `UserBean` from the JSON that sign-in left under
     * "userBean" in shared preferences, so the extra matches the stored user.
     */
    private static UserBean user() {
        signIn();
        return new Gson().fromJson(SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "userBean"), UserBean.class);
    }

    /**
     * Every screen in this class is started with the user attached, as the screens read it from
     * the intent.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userBean", user());
    }

    private static View row(RecyclerView list, int position) {
        // Idling 50 ms lets posted layout run; before that, `findViewHolderForAdapterPosition`
        // returns null for a row not yet laid out, and `.itemView` would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Searches and waits until the first row is the expected order. */
    private static RecyclerView searchOrders(OrderList2Activity screen, String keyword, String first) {
        EditText search = screen.findViewById(R.id.et_search);
        search.setText(keyword);
        // Sending `IME_ACTION_SEARCH` to the field runs the screen's editor-action handler, as the
        // keyboard's search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView orders = screen.findViewById(R.id.listview2);
        // Matching the first row's order number, not just a non-empty adapter, keeps a caller from
        // reading rows left over from an earlier search, as happens when the report test searches
        // twice on one screen.
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() > 0
                && ((TextView) row(orders, 0).findViewById(R.id.tv_order_no)).getText().toString().equals(first));
        return orders;
    }

    @Test
    public void orderSearchFindsOrdersByGoodsAndOpensTheDetail() {
        OrderList2Activity screen = Robolectric.buildActivity(OrderList2Activity.class, intent(OrderList2Activity.class)).setup().get();
        // The keyword matches a goods name, and exactly one order contains those goods.
        RecyclerView orders = searchOrders(screen, "大米", "D20261202001");
        assertEquals(1, orders.getAdapter().getItemCount());

        row(orders, 0).findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("D20261202001", detail.getStringExtra("orderNo"));
        // The row passes its status as "states"; 0 is the status this order is expected to have.
        assertEquals(0, detail.getIntExtra("states", -1));
        assertNotNull(detail.getSerializableExtra("userBean"));
    }

    @Test
    public void theTestReportOpensOnlyWhenTheOrderHasOne() {
        OrderList2Activity screen = Robolectric.buildActivity(OrderList2Activity.class, intent(OrderList2Activity.class)).setup().get();
        RecyclerView orders = searchOrders(screen, "D20261202001", "D20261202001");
        row(orders, 0).findViewById(R.id.jiance).performClick();
        // The first order has no report, so only a toast appears and no dialog is opened.
        waitFor(() -> "没有检测报告".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        // The same screen is searched again; `searchOrders` waits until the new first row replaces
        // the old one.
        orders = searchOrders(screen, "D20261204001", "D20261204001");
        row(orders, 0).findViewById(R.id.jiance).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportPageAsksForTheOrdersReportAndCloses() {
        ImageActivity shown = Robolectric.buildActivity(ImageActivity.class,
                intent(ImageActivity.class).putExtra("orderNo", "D20261204001")).setup().get();
        // Settling first lets the report request finish, so the null toast shows that the
        // customer's own order produced no error message.
        settle();
        assertNull(ShadowToast.getLatestToast());
        click(shown, R.id.delete);
        assertTrue(shown.isFinishing());

        // an order that is not the customer's: the server's refusal is shown
        Robolectric.buildActivity(ImageActivity.class, intent(ImageActivity.class).putExtra("orderNo", "X1")).setup();
        // No text is checked, only that a toast appeared, because the refusal message comes from
        // the server.
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void noticeSwitchesShowAndSaveTheUsersSettings() {
        JsonObject notice;
        // Six settings start on and "orderTake" starts off, so the screen must show a mix and not
        // all on or all off.
        String[] on = {"orderPass", "orderReturn", "orderSendback", "dailyCreate", "dailyCallback", "monthCreate"};
        synchronized (server) {
            notice = new JsonObject();
            for (String name : on) {
                notice.addProperty(name, 1);
            }
            notice.addProperty("orderTake", 0);
            // The test keeps this reference and reads the server's later writes through it; this
            // works only while the server updates the object in place rather than replacing it.
            server.state.getAsJsonArray("users").get(0).getAsJsonObject().add("notice", notice);
        }
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class, intent(NoticeActivity.class)).setup().get();
        Switch orderTake = screen.findViewById(R.id.switch3);
        Switch orderReturn = screen.findViewById(R.id.switch2);
        // `orderReturn` turning on shows the settings have loaded; only then is `orderTake` being
        // off meaningful.
        waitFor(orderReturn::isChecked);
        assertFalse(orderTake.isChecked());
        settle();
        // the updates that showing the settings sends carry them unchanged
        synchronized (server) {
            for (String name : on) {
                // The key name is the assertion message, so a failure names the setting the screen
                // changed.
                assertEquals(name, 1, notice.get(name).getAsInt());
            }
        }

        // Turning one switch off must change only that key on the server: `orderTake` stays 0 and
        // `monthCreate` stays 1.
        orderReturn.performClick();
        waitFor(() -> {
            synchronized (server) {
                return notice.get("orderReturn").getAsInt() == 0;
            }
        });
        synchronized (server) {
            assertEquals(0, notice.get("orderTake").getAsInt());
            assertEquals(1, notice.get("monthCreate").getAsInt());
        }
        click(screen, R.id.iv_left_img);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void costDialogListsThePlansGoodsAndQrDialogCloses() {
        // Two goods priced 14.5 and 2.5; their sum, 17.0, is the figure in the cost label passed
        // below.
        ArrayList<MealPlanBean.DataBean.PlansListBean.CookbookGoodsListBean> goods = new Gson().fromJson(
                "[{\"goodsName\":\"五花肉\",\"price\":\"14.5\"},{\"goodsName\":\"青菜\",\"price\":\"2.5\"}]",
                new TypeToken<ArrayList<MealPlanBean.DataBean.PlansListBean.CookbookGoodsListBean>>() {
                }.getType());
        Intent costs = new Intent(RuntimeEnvironment.getApplication(), ChengBenDialog.class)
                .putExtra("审批", (Serializable) goods).putExtra("预计成本", "预计成本 17.0");
        ChengBenDialog dialog = Robolectric.buildActivity(ChengBenDialog.class, costs).setup().get();
        ListView list = dialog.findViewById(R.id.ll_list);
        // `getView(1, …)` builds the second row straight from the adapter without layout; each row
        // carries the goods name, its price, and the shared cost label in `title`.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("青菜", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2.5", ((TextView) second.findViewById(R.id.remark)).getText().toString());
        assertEquals("预计成本 17.0", ((TextView) second.findViewById(R.id.title)).getText().toString());

        // The QR dialog is started with no extras and is only checked to close.
        QrcodeDialog qr = Robolectric.buildActivity(QrcodeDialog.class).setup().get();
        click(qr, R.id.iv_close);
        assertTrue(qr.isFinishing());
    }
}
