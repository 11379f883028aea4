/*
 * Exercises search, favourites and the own-goods form from the mall-mode screen against the base
 * class's fake server, reading server.state afterwards to see what the app saved. Before each test
 * it signs in and empties the server's carts, so cart checks see only lines made by that test.
 * Most helpers come from MallOrderTest. Because Robolectric records started intents but does not
 * launch them, search and addForm read the intent the mall screen started and build the next
 * activity from it by hand.
 */
package beldara.com.stcpproduct;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import beldara.com.stcpproduct.mvp.activity.AddCustomerGoodsActivity;
import beldara.com.stcpproduct.mvp.activity.NewNewOrderActivity;
import beldara.com.stcpproduct.mvp.activity.NewOrderActivity;

import static beldara.com.stcpproduct.MallOrderTest.cart;
import static beldara.com.stcpproduct.MallOrderTest.drag;
import static beldara.com.stcpproduct.MallOrderTest.latestPopup;
import static beldara.com.stcpproduct.MallOrderTest.laidOut;
import static beldara.com.stcpproduct.MallOrderTest.lines;
import static beldara.com.stcpproduct.MallOrderTest.names;
import static beldara.com.stcpproduct.MallOrderTest.open;
import static beldara.com.stcpproduct.MallOrderTest.row;
import static beldara.com.stcpproduct.MallOrderTest.started;
import static beldara.com.stcpproduct.MallOrderTest.tab;
import static beldara.com.stcpproduct.MallOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, favourites and own goods, from the mall-mode screen. */
public class MallGoodsTest extends AppTest {

    @Before
    public void signedIn() {
        signIn();
        // Replacing carts with a new empty array drops every line left by earlier tests sharing
        // this server.
        server.state.add("carts", new JsonArray());
    }

