/*
 * Builds a popup with a tab strip above a ViewPager2, pairing each tab label with the fragment at
 * the same index. Construction runs initView, which inflates the layout and wires up two parts: a
 * CommonNavigator whose title views switch pages on click, and a FragmentStateAdapter that serves
 * the given fragments. Page changes are passed back to the indicator, so the strip follows swipes.
 * After construction, refreshFirstTabTitle can rewrite the first tab's text from the product count
 * of the first fragment, which must be a LivePopupImportProductsFragment.
 */
package com.almera.jianmate.view.activity.live

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.Px
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.almera.jianmate.R
import com.almera.jianmate.util.DimenUtils
import com.almera.jianmate.util.DrawableUtil
import com.almera.jianmate.view.component.CustomPopupWindow
import com.almera.jianmate.view.component.magicindicator.LinePagerIndicator
import com.almera.jianmate.view.component.magicindicator.SimplePagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class LivePopup(private var context: Context?, val tabs: List<String>, val fragments: List<Fragment>) : CustomPopupWindow() {

    lateinit var livePopupTab: MagicIndicator
    private lateinit var titleDivider: View

    /**
     * Builds the label for the first tab. When the first fragment's product list is empty, it
     * returns the fixed text alone; otherwise it adds a space and the count, so 3 products give
     * the label followed by " 3". The cast throws if fragments[0] is any other fragment type, and
     * an empty fragments list throws on the index.
     */
    private fun buildFirstTabTitle(): String {

        val products = (fragments[0] as LivePopupImportProductsFragment).products;
        if (products.size == 0) {
            return "全部商品";
        }
        return "全部商品 " + products.size;
    }

    /**
     * Runs initView before afterInit, so livePopupTab is set before any caller can reach
     * refreshFirstTabTitle.
     */
    init {
        initView()
        afterInit()
    }

    fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.fragment_live_popup, null)
        setContentView(contentView)
        contentView.background = DrawableUtil.cornerRadiiDrawable("#ffffff", floatArrayOf(12f, 12f, 12f, 12f, 0f, 0f, 0f, 0f));

        livePopupTab = contentView.findViewById<MagicIndicator>(R.id.livePopupTab)!!
        val viewPager: ViewPager2 = contentView.findViewById<ViewPager2>(R.id.liveContentViewPager)!!
        titleDivider = contentView.findViewById<View>(R.id.livePopupTitleDivider)!!

        // The navigator draws one title per entry in tabs and a single line indicator under the
        // selected title.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {

                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = 3
                linePagerIndicator.lineHeight = DimenUtils.dpIntToPx(2)
                linePagerIndicator.roundRadius = DimenUtils.dpToPx(1.5f)
                linePagerIndicator.lineWidth = DimenUtils.dpIntToPx(36)
                linePagerIndicator.setColors(Color.parseColor("#F81444"))
                return linePagerIndicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.setPadding(0, 0, DimenUtils.dpIntToPx(32), 0)
                simplePagerTitleView.text = tabs[index]
                simplePagerTitleView.normalColor = Color.parseColor("#888888")
                simplePagerTitleView.selectedColor = Color.parseColor("#282A2C")
                simplePagerTitleView.normalTextSize = 14
                simplePagerTitleView.selectedTextSize = 16
                simplePagerTitleView.gravity = Gravity.CENTER
                // Clicking a title only moves the pager; the indicator then updates through the
                // page change callback registered below.
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index;
                }
                return simplePagerTitleView
            }
        }
        livePopupTab.navigator = commonNavigator

        // Requires context to be a non-null FragmentActivity, or the cast or !! throws. The page
        // count comes from tabs, so fragments must hold at least tabs.size entries, or
        // createFragment fails with an index error.
        viewPager.adapter = object: FragmentStateAdapter((context as FragmentActivity?)!!) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position];
            }
            override fun getItemCount(): Int {
                return tabs.size;
            }
        }
        // Forward page changes to the tab indicator
        viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                livePopupTab.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, @Px positionOffsetPixels: Int) {
                livePopupTab.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                livePopupTab.onPageSelected(position)
            }
        })
    }

    /**
     * Call this after the first fragment's product list changes. It reads the existing title view
     * at index 0 from the navigator and replaces only its text, keeping the colours, sizes and
     * click handling set in getTitleView.
     */
    fun refreshFirstTabTitle() {
        val commonNavigator = livePopupTab.navigator as CommonNavigator;
        val simplePagerTitleView = commonNavigator.getPagerTitleView(0) as SimplePagerTitleView;
        simplePagerTitleView.text = buildFirstTabTitle();

    }

    /**
     * Empty hook that the constructor calls right after initView.
     */
    fun afterInit() {}

    companion object Factory {
        fun create(context: Context?, tabs: List<String>, fragments: List<Fragment>): LivePopup {
            return LivePopup(context, tabs, fragments)
        }
    }

}
