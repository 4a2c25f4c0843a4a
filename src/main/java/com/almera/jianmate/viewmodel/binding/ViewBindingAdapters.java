/*
 * Static data binding adapters that let layouts set backgrounds, image URLs, input filters, click
 * and editor listeners, margins and text size through custom attributes. Background attributes
 * build drawables with DrawableUtil from a color string plus radius or border values. Image
 * attributes delegate loading to SmartImageView. Margin attributes are given in dp and converted
 * to pixels with DimenUtils before being written into the view's layout params.
 */
package com.almera.jianmate.viewmodel.binding;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.util.DrawableUtil;
import com.almera.jianmate.view.component.SmartImageView;

/**通用view的数据绑定
 */

public final class ViewBindingAdapters {

    @BindingAdapter("bindBackground")
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * requireAll is left at its default of true, so this adapter runs only when both attributes
     * are set on the view.
     */
    @BindingAdapter({"bindBackgroundColor", "bindBackgroundRadius"})
    public static void setBackgroundColorRadius(View view, String color, int radius) {
        view.setBackground(DrawableUtil.roundedSolidDrawable(color, radius));
    }

    @BindingAdapter({"bindBackgroundColor", "bindBackgroundRadius"})
    public static void setBackgroundColorRadii(View view, String color, float...rad) {
        view.setBackground(DrawableUtil.cornerRadiiDrawable(color, rad));
    }

    /**
     * The attributes arrive as width, color, radius, but DrawableUtil takes them as color, radius,
     * width, so the arguments are reordered here.
     */
    @BindingAdapter({"bindBackgroundBorderWidth", "bindBackgroundBorderColor", "bindBackgroundBorderRadius"})
    public static void setBackgroundBorder(View view, int width, String color, int radius) {
        view.setBackground(DrawableUtil.roundedStrokeDrawableDp(color, radius, width));
    }

    @BindingAdapter("bindEditActionListener")
    public static void setEditActionListener(EditText editText, TextView.OnEditorActionListener actionListener){
        editText.setOnEditorActionListener(actionListener);
    }

    @BindingAdapter("bindImageUrl")
    public static void setImageUrl(SmartImageView imageView, String url){
        imageView.setImageUrl(url);
    }

    /**
     * The bindImageUrl adapters differ only in which attributes accompany the URL: the URL alone,
     * the URL with errorDrawable, or the URL with errorDrawable and loadDrawable.
     */
    @BindingAdapter({"bindImageUrl", "errorDrawable"})
    public static void setImageUrlWithError(SmartImageView imageView, String url, int errorDrawable){
        imageView.loadWithPlaceholder(url, errorDrawable);
    }

    @BindingAdapter({"bindImageUrl", "errorDrawable", "loadDrawable"})
    public static void setImageUrlWithErrorAndLoading(SmartImageView imageView, String url, int errorDrawable, int loadingDrawable){
        // The error drawable is passed before the loading drawable, matching the parameter order
        // of this method.
        imageView.loadWithPlaceholderAndError(url, errorDrawable, loadingDrawable);
    }

    @BindingAdapter("bindInputFilters")
    public static void setInputFilters(EditText editText, InputFilter[] filters){
        // A null array leaves the EditText's current filters in place instead of clearing them.
        if (filters != null) {
            editText.setFilters(filters);
        }
    }

    @BindingAdapter("onClickCommand")
    public static void setOnClickCommand(View view, View.OnClickListener clickListener) {
        // A null listener is skipped, so any listener already attached stays in place.
        if (view != null && clickListener != null) {
            view.setOnClickListener(clickListener);
        }
    }

    @BindingAdapter("imgSrc")
    public static void setImgSrc(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @BindingAdapter("layout_marginBottom")
    public static void setMarginBottom(View view, int margin) {
        // A view with no layout params yet, or with params that carry no margins, is left
        // unchanged. Otherwise layout_marginBottom 8 is stored as the pixel value that dpIntToPx
        // returns for 8 dp.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = DimenUtils.dpIntToPx(margin);
            // Reassigning the params makes the view request a new layout, so the changed margin
            // takes effect.
            view.setLayoutParams(layoutParams);
        }
    }

    @BindingAdapter("layout_marginEnd")
    public static void setMarginEnd(View view, int margin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = DimenUtils.dpIntToPx(margin);
            view.setLayoutParams(layoutParams);
        }
    }

    @BindingAdapter("layout_marginStart")
    public static void setMarginStart(View view, int margin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DimenUtils.dpIntToPx(margin);
            view.setLayoutParams(layoutParams);
        }
    }

    @BindingAdapter("layout_marginTop")
    public static void setMarginTop(View view, int margin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DimenUtils.dpIntToPx(margin);
            view.setLayoutParams(layoutParams);
        }
    }

    @BindingAdapter("bindTextSize")
    public static void setTextSize(View view, float textSize) {
        // Views that are not TextViews are ignored; TextView.setTextSize(float) reads the value as
        // sp.
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(textSize);
        }
    }

}
