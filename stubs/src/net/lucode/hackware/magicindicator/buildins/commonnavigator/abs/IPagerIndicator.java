// Stand-in for MagicIndicator 1.7.x (net.lucode.hackware.magicindicator, JitPack only, not served here):
// the mark under the selected tab, told which tab is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int position);
}