    @Test
    public void searchByKeywordThenTheCartShowsWhatWasSet() {
        NewNewOrderActivity screen = open();
        NewOrderActivity results = search(screen, "萝卜");
        // The search rows come back in this order, which row() and names() rely on.
        waitFor(() -> names(results).equals(Arrays.asList("胡萝卜", "白萝卜")));
        // A plus tap sets this row's quantity to 1, and typing into the other row's number field
        // sets it to 4.
        row(results, "白萝卜").findViewById(R.id.tv_add).performClick();
        ((EditText) row(results, "胡萝卜").findViewById(R.id.tv_product_number)).setText("4");
        click(results, R.id.iv_left_img_two);   // back: saves, then leaves
        waitFor(results::isFinishing);
        // Both lines reach the server in this order, each with an empty remark, which gives the
        // trailing space before the bar.
        assertEquals("白萝卜 1 |胡萝卜 4 |", lines(cart()));

        // receiveResult matches the search screen's own intent to the request code the mall screen
        // used, so the mall screen's result handling runs even though the result is
        // RESULT_CANCELED with no data.
        shadowOf(screen).receiveResult(results.getIntent(), Activity.RESULT_CANCELED, null);
        waitFor(() -> text(screen, R.id.iv_shuzi).equals("2"));
        click(screen, R.id.rl_shopcar);
        // laidOut gives the popup list room to bind every cart row before its children are read.
        RecyclerView lines = latestPopup().getContentView().findViewById(R.id.listview);
        List<String> inCart = new ArrayList<>();
        for (int i = 0; i < laidOut(lines).getChildCount(); i++) {
            inCart.add(((TextView) lines.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        }
        assertEquals(Arrays.asList("白萝卜", "胡萝卜"), inCart);
    }

    @Test
    public void aRemarkOnALineBroughtBackToNothingIsSavedOnLeaving() {
        NewOrderActivity results = search(open(), "萝卜");
        waitFor(() -> names(results).equals(Arrays.asList("胡萝卜", "白萝卜")));
        row(results, "白萝卜").findViewById(R.id.tv_add).performClick();
        // A plus then a minus brings the quantity back to 0, and the remark is typed on that zero
        // line.
        row(results, "白萝卜").findViewById(R.id.tv_reduce).performClick();
        row(results, "白萝卜").findViewById(R.id.iv_beizhu).performClick();
        ((EditText) row(results, "白萝卜").findViewById(R.id.et_beizhu)).setText("切丝");
        click(results, R.id.iv_left_img_two);
        waitFor(results::isFinishing);
        // Leaving still saves the line, with quantity 0 and its remark.
        assertEquals("白萝卜 0 切丝|", lines(cart()));
    }

    @Test
    public void theStarMakesGoodsAFavouriteOfTheFirstTab() {
        NewNewOrderActivity screen = open();
        // On the first tab only the favourites are listed.
        assertEquals(Arrays.asList("青菜", "鸡蛋"), names(screen));
        tab(screen, 1);
        waitFor(() -> names(screen).contains("菠菜"));
        // The star on a row of another tab adds its goods number to the server's favourites for
        // this customer.
        row(screen, "菠菜").findViewById(R.id.iv_shoucang).performClick();
        waitFor(() -> favourites().contains("G1102"));
        tab(screen, 0);
        // Back on the first tab, the new favourite sits between the two old ones.
        waitFor(() -> names(screen).equals(Arrays.asList("青菜", "菠菜", "鸡蛋")));

        row(screen, "青菜").findViewById(R.id.iv_shoucang).performClick();   // the star again: no longer a favourite
        waitFor(() -> !favourites().contains("G1101"));
        // A pull-down refreshes the list so the removed favourite drops out of it.
        drag(screen, 600);
        waitFor(() -> names(screen).equals(Arrays.asList("菠菜", "鸡蛋")));
    }

    @Test
    public void anOwnGoodsItemIsFoundByTheNextSearch() {
        NewNewOrderActivity screen = open();
        // The form is filled in the order name, category, unit; the chosen category's label shows
        // on the form.
        AddCustomerGoodsActivity form = addForm(screen);
        ((EditText) form.findViewById(R.id.et_good_name)).setText("香菜");
        pick(form, R.id.ll_classify, "叶菜");
        pick(form, R.id.ll_units, "斤");
        assertEquals("叶菜", text(form, R.id.tv_classify));
        click(form, R.id.tv_affirm);
        waitFor(form::isFinishing);
        // On success the form finishes with RESULT_OK and returns the new goods as JSON under
        // varietyBean.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(shadowOf(form).getResultIntent().getStringExtra("varietyBean").contains("\"goodsName\":\"香菜\""));

        NewOrderActivity results = search(screen, "香菜");
        // The goods just added are found by name, with the unit chosen in the form.
        waitFor(() -> names(results).equals(Arrays.asList("香菜")));
        assertEquals("斤", ((TextView) row(results, "香菜").findViewById(R.id.tv_unid)).getText().toString());
    }

    @Test
    public void anOwnGoodsItemNeedsAUnitACategoryAndAName() {
        AddCustomerGoodsActivity form = addForm(open());
        // The server's goods count is taken first so the last check proves no goods were added.
        int goods = server.state.getAsJsonArray("goods").size();
        click(form, R.id.tv_affirm);
        // The form checks the unit first, then the category, then the name, and shows a toast for
        // the first one missing.
        assertEquals(form.getString(R.string.pls_select_unit), ShadowToast.getTextOfLatestToast());
        pick(form, R.id.ll_units, "箱");
        click(form, R.id.tv_affirm);
        assertEquals(form.getString(R.string.pls_select_classify), ShadowToast.getTextOfLatestToast());
        pick(form, R.id.ll_classify, "米面");
        click(form, R.id.tv_affirm);
        // The name check's toast is matched by its literal text and waited for, rather than read
        // from a string resource.
        waitFor(() -> "请输入商品名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertEquals(goods, server.state.getAsJsonArray("goods").size());
    }

    /** Keyword → tv_select → the search screen, started as the mall screen starts it. */
    static NewOrderActivity search(NewNewOrderActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_order_list_search)).setText(keyword);
        // tv_select starts the search with the keyword typed into the search field.
        click(screen, R.id.tv_select);
        Intent intent = started(screen, NewOrderActivity.class);
        // The keyword travels to the search screen as the "select" extra.
        assertEquals(keyword, intent.getStringExtra("select"));
        return Robolectric.buildActivity(NewOrderActivity.class, intent).setup().get();
    }

    static AddCustomerGoodsActivity addForm(NewNewOrderActivity screen) {
        // iv_add on the mall screen starts the own-goods form, which is built from that intent.
        click(screen, R.id.iv_add);
        return Robolectric.buildActivity(AddCustomerGoodsActivity.class, started(screen, AddCustomerGoodsActivity.class)).setup().get();
    }

    /** Opens a picker of the form and taps the tag with this name. */
    static void pick(Activity form, int picker, String name) {
        click(form, picker);
        // Each picker opens a popup whose fl_classify group holds one tag per choice.
        ViewGroup tags = latestPopup().getContentView().findViewById(R.id.fl_classify);
        for (int i = 0; i < tags.getChildCount(); i++) {
            View tag = tags.getChildAt(i);
            // A tag is either the TextView itself or a group whose first child is its label.
            TextView label = tag instanceof TextView ? (TextView) tag : (TextView) ((ViewGroup) tag).getChildAt(0);
            if (label.getText().toString().equals(name)) {
                tag.performClick();
                return;
            }
        }
        // Fails the test when no tag has this label.
        throw new AssertionError("no tag " + name);
    }

    static String favourites() {
        // Returns the JSON text of customer C001's favourites, so contains() is a plain substring
        // check on a goods number.
        return server.state.getAsJsonObject("favourites").get("C001").toString();
    }
}
