/*
 * Opens the dining-plan tile from home, waits for MenuOrderActivity to show the default canteen,
 * then uses the canteen picker popup to switch canteens.
 */
package beldara.com.stcpproduct;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.mvp.activity.MenuOrderActivity;

import static beldara.com.stcpproduct.MallOrderTest.pickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dining-plan tile: MenuOrderActivity shows the default canteen and builds the canteen picker. */
public class CookbookDiningPlanTest extends AppTest {

    @Test
    public void theDefaultCanteenIsShownAndThePickerChangesIt() {
        signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_dining_plan);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MenuOrderActivity.class.getName(), open.getComponent().getClassName());
        MenuOrderActivity plan = Robolectric.buildActivity(MenuOrderActivity.class, open).setup().get();
        TextView canteen = plan.findViewById(R.id.tv_shitang);
        // The default canteen name arrives asynchronously, so the check polls.
        waitFor(() -> "一号食堂".equals(canteen.getText().toString()));

        click(plan, R.id.ll_shitang);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Picks row 1, the second entry of the picker's list.
        pickRow(popup.getContentView().findViewById(R.id.listview), 1);
        assertEquals("教工食堂", canteen.getText().toString());
    }
}
