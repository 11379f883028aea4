/*
 * Exercises the cookbook screens whose requests go to a fixed server address: cookbook search, the
 * cookbook editor with its photo upload and delete, and the cuisine and category pickers with
 * their add dialog. Each test opens a screen from an intent built by CookbookOtherVersionsTest's
 * to() and drives it with clicks. It then checks both what the screens show and what the test
 * server stored, read through server.state with cookbook() and named(). Picker answers are read
 * from each dialog's shadow result and passed back to the opener by hand with receiveResult.
 * MainActivity.useid is static state set by home(), which one test changes and puts back; the last
 * test posts to the server without any screen.
 */
package beldara.com.stcpproduct;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import beldara.com.stcpproduct.mvp.activity.CookbookSearchActivity;
import beldara.com.stcpproduct.mvp.activity.EditCookBookActivity;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.util.ListDataSave;
import beldara.com.stcpproduct.widget.popupwindow.CaiPinDialog;
import beldara.com.stcpproduct.widget.popupwindow.CaiPuAddDialog;
import beldara.com.stcpproduct.widget.popupwindow.CaiXiDialog;

import static beldara.com.stcpproduct.CookbookOtherVersionsTest.nextStarted;
import static beldara.com.stcpproduct.CookbookOtherVersionsTest.row;
import static beldara.com.stcpproduct.CookbookOtherVersionsTest.shows;
import static beldara.com.stcpproduct.CookbookOtherVersionsTest.to;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cookbook screens on the fixed-URL server (RetrofitUtils): search, edit with photo, cuisine and category pickers. */
public class CookbookServerDirectTest extends AppTest {

    /** Signs in and lets the home screen load the user, which sets MainActivity.useid for these requests. */
    @Before
    public void home() {
        signIn();
        Robolectric.buildActivity(MainActivity.class).create();
    }

