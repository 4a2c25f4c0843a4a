/*
 * Text view that appends styled pieces of text. span starts a SpanBuilder for one piece; its
 * methods collect span objects with their flags, and attachTo lays every collected span over the
 * whole piece and appends it to whatever the view already shows. Methods without a flags argument
 * use SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge of the piece does not take
 * on its style.
 */
package com.almera.jianmate.component;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class SpanTextView extends AppCompatTextView {


    public SpanTextView(final Context context) {
        super(context);
    }

    public SpanTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpanBuilder span(final CharSequence text) {
        return new SpanBuilder(text);
    }

    public final class SpanBuilder {

        /**
         * Each call stores a new span object as the key, so repeating a call adds a second span
         * rather than replacing the first; HashMap iteration order decides the order in which
         * spans are set.
         */
        private final Map<Object, Integer> spans = new HashMap<>();

        CharSequence text;

        SpannableStringBuilder spannable;

        SpanBuilder(final CharSequence text) {
            this.text = text;
            this.spannable = new SpannableStringBuilder(text);
        }

        public SpanBuilder foregroundColor(final int color) {
            return addForegroundColor(color, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public SpanBuilder addForegroundColor(final int color,
                                              final int flags) {
            spans.put(new ForegroundColorSpan(color), flags);
            return this;
        }

        public SpanBuilder style(final int style) {
            return addStyle(style, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public SpanBuilder addStyle(final int style, final int flags) {
            spans.put(new StyleSpan(style), flags);
            return this;
        }

        public SpanBuilder strikethrough() {
            return addStrikethrough(Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public SpanBuilder addStrikethrough(final int flags) {
            spans.put(new StrikethroughSpan(), flags);
            return this;
        }

        /**
         * The size is taken in pixels because dip is false; absoluteSize with true reads it as
         * density-independent pixels.
         */
        public SpanBuilder textSize(final int size) {
            return absoluteSize(size, false);
        }

        public SpanBuilder absoluteSize(final int size, final boolean dip) {
            return addAbsoluteSize(size, dip, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public SpanBuilder addAbsoluteSize(final int size, final boolean dip, final int flags) {
            spans.put(new AbsoluteSizeSpan(size, dip), flags);
            return this;
        }

        /**
         * Spans run from 0 to the piece's length, so span("¥99").strikethrough().attachTo()
         * strikes all three characters and adds them after the existing text; the view itself is
         * returned, not the builder.
         */
        public TextView attachTo() {
            for (Map.Entry<Object, Integer> entry : spans
                    .entrySet())
                spannable.setSpan(entry.getKey(), 0, spannable.length(),
                        entry.getValue());
            append(spannable);
            return SpanTextView.this;
        }
    }
}
