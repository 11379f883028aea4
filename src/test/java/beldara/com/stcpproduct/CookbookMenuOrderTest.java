/*
 * Drives the order-by-menu flow under Robolectric and checks it against the test server's stored
 * JSON, read through server.state. orders() opens the cookbook-order screen from the home tile and
 * keeps its controller in ordersScreen so a test can pause and resume it later. select() opens one
 * canteen's cookbook choice from that screen, and tick() marks a tile there. The first test
 * follows ticked cookbooks and a diner count through submission to the stored cart and the
 * purchase-plan screen. The second checks the order in which the choice screen refuses incomplete
 * input.
 */
package beldara.com.stcpproduct;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

import beldara.com.stcpproduct.mvp.activity.CookbookOrdersActivity;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.OrdersActivity2;
import beldara.com.stcpproduct.mvp.activity.SelectCookBookListActivity;
import beldara.com.stcpproduct.mvp.activity.SubmitCookBookOrderActivity;
import beldara.com.stcpproduct.util.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Ordering by menu: cookbooks and diners per canteen, then the purchase plan; its input rules. */
public class CookbookMenuOrderTest extends AppTest {

    @Before
    public void signedIn() {
        signIn();
    }

    /**
     * Takes the next activity start the application recorded; each call consumes one, so calls
     * must follow the clicks that start screens in the same order.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Set on each orders() call and used only to pause and resume that screen.
     */
    private ActivityController<CookbookOrdersActivity> ordersScreen;

    /** The cookbook-order screen as the home tile opens it, once tomorrow's canteens have arrived. */
    private CookbookOrdersActivity orders() {
        // setup() runs create, start and resume, so the tile click reaches a fully shown home
        // screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_cookbook_orders);
        Intent open = nextStarted();
        assertEquals(CookbookOrdersActivity.class.getName(), open.getComponent().getClassName());
        ordersScreen = Robolectric.buildActivity(CookbookOrdersActivity.class, open).setup();
        CookbookOrdersActivity screen = ordersScreen.get();
        // The canteen list fills asynchronously; the first test reads row 0 and the second opens
        // row 1, so both canteens must have arrived.
        waitFor(() -> canteens(screen).getAdapter().getCount() == 2);
        return screen;
    }

    private static ListView canteens(Activity screen) {
        return screen.findViewById(R.id.lv_canteens);
    }

