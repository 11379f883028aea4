/*
 * Robolectric tests for the cookbook library: browsing and searching the grid, editing a
 * cookbook's goods lines, dosages and photo, creating one with a new category and own goods, and
 * deleting it. Each test signs in first, then opens CookbookManageActivity from the home tile and
 * AddCookBook2Activity from a grid tile or the "+" button, replaying the intents the app started.
 * Results are checked in the fake server's state, such as the cookbooks and cookbookCategories
 * arrays, as well as on screen and in toasts.
 */
package beldara.com.stcpproduct;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import beldara.com.stcpproduct.mvp.activity.AddCookBook2Activity;
import beldara.com.stcpproduct.mvp.activity.AddCustomerGoodsActivity;
import beldara.com.stcpproduct.mvp.activity.CookbookManageActivity;
import beldara.com.stcpproduct.mvp.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cookbook library: browse, search, edit with a photo, create, delete; its input rules. */
public class CookbookLibraryTest extends AppTest {

    /**
     * Runs before each test, so every screen opens as a signed-in user.
     */
    @Before
    public void signedIn() {
        signIn();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View popup() {
        // Reads the most recent popup without a null or showing check, so callers use it only
        // after an action that opens one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The manage screen as the home tile opens it, once its categories have arrived. */
    private static CookbookManageActivity library() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.tv_cookbook_manage);
        Intent open = nextStarted();
        assertEquals(CookbookManageActivity.class.getName(), open.getComponent().getClassName());
        CookbookManageActivity screen = Robolectric.buildActivity(CookbookManageActivity.class, open).setup().get();
        // The grid is taken as loaded once it holds as many cookbooks as the server has, which
        // only holds while the first view shows all of them.
        int books = server.state.getAsJsonArray("cookbooks").size();
        waitFor(() -> grid(screen).getAdapter().getItemCount() == books);
        return screen;
    }

    private static RecyclerView grid(Activity screen) {
        return screen.findViewById(R.id.rc_greens);
    }

