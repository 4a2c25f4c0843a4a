// Stand-in for MagicIndicator (hackware1993, JitPack com.github.hackware1993:MagicIndicator, not served):
// a title that tells where its text lies inside it, in its parent's coordinates.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