    /**
     * Asks the adapter for a fresh row with a null convert view and reads one TextView from it, so
     * current data is read without the ListView being laid out.
     */
    private static String row(ListView list, int position, int view) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
    }

    /** The cookbook choice for a canteen, opened from its row. */
    private static SelectCookBookListActivity select(CookbookOrdersActivity orders, int canteen) {
        // performItemClick goes through the list's item-click listener at that position, as a tap
        // on the row would.
        shadowOf(canteens(orders)).performItemClick(canteen);
        Intent open = nextStarted();
        assertEquals(SelectCookBookListActivity.class.getName(), open.getComponent().getClassName());
        SelectCookBookListActivity screen = Robolectric.buildActivity(SelectCookBookListActivity.class, open).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rc_greens);
        // Counts laid-out children, so this waits until three cookbook tiles are bound and
        // getChildAt in tick can reach them.
        waitFor(() -> grid.getChildCount() == 3);
        return screen;
    }

    /**
     * tile is a child index in the grid, not an adapter position; the click goes to that tile's
     * rl_item view.
     */
    private static void tick(Activity select, int tile) {
        ((RecyclerView) select.findViewById(R.id.rc_greens)).getChildAt(tile).findViewById(R.id.rl_item).performClick();
    }

    @Test
    public void chosenCookbooksBecomeThePurchasePlanOfTheDay() {
        // Read before the screens open; the title, the plan's cookbookDate extra and the cart
        // filter are all compared with it.
        String tomorrow = DateUtils.getOneDayAfter();
        CookbookOrdersActivity orders = orders();
        assertEquals("一号食堂", row(canteens(orders), 0, R.id.tv_canteen_name));

        SelectCookBookListActivity select = select(orders, 0);
        assertEquals("一号食堂 " + tomorrow, ((TextView) select.findViewById(R.id.tv_title_text)).getText().toString());
        tick(select, 0);   // 土豆炖肉
        tick(select, 1);   // 清炒青菜
        ((EditText) select.findViewById(R.id.et_order_list_search)).setText("50");
        click(select, R.id.tv_right_img);
        waitFor(select::isFinishing);

        // Uses the controller kept by orders(); the wait below polls until the reload shows the
        // two ticked dishes joined by 、 in tick order.
        ordersScreen.pause().resume();   // back from the choice: the day reloads
        waitFor(() -> row(canteens(orders), 0, R.id.tv_varietys).equals("土豆炖肉、清炒青菜"));
        // The count is the number of ticked cookbooks in brackets, 2 here.
        assertEquals("(2)", row(canteens(orders), 0, R.id.tv_canteen_count));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.tv_right_img).getVisibility());

        click(orders, R.id.tv_right_img);
        // The submit screen is started for a result, so its intent is taken from the activity's
        // own record and kept for receiveResult below.
        Intent submitIntent = shadowOf(orders).getNextStartedActivityForResult().intent;
        assertEquals(SubmitCookBookOrderActivity.class.getName(), submitIntent.getComponent().getClassName());
        SubmitCookBookOrderActivity submit = Robolectric.buildActivity(SubmitCookBookOrderActivity.class, submitIntent).setup().get();
        // Only canteen 0 has cookbooks for the day, so the submit list holds one canteen.
        assertEquals(1, ((ListView) submit.findViewById(R.id.lv_canteens)).getAdapter().getCount());
        click(submit, R.id.bt_submit);
        // Submitting shows a confirmation popup; its tv_right button confirms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_right).performClick();
        waitFor(submit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());

        // The result is handed back by hand, and the orders screen answers it by starting the
        // purchase plan.
        shadowOf(orders).receiveResult(submitIntent, Activity.RESULT_OK, shadowOf(submit).getResultIntent());
        Intent plan = nextStarted();
        assertEquals(OrdersActivity2.class.getName(), plan.getComponent().getClassName());
        assertEquals(tomorrow, plan.getStringExtra("cookbookDate"));

        // the day's cart: each ingredient's max dosage x 50 diners
        Map<String, String> cart = new TreeMap<>();
        // A TreeMap sorts keys by string order, so the printed map is the same whatever order the
        // server stores cart lines in; the goodsName@canteenId key keeps one entry per ingredient
        // per canteen.
        for (JsonElement e : server.state.getAsJsonArray("carts")) {
            JsonObject line = e.getAsJsonObject();
            // Carts for other days are skipped, so only the day just ordered is compared.
            if (line.get("orderDate").getAsString().equals(tomorrow)) {
                cart.put(line.get("goodsName").getAsString() + "@" + line.get("canteenId").getAsInt(), line.get("orderQty").getAsString());
            }
        }
        // With 50 diners, 土豆 15 means a max dosage of 0.3, 五花肉 7.5 means 0.15 and 青菜 12.5 means
        // 0.25.
        assertEquals("{五花肉@1=7.5, 土豆@1=15, 青菜@1=12.5}", cart.toString());
        Activity planScreen = Robolectric.buildActivity(OrdersActivity2.class, plan).setup().get();
        // The plan lists both canteens, and canteen 0's row names the cart's ingredients.
        waitFor(() -> canteens(planScreen).getAdapter().getCount() == 2
                && row(canteens(planScreen), 0, R.id.tv_varietys).equals("土豆、五花肉、青菜"));
    }

    @Test
    public void aSelectionAndAPositiveDinersCountAreNeeded() {
        // Canteen row 1, so the final loop can tell whether anything was stored for it.
        SelectCookBookListActivity select = select(orders(), 1);   // 教工食堂
        // With neither a diner count nor a tick, the diner-count prompt is the one shown, so that
        // check runs first.
        click(select, R.id.tv_right_img);
        assertEquals(select.getString(R.string.pls_input_num), ShadowToast.getTextOfLatestToast());

        ((EditText) select.findViewById(R.id.et_order_list_search)).setText("30");
        // With a count but no tick, the cookbook prompt follows.
        click(select, R.id.tv_right_img);
        assertEquals(select.getString(R.string.pls_add_cookbook), ShadowToast.getTextOfLatestToast());

        tick(select, 2);
        ((EditText) select.findViewById(R.id.et_order_list_search)).setText("0");
        click(select, R.id.tv_right_img);
        waitFor(() -> "请输入正确的就餐人数".equals(ShadowToast.getTextOfLatestToast()));
        // The refused confirmation keeps the choice screen open.
        assertFalse(select.isFinishing());
        // When the server state has no cookbookOrders array the loop runs over an empty one and
        // passes; otherwise every stored order must carry canteen id 1, the id the cart above
        // gives the first canteen, so nothing was stored for this canteen.
        for (JsonElement e : server.state.has("cookbookOrders") ? server.state.getAsJsonArray("cookbookOrders") : new com.google.gson.JsonArray()) {
            assertEquals(1, e.getAsJsonObject().get("canteenId").getAsInt());
        }
    }
}
