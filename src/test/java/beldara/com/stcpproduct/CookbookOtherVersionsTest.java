/*
 * Exercises the generation-A cookbook screens and their pickers under Robolectric, one screen per
 * test, each opened straight from an intent built by to() rather than through the home screen. The
 * static helpers nextStarted, row, shows and to are also imported by CookbookServerDirectTest.
 * Tests check which screen a click starts by consuming the application's recorded starts in order.
 * Picker answers are read from the shadow's result code and result intent instead of a real
 * caller. row() lays out a RecyclerView so its holders exist, and shows() searches a row's views
 * for an exact text.
 */
package beldara.com.stcpproduct;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import beldara.com.stcpproduct.bean.ShangPianBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.activity.AddCookBookActivity;
import beldara.com.stcpproduct.mvp.activity.BuZhouActivity;
import beldara.com.stcpproduct.mvp.activity.CommoditySearchActivity;
import beldara.com.stcpproduct.mvp.activity.CookbookManageAActivity;
import beldara.com.stcpproduct.mvp.activity.CookbookOrderAActivity;
import beldara.com.stcpproduct.mvp.activity.FoodActivity;
import beldara.com.stcpproduct.mvp.activity.FoodSearchActivity;
import beldara.com.stcpproduct.mvp.activity.GeneratingOrdersActivity;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.widget.popupwindow.CaiPuAddDialog;
import beldara.com.stcpproduct.widget.popupwindow.MercBianhaoDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cookbook screens of the other versions (generation A): library with cuisine tabs, editor, pickers. */
public class CookbookOtherVersionsTest extends AppTest {

    @Before
    public void session() {
        signIn();
    }

    /**
     * Rebuilds with Gson the user stored as JSON under the userBean preference; each call gives a
     * fresh object from the same stored data.
     */
    static UserBean user() {
        return new Gson().fromJson(SharedPreferencesUtil.getString(MyApplication.context, "userBean"), UserBean.class);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Adds the user under the userBean extra, the same key the ingredients screen passes on to the
     * goods search, as the editor test checks.
     */
    static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userBean", user());
    }

