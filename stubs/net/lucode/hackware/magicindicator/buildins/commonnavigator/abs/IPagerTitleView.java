// Stand-in for MagicIndicator (hackware1993, JitPack com.github.hackware1993:MagicIndicator, not served):
// one tab title, told when it becomes (or stops being) the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves away from this title by {@code leavePercent} (0..1). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager moves onto this title by {@code enterPercent} (0..1). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
