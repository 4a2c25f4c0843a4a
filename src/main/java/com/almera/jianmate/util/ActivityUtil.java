package com.almera.jianmate.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.model.response.market.Banner;
import com.almera.jianmate.model.response.market.MarketBlockItem;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Helpers of the older screens: price text and the sizes of banner and grid pictures.
 */
public class ActivityUtil {

    /**
     * A price with two decimals: "12.5" gives "12.50", "8" gives "8.00". Empty text gives "";
     * text that is no number is returned as it is.
     */
    public static String formatPrice(String price) {
        if (price == null || price.trim().isEmpty()) {
            return "";
        }
        try {
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * One of columns banners side by side across the screen, as high as the picture's aspect
     * ratio makes it (a picture without a width counts as 1 px wide).
     */
    public static LinearLayout.LayoutParams getBannerLayoutParams(Banner banner, int columns) {
        if (banner == null) {
            return null;
        }
        return columnParams(banner.getWidth(), banner.getHeight(), columns);
    }

    /** As {@link #getBannerLayoutParams}, for a grid item's picture. */
    public static LinearLayout.LayoutParams getGridItemLayoutParams(MarketBlockItem.MarketBlockGridItem item, int columns) {
        if (item == null) {
            return null;
        }
        return columnParams(item.pic_width, item.pic_height, columns);
    }

    private static LinearLayout.LayoutParams columnParams(int picWidth, int picHeight, int columns) {
        int width = DimenUtils.getScreenWidth() / columns;
        int height = (int) (width * (picHeight / (double) (picWidth == 0 ? 1 : picWidth)));
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * A package title: the mall name in bold, then the package name ("简玛特旗舰店 全屋套餐"); the
     * name alone when there is no mall name.
     */
    public static void setPackageTitle(TextView textView, String mallName, String name) {
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (!CheckUtil.isEmpty(mallName)) {
            title.append(mallName);
            title.setSpan(new StyleSpan(Typeface.BOLD), 0, mallName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.append(' ');
        }
        title.append(name == null ? "" : name);
        textView.setText(title);
    }
}
