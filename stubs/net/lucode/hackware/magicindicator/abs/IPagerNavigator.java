// Stand-in for MagicIndicator (hackware1993, JitPack com.github.hackware1993:MagicIndicator, not served):
// what a MagicIndicator shows: it is attached to the indicator and told of the pager's moves.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when set on a MagicIndicator: builds the navigator's views. */
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** Rebuilds the views from the adapter. */
    void notifyDataSetChanged();
}
