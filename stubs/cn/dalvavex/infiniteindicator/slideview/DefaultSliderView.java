// Stand-in for the app's renamed fork of InfiniteIndicator (lightSky, com.github.lightSky:InfiniteIndicator, not served;
// the fork adds video and decoration slides and is not public, so the names of its own members are chosen here):
// a slide that is just its picture. The picture's ImageView carries the app id named "img" when
// the app defines one, so code can find it in getView().
package cn.dalvavex.infiniteindicator.slideview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The library's own layout id, resolved by name in the merged app resources.
        int id = mContext.getResources().getIdentifier("img", "id", mContext.getPackageName());
        if (id != 0) {
            imageView.setId(id);
        }
        loadImage(imageView, getUrl());
        return imageView;
    }
}
