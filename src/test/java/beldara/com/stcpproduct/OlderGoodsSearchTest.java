/*
 * Opens the older stand-alone goods search activities directly, giving each the extras its caller
 * passes: date, canteen 1, the signed-in user, and empty shuliang and jiage. The test then
 * searches, taps rows and checks the outcome in server.state or in the activity's result. open
 * builds each screen, search types a keyword and waits for rows, row lets the main looper run
 * before fetching a bound row, and cart lists the server's cart lines. Reads of server.state hold
 * the server's monitor.
 */
package beldara.com.stcpproduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.activity.CreateOrderActivity;
import beldara.com.stcpproduct.mvp.activity.NewOrderSearchActivity;
import beldara.com.stcpproduct.mvp.activity.OrderEditlistSearch2Activity;
import beldara.com.stcpproduct.mvp.activity.OrderEditlistSearchActivity;
import beldara.com.stcpproduct.util.ListDataSave;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older stand-alone goods searches, started with the extras their sibling screens pass. */
public class OlderGoodsSearchTest extends AppTest {

    /**
     * Takes the next started activity from the application's shadow. It returns null when none is
     * queued, so callers poll it.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Signs in, then reads the stored user back from shared preferences under userBean, so the
     * extras carry the same user the app sees.
     */
    private static UserBean user() {
        signIn();
        return new Gson().fromJson(SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "userBean"), UserBean.class);
    }

    /**
     * The caller's extras go in first. The fixed keys are put afterwards, so they override any
     * same-named keys in extras.
     */
    private static <T extends Activity> T open(Class<T> screen, String date, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)
                .putExtra("date", date).putExtra("canteenId", 1).putExtra("userBean", user())
                .putExtra("shuliang", "").putExtra("jiage", "");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types the keyword and taps 搜索, then waits for the goods rows. */
    private static RecyclerView search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        // tv_quxiao runs the search here. The wait then holds until at least one goods row has
        // arrived.
        click(screen, R.id.tv_quxiao);
        RecyclerView goods = screen.findViewById(R.id.listview2);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        return goods;
    }

    /**
     * Idling 50 ms lets pending layout bind view holders. findViewHolderForAdapterPosition returns
     * null for an unbound position, and this method would then throw.
     */
    private static View row(RecyclerView goods, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return goods.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The server's cart lines of canteen 1 on the date, as "name qty unit". */
    private static List<String> cart(String date) {
        List<String> lines = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : server.state.getAsJsonArray("carts")) {
                JsonObject c = e.getAsJsonObject();
                // Keeps only lines whose orderDate matches the date exactly and whose canteenId is
                // 1. Each line joins name, quantity and unit with single spaces.
                if (c.get("orderDate").getAsString().equals(date) && c.get("canteenId").getAsInt() == 1) {
                    lines.add(c.get("goodsName").getAsString() + " " + c.get("orderQty").getAsString() + " " + c.get("unitName").getAsString());
                }
            }
        }
        return lines;
    }

    @Test
    public void searchKeepsHistoryAddsGoodsAndOrdersTheDaysCarts() {
        NewOrderSearchActivity screen = open(NewOrderSearchActivity.class, "2026-12-08", new Intent());
        GridView common = screen.findViewById(R.id.gridView);
        waitFor(() -> common.getAdapter() != null && common.getAdapter().getCount() > 0);

        RecyclerView goods = search(screen, "菠菜");
        // The search keyword is stored as history under the Select key of ListDataSave.
        assertEquals(List.of("菠菜"), new ListDataSave(screen, "Select").getDataList("Select"));
        row(goods, 0).findViewById(R.id.tv_add).performClick();
        // the two lines already in the cart plus the new one
        assertEquals("3", ((TextView) screen.findViewById(R.id.iv_shuzi)).getText().toString());

        // Ordering sends the day's cart to the server before the checkout screen starts.
        click(screen, R.id.tv_xiadan);
        waitFor(() -> cart("2026-12-08").contains("菠菜 1 斤"));
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        Intent checkout = started[0];
        assertEquals(CreateOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout intent carries the cart as a string in canteens, which must include the
        // searched goods.
        assertTrue(checkout.getStringExtra("canteens").contains("菠菜"));

        // the next search screen shows the history; tapping it searches again
        NewOrderSearchActivity again = open(NewOrderSearchActivity.class, "2026-12-08", new Intent());
        GridView history = again.findViewById(R.id.listview);
        // The history grid holds exactly one entry. getView with a null convertView builds that
        // entry directly.
        assertEquals(1, history.getAdapter().getCount());
        View entry = history.getAdapter().getView(0, null, history);
        assertEquals("菠菜", ((TextView) entry.findViewById(R.id.tv_str)).getText().toString());
    }

    @Test
    public void aCategoryTabLoadsItsFirstPage() {
        // Each of the three search activities must load a page when its first category tab is
        // tapped.
        for (Class<? extends Activity> type : List.of(NewOrderSearchActivity.class, OrderEditlistSearchActivity.class, OrderEditlistSearch2Activity.class)) {
            Activity screen = open(type, "2026-12-08", new Intent());
            RecyclerView goods = search(screen, "萝卜");
            firstText(screen.findViewById(R.id.tl_2)).performClick();
            waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        }
    }

    /**
     * Depth-first search that returns the view itself if it is a TextView, otherwise the first
     * TextView among its descendants, or null if there is none.
     */
    private static View firstText(View view) {
        if (view instanceof TextView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void theUnitIsPickedOnlyOnceAQuantityIsEntered() {
        NewOrderSearchActivity screen = open(NewOrderSearchActivity.class, "2026-12-20", new Intent());
        RecyclerView goods = search(screen, "生菜");
        // Changing the unit before any quantity is entered is refused with a toast.
        row(goods, 0).findViewById(R.id.tv_unid).performClick();
        assertEquals("请输入数量后再更改单位", ShadowToast.getTextOfLatestToast());

        row(goods, 0).findViewById(R.id.tv_add).performClick();
        row(goods, 0).findViewById(R.id.tv_unid).performClick();
        // Once a quantity exists, the unit tap opens a popup with four unit tags. Tapping 箱 picks
        // it and closes the popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow units = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup tags = units.getContentView().findViewById(R.id.fl_classify);
        assertEquals(4, tags.getChildCount());
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) ((ViewGroup) tags.getChildAt(i)).getChildAt(0)).getText().toString().equals("箱")) {
                tags.getChildAt(i).performClick();
            }
        }
        assertTrue(!units.isShowing());

        // Leaving saves the cart, so the line now shows quantity 1 in the picked unit.
        click(screen, R.id.fanhui);
        waitFor(screen::isFinishing);
        assertTrue(cart("2026-12-20").contains("生菜 1 箱"));
    }

    @Test
    public void cartSearchSavesItsEditsWhenLeft() {
        OrderEditlistSearchActivity screen = open(OrderEditlistSearchActivity.class, "2026-12-21", new Intent());
        RecyclerView goods = search(screen, "土豆");
        View row = row(goods, 0);
        // Two plus taps give quantity 2, which the screen saves to the cart when it is left.
        row.findViewById(R.id.tv_add).performClick();
        row(goods, 0).findViewById(R.id.tv_add).performClick();

        click(screen, R.id.fanhui);
        waitFor(screen::isFinishing);
        assertTrue(cart("2026-12-21").contains("土豆 2 斤"));
    }

    @Test
    public void pickedGoodsReturnWithResult88AndAreAppendedToTheOrderGiven() {
        // orderNo and getBuyerCode make the screen append its picks to that existing order.
        Intent append = new Intent().putExtra("orderNo", "D20261201001").putExtra("getBuyerCode", "C001");
        OrderEditlistSearch2Activity screen = open(OrderEditlistSearch2Activity.class, "2026-12-01", append);
        RecyclerView goods = search(screen, "鸡腿");
        row(goods, 0).findViewById(R.id.tv_add).performClick();

        // A single add finishes the screen with result code 88, and its list extra holds the
        // picked goods as JSON.
        assertEquals(88, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("list").contains("\"goodsNo\":\"G2201\""));
        assertTrue(screen.isFinishing());
        // The append reaches the server asynchronously, so the test polls until that order
        // contains the goods number.
        waitFor(() -> {
            synchronized (server) {
                for (JsonElement e : server.state.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("orderNo").getAsString().equals("D20261201001") && o.toString().contains("G2201")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