    /**
     * Linear search of the server's stored cookbooks by numeric id, returning null when none has
     * it; the delete test relies on that null to show removal.
     */
    static JsonObject cookbook(int id) {
        for (JsonElement e : server.state.getAsJsonArray("cookbooks")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Text search over the whole serialized array for a name field with exactly this value,
     * whichever element holds it.
     */
    static boolean named(String array, String name) {
        return server.state.getAsJsonArray(array).toString().contains("\"name\":\"" + name + "\"");
    }

    @Test
    public void searchFindsCookbooksKeepsHistoryAndOpensTheDetail() {
        CookbookSearchActivity screen = Robolectric.buildActivity(CookbookSearchActivity.class,
                to(CookbookSearchActivity.class).putExtra("菜品", "0").putExtra("菜系", "0")).setup().get();
        EditText name = screen.findViewById(R.id.et_search);
        name.setText("土豆");
        // The search runs on the keyboard search action.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = screen.findViewById(R.id.listview2);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        // The expected title comes from the server's stored cookbook 1, so it follows the stored
        // name rather than a literal.
        assertTrue(shows(row(grid, 0), cookbook(1).get("name").getAsString()));
        // Each search keyword is saved under Select through ListDataSave; after one search the
        // history holds just 土豆.
        assertEquals("[土豆]", new ListDataSave(screen, "Select").getDataList("Select").toString());

        // Opening a result passes its id as both xq and cookbookId, the pair the editor tests
        // below open it with.
        row(grid, 0).findViewById(R.id.rl_item).performClick();
        Intent detail = nextStarted();
        assertEquals(EditCookBookActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("xq"));
        assertEquals("1", detail.getStringExtra("cookbookId"));

        // A keyword with no match shows tv_notting, awaited because the answer comes back
        // asynchronously.
        name.setText("鱼香");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen.findViewById(R.id.tv_notting).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editorShowsTheDetailTakesAPickedCuisineAndAPhotoAndSaves() throws Exception {
        // Opened with the same xq and cookbookId a search result passes, so it loads cookbook 1's
        // detail.
        EditCookBookActivity edit = Robolectric.buildActivity(EditCookBookActivity.class,
                to(EditCookBookActivity.class).putExtra("xq", "1").putExtra("cookbookId", "1")).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        // Waits for the detail request to fill the name before the other fields are read.
        waitFor(() -> "土豆炖肉".equals(name.getText().toString()));
        assertEquals("CB001", ((EditText) edit.findViewById(R.id.et_bianhao)).getText().toString());
        assertEquals("家常菜", ((TextView) edit.findViewById(R.id.tv_caixi)).getText().toString());
        assertEquals("热菜", ((TextView) edit.findViewById(R.id.tv_caipin)).getText().toString());
        // The ingredient tags sit in a flow layout, which shows() searches for a tag reading 土豆.
        assertTrue(shows(edit.findViewById(R.id.id_flowlayout_on), "土豆"));

        // the cuisine picker answers result 1 with the picked cuisine
        click(edit, R.id.tv_caixi);
        // The picker's intent is kept both to open it and to hand its answer back.
        Intent pick = nextStarted();
        CaiXiDialog cuisines = Robolectric.buildActivity(CaiXiDialog.class, pick).setup().get();
        GridView grid = cuisines.findViewById(R.id.gridview1);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // The grid item comes from the adapter with a null convert view, and the click goes to
        // that view's caixi child; index 1 is the cuisine later saved as cuisineId 2.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.caixi).performClick();
        assertEquals(1, shadowOf(cuisines).getResultCode());
        // Delivered by hand with code 1, the code the picker set.
        shadowOf(edit).receiveResult(pick, 1, shadowOf(cuisines).getResultIntent());
        assertEquals("川菜", ((TextView) edit.findViewById(R.id.tv_caixi)).getText().toString());

        // a photo from the gallery is uploaded at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(edit, R.id.ll_add_img);
        // The popup's gallery entry starts the picker whose intent is answered below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_popup_gallery).performClick();
        Intent gallery = nextStarted();
        // A real 4 by 4 PNG in the cache dir, so the upload sends bytes that are later compared
        // with what the server serves.
        File photo = new File(edit.getCacheDir(), "dish.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker library returns its selection as LocalMedia items under
        // PictureConfig.EXTRA_RESULT_SELECTION; one item carries the file's path.
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // The upload starts on receiving the result, before any save; exactly one stored image
        // shows one upload for one pick.
        waitFor(() -> server.state.has("images") && server.state.getAsJsonObject("images").size() == 1);
        // The save below waits until the upload's progress dialog has closed.
        waitFor(() -> !edit.progressDialog.isShowing());

        name.setText("土豆烧肉");
        // bt_to_next saves; on success the screen finishes and shows 保存成功.
        click(edit, R.id.bt_to_next);
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = cookbook(1);
        assertEquals("土豆烧肉", saved.get("name").getAsString());
        // 2 is the cuisine picked above, 川菜, not the loaded 家常菜.
        assertEquals(2, saved.get("cuisineId").getAsInt());
        String image = saved.get("image").getAsString();
        // The stored image must be an upload name with digits and .png on the server's images
        // path; the URL is the failure message.
        assertTrue(image, image.matches("https://api.canteen-service.example/images/upload-\\d+\\.png"));
        // Fetches the URL and compares bytes with the file, so the server must serve the PNG
        // unchanged.
        try (java.io.InputStream in = new URL(image).openStream()) {
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()), in.readAllBytes()));
        }
        // The saved cookbook keeps both ingredient items, ids 1 and 2 in that order.
        assertEquals("[1, 2]", "[" + saved.getAsJsonArray("items").get(0).getAsJsonObject().get("id") + ", "
                + saved.getAsJsonArray("items").get(1).getAsJsonObject().get("id") + "]");

        // opened again, the cookbook shows its photo
        EditCookBookActivity again = Robolectric.buildActivity(EditCookBookActivity.class,
                to(EditCookBookActivity.class).putExtra("xq", "1").putExtra("cookbookId", "1")).setup().get();
        // With a stored image, bt_del shows and tv_shangchuan hides once the detail loads.
        waitFor(() -> again.findViewById(R.id.bt_del).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.tv_shangchuan).getVisibility());
    }

