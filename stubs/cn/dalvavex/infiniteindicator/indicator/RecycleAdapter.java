// Stand-in for the app's renamed fork of InfiniteIndicator (lightSky, com.github.lightSky:InfiniteIndicator, not served;
// the fork adds video and decoration slides and is not public, so the names of its own members are chosen here):
// the pager adapter over the slides. With three slides or more it loops: it reports many pages
// and page p shows slide p % getRealCount().
package cn.dalvavex.infiniteindicator.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.dalvavex.infiniteindicator.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends PagerAdapter {

    private static final int LOOPS = 1000;

    private final List<BaseSliderView> sliders = new ArrayList<>();

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        notifyDataSetChanged();
    }

    public void removeAllSliders() {
        sliders.clear();
        notifyDataSetChanged();
    }

    /** The number of slides. */
    public int getRealCount() {
        return sliders.size();
    }

    /** The slide at {@code position} (0 .. getRealCount() - 1), or null. */
    public BaseSliderView getSliderView(int position) {
        return position >= 0 && position < sliders.size() ? sliders.get(position) : null;
    }

    public boolean isLooping() {
        return sliders.size() >= 3;
    }

    @Override
    public int getCount() {
        return isLooping() ? sliders.size() * LOOPS : sliders.size();
    }

    /** The page of slide 0 near the middle of the loop, where paging starts. */
    public int getStartPage() {
        return isLooping() ? sliders.size() * (LOOPS / 2) : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseSliderView slider = sliders.get(position % sliders.size());
        View view = slider.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        view.setTag(Integer.valueOf(position));
        return slider;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = ((BaseSliderView) object).getView();
        // A slide's one view may already stand at another page of the loop.
        if (view.getParent() == container && Integer.valueOf(position).equals(view.getTag())) {
            container.removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((BaseSliderView) object).getView() == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
