/*
 * Shows what was just ordered. The four cookbook summary lines are always filled from intent
 * extras but stay visible only when the "菜谱" extra is exactly "1". The canteen rows are built by
 * parsing the "canteens" extra as a JSON array, taking each object element and formatting its
 * name, order number and total into a plain list row. The back button at the top only closes the
 * screen.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import beldara.com.stcpproduct.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment of the orders just made: order time, delivery date and time, amount (extras "下单",
 * "配送1", "配送2", "金额" of a cookbook order, "菜谱" = "1"), and each canteen's order from the
 * "canteens" JSON array.
 */
public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        findViewById(R.id.iv_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any other value, or a missing extra, hides all four summary lines.
        boolean cookbook = "1".equals(getIntent().getStringExtra("菜谱"));
        // A missing extra is concatenated as the text "null", which is visible only in cookbook
        // mode.
        show(R.id.tv_order_time, cookbook, "下单时间：" + getIntent().getStringExtra("下单"));
        show(R.id.tv_deliver_date, cookbook, "配送日期：" + getIntent().getStringExtra("配送1"));
        show(R.id.tv_deliver, cookbook, "配送时间：" + getIntent().getStringExtra("配送2"));
        show(R.id.tv_amount, cookbook, "金额：￥" + getIntent().getStringExtra("金额"));

        List<String> rows = new ArrayList<>();
        String canteens = getIntent().getStringExtra("canteens");
        // No extra means no parse and an empty list.
        JsonElement json = canteens == null ? null : JsonParser.parseString(canteens);
        // Valid JSON that is not an array also leaves the list empty.
        if (json != null && json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) {
                // Non-object elements are skipped, so the row count can be smaller than the array
                // size.
                if (e.isJsonObject()) {
                    // For {"canteenName":"A","orderNo":"1001","total":"25.5"}, the row reads "A
                    // 1001  ￥25.5".
                    rows.add(text(e.getAsJsonObject(), "canteenName") + "  " + text(e.getAsJsonObject(), "orderNo")
                            + "  ￥" + text(e.getAsJsonObject(), "total"));
                }
            }
        }
        ((ListView) findViewById(R.id.lv_canteens)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Text is set even when the view is hidden.
     */
    private void show(int id, boolean visible, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A missing key or JSON null gives "", so a row still forms with blanks, for example "  1001
     * ￥".
     */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
