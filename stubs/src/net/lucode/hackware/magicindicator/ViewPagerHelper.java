// Stand-in for MagicIndicator 1.7.x (net.lucode.hackware.magicindicator, JitPack only, not served here):
// ties a MagicIndicator to an androidx ViewPager so the selected tab follows the selected page.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
