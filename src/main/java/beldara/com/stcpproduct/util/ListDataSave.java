/*
 * Keeps string lists as JSON text in a private SharedPreferences file, one list per tag;
 * getDataList reads back what setDataList last stored.
 */
package beldara.com.stcpproduct.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史: 字符串列表以 JSON 存入 SharedPreferences (文件名 preferenceName, 键 tag).
 */
public class ListDataSave {

    private final SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void setDataList(String tag, List<String> list) {
        preferences.edit().putString(tag, new Gson().toJson(list)).apply();
    }

    public List<String> getDataList(String tag) {
        String json = preferences.getString(tag, null);
        if (json == null) {
            // A tag never saved reads as an empty, modifiable list.
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the element type, so Gson builds a List of
        // String.
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /** Clears the stored history. */
    public void setDataList2() {
        // Clears every tag in this file, not just one list.
        preferences.edit().clear().apply();
    }
}