    /** The grid's cookbook names, as the screen draws them. */
    private static String names(Activity screen) {
        RecyclerView grid = grid(screen);
        StringBuilder names = new StringBuilder();
        // Only attached children are read, so the result covers the tiles that have been laid out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_cookbook_name)).getText()).append(' ');
        }
        // Names are joined with single spaces and trimmed, so one cookbook yields its bare name,
        // for example 番茄蛋汤.
        return names.toString().trim();
    }

    /** The edit screen the library starts for the clicked grid tile (or "+" when tile < 0). */
    private static AddCookBook2Activity edit(CookbookManageActivity library, int tile) {
        // A negative tile means a new cookbook, started from tv_right_img instead of from a tile.
        if (tile < 0) {
            click(library, R.id.tv_right_img);
        } else {
            grid(library).getChildAt(tile).findViewById(R.id.rl_item).performClick();
        }
        Intent open = nextStarted();
        assertEquals(AddCookBook2Activity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(AddCookBook2Activity.class, open).setup().get();
    }

    private static View foodRow(Activity screen, int position) {
        ListView foods = screen.findViewById(R.id.lv_foods);
        // Builds a fresh row from the adapter with no convertView rather than reading an on-screen
        // child.
        return foods.getAdapter().getView(position, null, foods);
    }

    private static void dosage(Activity screen, int position, String min, String max) {
        View row = foodRow(screen, position);
        ((EditText) row.findViewById(R.id.et_min_dosage)).setText(min);
        ((EditText) row.findViewById(R.id.et_max_dosage)).setText(max);
    }

    /** Searches goods in the add-food popup and waits for the results. */
    private static View searchGoods(Activity screen, String keyword) {
        click(screen, R.id.iv_add_food);
        View popup = popup();
        EditText search = popup.findViewById(R.id.et_search);
        search.setText(keyword);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = popup.findViewById(R.id.fhlv_orders);
        // Waits until the search has returned at least one result; the first result's view is
        // returned.
        waitFor(() -> results.getAdapter().getCount() > 0);
        return results.getAdapter().getView(0, null, results);
    }

    /**
     * Returns null when no cookbook has this name, which the delete test relies on.
     */
    private static JsonObject cookbook(String name) {
        for (JsonElement e : server.state.getAsJsonArray("cookbooks")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void browseSearchAndEditACookbookWithAPhoto() throws Exception {
        CookbookManageActivity library = library();
        // Before any filter, the first tile is 土豆炖肉.
        assertTrue(names(library).startsWith("土豆炖肉 "));
        ListView categories = library.findViewById(R.id.lv_cookbooks);
        // Category row 2 shows only 番茄蛋汤; row 0 is then selected again before the search.
        categories.getAdapter().getView(2, null, categories).findViewById(R.id.tv_category_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("番茄蛋汤", names(library));
        categories.getAdapter().getView(0, null, categories).findViewById(R.id.tv_category_name).performClick();
        ((EditText) library.findViewById(R.id.et_order_list_search)).setText("土豆");
        click(library, R.id.tv_search);
        waitFor(() -> names(library).equals("土豆炖肉"));

        AddCookBook2Activity edit = edit(library, 0);
        TextView name = edit.findViewById(R.id.et_order_list_search);
        waitFor(() -> name.getText().toString().equals("土豆炖肉"));
        assertEquals("热菜", ((TextView) edit.findViewById(R.id.tv_category)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.bt_delete_cookbook).getVisibility());

        // the second goods line (五花肉) goes at once through deleteCookBookGoods
        foodRow(edit, 1).findViewById(R.id.iv_delete).performClick();
        ListView foods = edit.findViewById(R.id.lv_foods);
        waitFor(() -> foods.getAdapter().getCount() == 1);
        // The server already holds just one goods line before the edit is saved.
        assertEquals(1, cookbook("土豆炖肉").getAsJsonArray("items").size());

        // 青菜 by search, with its dosage per diner
        View tags = searchGoods(edit, "青菜").findViewById(R.id.fl_orders);
        ((ViewGroup) tags).getChildAt(0).performClick();
        assertEquals("青菜", ((TextView) foodRow(edit, 1).findViewById(R.id.tv_cookbook_name)).getText().toString());
        // Dosage per diner from 0.2 to 0.25.
        dosage(edit, 1, "0.2", "0.25");

        // the photo: camera permission, the bottom sheet, the camera's picture
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(edit, R.id.ll_add_img);
        popup().findViewById(R.id.tv_popup_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Returns a 40×30 red bitmap under the data extra as an OK camera result.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_food_img).getVisibility());

        click(edit, R.id.tv_right_img);
        waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.save_succeed), ShadowToast.getTextOfLatestToast());
        JsonObject saved = cookbook("土豆炖肉");
        JsonArray lines = saved.getAsJsonArray("items");
        // One string covers both lines: the kept line still has id 1, and the new line holds goods
        // G1101 with dosage 0.2 to 0.25.
        assertEquals("[1, G1101 0.2-0.25]", "[" + lines.get(0).getAsJsonObject().get("id") + ", "
                + lines.get(1).getAsJsonObject().get("goodsNo").getAsString() + " "
                + lines.get(1).getAsJsonObject().get("minDosage").getAsString() + "-"
                + lines.get(1).getAsJsonObject().get("maxDosage").getAsString() + "]");
        String image = saved.get("image").getAsString();
        assertTrue(image, image.startsWith("https://api.canteen-service.example/images/"));
        try (InputStream in = new URL(image).openStream()) {
            // A JPEG file starts with byte 0xFF, so reading it back shows the upload was stored
            // and served.
            assertEquals(0xFF, in.read());   // the JPEG the app uploaded, served back at its URL
        }
    }

    @Test
    public void aNewCookbookInANewCategoryWithAnOwnGoodsThenDeletedWithItsCategory() {
        AddCookBook2Activity edit = edit(library(), -1);
        ((EditText) edit.findViewById(R.id.et_order_list_search)).setText("凉拌豆芽");
        click(edit, R.id.tv_category);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The add-category button brings up et_add_category, where the new category name is typed.
        popup().findViewById(R.id.iv_add_category).performClick();
        ((EditText) edit.findViewById(R.id.et_add_category)).setText("凉菜");

        // an own goods: the search popup's "+" opens AddCustomerGoodsActivity, whose goods comes back
        click(edit, R.id.iv_add_food);
        EditText search = popup().findViewById(R.id.et_search);
        search.setText("豆芽");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Drains every recorded start-for-result, so the peek below sees only the start made by
        // the "+".
        while (shadowOf(edit).getNextStartedActivityForResult() != null) {
            // the library's own start of this screen is still listed
        }
        popup().findViewById(R.id.iv_add_goods).performClick();
        waitFor(() -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        Intent own = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(AddCustomerGoodsActivity.class.getName(), own.getComponent().getClassName());
        Activity goods = Robolectric.buildActivity(AddCustomerGoodsActivity.class, own).setup().get();
        click(goods, R.id.ll_classify);
        ((ViewGroup) popup().findViewById(R.id.fl_classify)).getChildAt(0).performClick();
        click(goods, R.id.ll_units);
        ((ViewGroup) popup().findViewById(R.id.fl_classify)).getChildAt(0).performClick();
        click(goods, R.id.tv_affirm);
        waitFor(goods::isFinishing);
        shadowOf(edit).receiveResult(own, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        // Own goods enter as food row 0, since the new cookbook has no other lines.
        dosage(edit, 0, "0.1", "0.1");

        click(edit, R.id.tv_right_img);
        waitFor(edit::isFinishing);
        JsonObject made = cookbook("凉拌豆芽");
        JsonObject line = made.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(1, line.get("goodsType").getAsInt());   // the customer's own goods
        // A fresh library is opened so its grid shows the newly saved cookbook.
        CookbookManageActivity library = library();
        waitFor(() -> names(library).contains("凉拌豆芽"));

        // delete it, then its category, now empty
        AddCookBook2Activity again = edit(library, 3);
        waitFor(() -> again.findViewById(R.id.bt_delete_cookbook).getVisibility() == View.VISIBLE);
        click(again, R.id.bt_delete_cookbook);
        // The delete asks in a popup whose tv_right confirms.
        popup().findViewById(R.id.tv_right).performClick();
        waitFor(again::isFinishing);
        assertNull(cookbook("凉拌豆芽"));

        // The finished edit screen can still open the category picker, used here to delete the now
        // empty category.
        click(again, R.id.tv_category);
        waitFor(() -> popup().findViewById(R.id.rc_catogery) != null);
        RecyclerView tags = popup().findViewById(R.id.rc_catogery);
        // Three categories: the two from before plus 凉菜, which is third.
        waitFor(() -> tags.getChildCount() == 3);
        assertEquals("凉菜", ((TextView) tags.getChildAt(2).findViewById(R.id.tv_gray_text)).getText().toString());
        tags.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> tags.getChildCount() == 2);
        // Deleting 凉菜 leaves two categories on the server.
        assertEquals(2, server.state.getAsJsonArray("cookbookCategories").size());
    }

    @Test
    public void nameLengthAndDosageRangeAreCheckedBeforeSaving() {
        AddCookBook2Activity edit = edit(library(), 1);
        EditText name = edit.findViewById(R.id.et_order_list_search);
        waitFor(() -> name.getText().toString().equals("清炒青菜"));
        // An 11-character name is refused by the length check before anything is sent.
        name.setText("一二三四五六七八九十一");
        click(edit, R.id.tv_right_img);
        assertEquals(edit.getString(R.string.cookbook_length_out_put), ShadowToast.getTextOfLatestToast());

        name.setText("一二三四五六七八九十");
        // A minimum of 0.5 above a maximum of 0.3 is refused.
        dosage(edit, 0, "0.5", "0.3");
        click(edit, R.id.tv_right_img);
        assertEquals(edit.getString(R.string.min_not_lt_max), ShadowToast.getTextOfLatestToast());
        // After settle, the cookbook still has its old name on the server, so the refused save
        // sent nothing.
        settle();
        assertNotNull(cookbook("清炒青菜"));

        // Equal minimum and maximum are accepted, and the 10-character name is saved with them.
        dosage(edit, 0, "0.3", "0.3");
        click(edit, R.id.tv_right_img);
        waitFor(edit::isFinishing);
        assertEquals("0.3", cookbook("一二三四五六七八九十").getAsJsonArray("items").get(0).getAsJsonObject().get("maxDosage").getAsString());
    }
}