    /** The row at pos of a list on screen, laid out as the screen would. */
    static View row(RecyclerView list, int pos) {
        // Measures and lays out at a fixed 1080 by 4000 so the RecyclerView binds holders, since
        // findViewHolderForAdapterPosition finds none before a layout pass; each call lays out
        // again, so a row fetched after a click shows any rebind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Whether a TextView under the view shows the text. */
    static boolean shows(View view, String text) {
        // Whole-text match; a TextView that merely contains the text does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over children, stopping at the first match; a view that is neither a
        // TextView nor a ViewGroup never matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void libraryShowsCuisineTabsAndCookbooksAndOpensTheEditor() {
        CookbookManageAActivity screen = Robolectric.buildActivity(CookbookManageAActivity.class, to(CookbookManageAActivity.class)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rc_greens);
        // The adapter can still be null before the first answer, hence the null check before
        // counting the three cookbooks.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // Searches every TextView under tl_2, so the tab title 川菜 is found however deeply the tab
        // layout nests it.
        assertTrue(shows(screen.findViewById(R.id.tl_2), "川菜"));
        assertTrue(shows(row(grid, 0), "土豆炖肉"));

        // Clicking an existing cookbook opens the editor with its id as a string extra.
        row(grid, 0).findViewById(R.id.rl_item).performClick();
        Intent edit = nextStarted();
        assertEquals(AddCookBookActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("id"));
        // The right-hand button opens the same editor; only its class is checked.
        click(screen, R.id.tv_right_img);
        assertEquals(AddCookBookActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void editorLoadsTheCookbookAndOpensItsPickers() {
        AddCookBookActivity screen = Robolectric.buildActivity(AddCookBookActivity.class,
                to(AddCookBookActivity.class).putExtra("id", "1")).setup().get();
        EditText name = screen.findViewById(R.id.et_order_list_search);
        // The name fills only after cookbook 1 has loaded asynchronously.
        waitFor(() -> "土豆炖肉".equals(name.getText().toString()));
        assertEquals("菜谱新增", ((TextView) screen.findViewById(R.id.tv_title_text)).getText().toString());

        // Cuisine and category both open MercBianhaoDialog; each start is consumed in order, and
        // the category intent is kept to open that picker below.
        click(screen, R.id.tv_cuisine);
        assertEquals(MercBianhaoDialog.class.getName(), nextStarted().getComponent().getClassName());
        click(screen, R.id.tv_category);
        Intent category = nextStarted();
        assertEquals(MercBianhaoDialog.class.getName(), category.getComponent().getClassName());
        // The FoodActivity intent is kept, so the ingredients screen opens with the user extra
        // from to().
        click(screen, R.id.tv_Ingredients);
        Intent foods = nextStarted();
        assertEquals(FoodActivity.class.getName(), foods.getComponent().getClassName());

        // the number picker's "+" asks for a new category
        MercBianhaoDialog picker = Robolectric.buildActivity(MercBianhaoDialog.class, category).setup().get();
        // One click starts the add dialog and finishes the picker itself.
        click(picker, R.id.iv_add);
        Intent add = nextStarted();
        assertEquals(CaiPuAddDialog.class.getName(), add.getComponent().getClassName());
        assertEquals("2", add.getStringExtra("功能2"));
        assertTrue(picker.isFinishing());

        // the ingredients screen's add button searches goods for the same user
        FoodActivity food = Robolectric.buildActivity(FoodActivity.class, foods).setup().get();
        // bt_add starts the goods search; user id 7 arriving there shows FoodActivity passes its
        // userBean extra on.
        click(food, R.id.bt_add);
        Intent search = nextStarted();
        assertEquals(CommoditySearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(7, ((UserBean) search.getSerializableExtra("userBean")).getUser_id());
    }

    @Test
    public void commoditySearchFindsGoodsAndTicksThem() {
        CommoditySearchActivity screen = Robolectric.buildActivity(CommoditySearchActivity.class, to(CommoditySearchActivity.class)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rc_catogery);
        // More than one item before filtering, so the keyword search below visibly narrows the
        // list to one.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        // the goods are asked for as of today
        assertTrue(ShadowLog.getLogsForTag("上传查询的参数").get(0).msg.contains(DateUtils.getStringToday2()));

        ((EditText) screen.findViewById(R.id.et_order_list_search)).setText("青菜");
        // tv_select runs the search for the typed keyword.
        click(screen, R.id.tv_select);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        View goods = row(grid, 0);
        assertTrue(shows(goods, "青菜"));
        // Tapping the beijing view ticks the goods, and its background drawable shows the tick.
        goods.findViewById(R.id.beijing).performClick();
        // Separate getDrawable calls give separate objects, so the constant states, shared by
        // drawables from one resource, are compared; the row is fetched again so the check sees
        // the view after the tick.
        assertEquals(screen.getResources().getDrawable(R.drawable.bejing_kuang1).getConstantState(),
                row(grid, 0).findViewById(R.id.beijing).getBackground().getConstantState());
    }

    @Test
    public void foodSearchReturnsThePickedGoodsWithResult88() {
        FoodSearchActivity screen = Robolectric.buildActivity(FoodSearchActivity.class, to(FoodSearchActivity.class)).setup().get();
        EditText keyword = screen.findViewById(R.id.et_search);
        keyword.setText("土豆");
        // Sends the keyboard's search action to start the query.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.listview2);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // tv_add returns the pick at once: result code 88, the goods under the list extra, and the
        // screen finishing.
        row(list, 0).findViewById(R.id.tv_add).performClick();
        assertEquals(88, shadowOf(screen).getResultCode());
        // The extra comes back as a Serializable, so the cast to a typed list is unchecked.
        @SuppressWarnings("unchecked")
        List<ShangPianBean.ItemsBean> picked = (List<ShangPianBean.ItemsBean>) shadowOf(screen).getResultIntent().getSerializableExtra("list");
        assertEquals("土豆", picked.get(0).getGoodsName());
        assertEquals("G1201", picked.get(0).getGoodsNo());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stepsAreEditedAndReturnedWithResult66() {
        BuZhouActivity screen = Robolectric.buildActivity(BuZhouActivity.class,
                to(BuZhouActivity.class).putExtra("步骤", "切块")).setup().get();
        // The counter shows the length of the passed step text: 切块 is 2 characters.
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_neirong)).setText("切块，炖四十分钟");
        // It follows edits: 切块，炖四十分钟 is 8 characters, comma included.
        assertEquals("8", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        click(screen, R.id.tv_right_img);
        assertEquals(66, shadowOf(screen).getResultCode());
        assertEquals("切块，炖四十分钟", shadowOf(screen).getResultIntent().getStringExtra("neirong"));
    }

    @Test
    public void cookbookOrderingOpensTheDatePickerAndTheOrderScreen() {
        CookbookOrderAActivity screen = Robolectric.buildActivity(CookbookOrderAActivity.class, to(CookbookOrderAActivity.class)).setup().get();
        // Waits until the first load ends, as the progress dialog closing shows.
        waitFor(() -> !screen.progressDialog.isShowing());
        assertDatePicker(screen, R.id.iv_rili);

        // tv_xiadan starts the order-generation screen, which is opened from that intent and
        // checked for the same date picker.
        click(screen, R.id.tv_xiadan);
        Intent next = nextStarted();
        assertEquals(GeneratingOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertDatePicker(Robolectric.buildActivity(GeneratingOrdersActivity.class, next).setup().get(), R.id.iv_rili);
    }

    /**
     * Clicks the button, takes the shown picker fragment from the support fragment manager and
     * checks its date text against today in yyyy-MM-dd from the device clock, then dismisses it.
     */
    private static void assertDatePicker(AppCompatActivity screen, int button) {
        click(screen, button);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, ((TextView) picker.getView().findViewById(R.id.tv_date)).getText().toString());
        picker.dismiss();
    }
}
