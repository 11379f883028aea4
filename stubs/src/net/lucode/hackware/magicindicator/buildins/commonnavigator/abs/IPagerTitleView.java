// Stand-in for MagicIndicator 1.7.x (net.lucode.hackware.magicindicator, JitPack only, not served here):
// a tab title, told when its tab becomes selected or stops being selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
