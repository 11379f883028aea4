// Stand-in for MagicIndicator 1.7.x (net.lucode.hackware.magicindicator, JitPack only, not served here):
// what a MagicIndicator shows and forwards the pager's page events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