    @Test
    public void deletingACookbookIsRefusedWhileAMealPlanUsesIt() {
        EditCookBookActivity planned = Robolectric.buildActivity(EditCookBookActivity.class,
                to(EditCookBookActivity.class).putExtra("xq", "1").putExtra("cookbookId", "1")).setup().get();
        // Waits for the detail so the delete acts on a loaded cookbook.
        waitFor(() -> ((EditText) planned.findViewById(R.id.et_name)).getText().length() > 0);
        // Delete asks in a dialog; tv_right confirms it.
        click(planned, R.id.tv_delte);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // The toast may be null before the refusal arrives, hence the null check before looking
        // for 用餐计划.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("用餐计划"));
        assertFalse(planned.isFinishing());

        // Cookbook 3 goes through the same steps and is deleted: the editor finishes and
        // cookbook(3) finds nothing.
        EditCookBookActivity soup = Robolectric.buildActivity(EditCookBookActivity.class,
                to(EditCookBookActivity.class).putExtra("xq", "1").putExtra("cookbookId", "3")).setup().get();
        waitFor(() -> ((EditText) soup.findViewById(R.id.et_name)).getText().length() > 0);
        click(soup, R.id.tv_delte);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(soup::isFinishing);
        assertEquals(null, cookbook(3));
    }

