/*
 * Adds nothing to SimplePagerTitleView but a constructor, so selected and normal colours come
 * entirely from the inherited class.
 */
package beldara.com.stcpproduct.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * MagicIndicator 页签标题: 选中时显示选中颜色, 否则显示普通颜色 (由 SimplePagerTitleView 切换).
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

}
