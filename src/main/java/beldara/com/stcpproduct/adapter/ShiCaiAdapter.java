package beldara.com.stcpproduct.adapter;

import android.content.Context;

import beldara.com.stcpproduct.bean.CaiPuXqBean;

import java.util.List;

/**
 * A cookbook's ingredients (食材), one editable row each, as FoodAdapter shows them.
 */
public class ShiCaiAdapter extends FoodAdapter {

    public ShiCaiAdapter(Context context, List<CaiPuXqBean.DataBean.CookbookGoodsBean> list) {
        super(context, list);
    }
}