    @Test
    public void cuisinesAreAddedAndDeletedAndUsedCategoriesAreKept() {
        CaiXiDialog cuisines = Robolectric.buildActivity(CaiXiDialog.class).setup().get();
        GridView grid = cuisines.findViewById(R.id.gridview1);
        waitFor(() -> grid.getAdapter() != null);
        // The count before adding is kept, since the new cuisine is expected at index before.
        int before = grid.getAdapter().getCount();

        // "+" adds a cuisine; the name travels through the encoding as typed
        click(cuisines, R.id.iv_add);
        Intent add = nextStarted();
        assertEquals(CaiPuAddDialog.class.getName(), add.getComponent().getClassName());
        CaiPuAddDialog dialog = Robolectric.buildActivity(CaiPuAddDialog.class, add).setup().get();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("鲁菜&=+");
        // The name holds &, = and +, which form encoding treats specially; named() below shows it
        // stored exactly as typed.
        click(dialog, R.id.tv_affirm);
        waitFor(dialog::isFinishing);
        // Result 1 makes the picker reload; handing it back with no data is enough.
        assertEquals(1, shadowOf(dialog).getResultCode());
        assertTrue(named("cookCuisines", "鲁菜&=+"));
        shadowOf(cuisines).receiveResult(add, 1, null);
        // One more item, appended at the end, which the delete below relies on.
        waitFor(() -> grid.getAdapter().getCount() == before + 1);

        // the delete icon asks first, then the cuisine goes
        grid.getAdapter().getView(before, null, grid).findViewById(R.id.iv_del).performClick();
        // The delete icon opens a confirming dialog; tv_right confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> grid.getAdapter().getCount() == before);
        assertFalse(named("cookCuisines", "鲁菜&=+"));

        // an empty name is refused by the server
        CaiPuAddDialog empty = Robolectric.buildActivity(CaiPuAddDialog.class, add).setup().get();
        // The kept add intent opens a fresh dialog; confirming an empty name brings the server's
        // prompt and the dialog stays open.
        click(empty, R.id.tv_affirm);
        waitFor(() -> "请输入菜系名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing());

        // a category that cookbooks use is kept; picking one answers result 2
        CaiPinDialog categories = Robolectric.buildActivity(CaiPinDialog.class).setup().get();
        GridView list = categories.findViewById(R.id.gridview1);
        // Two categories, and index 0 is 热菜, which cookbooks use.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        // The refusal names the category, and the grid keeps both items.
        waitFor(() -> "菜品分类“热菜”下还有菜谱，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());
        // Picking a category answers result 2 with its id as a string under categoryId.
        list.getAdapter().getView(1, null, list).findViewById(R.id.caixi).performClick();
        assertEquals(2, shadowOf(categories).getResultCode());
        assertEquals("2", shadowOf(categories).getResultIntent().getStringExtra("categoryId"));
    }

    /** Waits until the screen has had one more answer to the list request that logs under this tag. */
    private static void answered(String tag, int before) {
        waitFor(() -> ShadowLog.getLogsForTag(tag).size() == before + 1);
    }

    @Test
    public void aRefusedReloadLeavesTheShownCuisinesAndCategoriesToPickAndDelete() {
        // Kept because useid is static and changed below, and every later request reads it.
        int user = MainActivity.useid;
        ActivityController<CaiXiDialog> cuisines = Robolectric.buildActivity(CaiXiDialog.class).setup();
        GridView grid = cuisines.get().findViewById(R.id.gridview1);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // coming back reloads the list, and the server refuses it (no such user)
        MainActivity.useid = 0;
        // Walks the screen through stop and restart, as leaving and coming back would, which
        // triggers the reload.
        cuisines.pause().stop().restart().resume();
        // One answer is logged from the first load, so this waits for the refused reload's answer.
        answered("5.1.1.2.菜系列表", 1);
        // Restored before the pick so later requests run as the signed-in user again.
        MainActivity.useid = user;
        // The grid still shows the three cuisines from the first load, so index 1 still picks 川菜.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.caixi).performClick();
        assertEquals("川菜", shadowOf(cuisines.get()).getResultIntent().getStringExtra("cuisineName"));

        ActivityController<CaiPinDialog> categories = Robolectric.buildActivity(CaiPinDialog.class).setup();
        GridView list = categories.get().findViewById(R.id.gridview1);
        waitFor(() -> list.getAdapter() != null);
        click(categories.get(), R.id.iv_add);
        Intent add = nextStarted();
        CaiPuAddDialog dialog = Robolectric.buildActivity(CaiPuAddDialog.class, add).setup().get();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("凉菜");
        click(dialog, R.id.tv_affirm);
        waitFor(dialog::isFinishing);
        shadowOf(categories.get()).receiveResult(add, 1, null);
        // Three after the add reloads: the two stored categories plus 凉菜 at index 2.
        waitFor(() -> list.getAdapter().getCount() == 3);
        MainActivity.useid = 0;
        categories.pause().stop().restart().resume();
        // Two answers are logged, the first load and the reload after the add, so this waits for
        // the third, refused one.
        answered("5.1.1.2.菜品列表", 2);
        MainActivity.useid = user;
        // The still-shown 凉菜 is deleted after the refused reload, and both the grid and the server
        // drop it.
        list.getAdapter().getView(2, null, list).findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertFalse(named("cookbookCategories", "凉菜"));
    }

    @Test
    public void dataTheServerCannotDecryptIsRefused() throws Exception {
        // Skips the screens and posts a form straight to the cuisine list endpoint.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/app/cookbook/getCookbookCuisineList?").openConnection();
        c.setDoOutput(true);
        // The data value was not produced by the app's encryption, so the server cannot decrypt
        // it.
        c.getOutputStream().write("authenCode=stcpapp&userId=7&appCode=STCPAPP2&data=0123456789ABCDEF&".getBytes(StandardCharsets.US_ASCII));
        // Scanner with the \A delimiter reads the whole body as one token.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The refusal has success false, the decryption message and an empty data array; the body
        // is the failure message.
        assertTrue(body, body.contains("\"success\":false") && body.contains("参数解密失败") && body.contains("\"data\":[]"));
    }
}
