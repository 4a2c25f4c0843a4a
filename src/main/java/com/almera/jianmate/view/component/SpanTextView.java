/*
 * Builds a TextView's text one styled segment at a time. newSpanBuilder wraps a segment, the
 * chained calls collect span objects with their flags, and appendToView applies every collected
 * span across the whole segment and appends it to the view. Each append records the segment's
 * start and inclusive end index in spanPositions, which clearAll empties together with the text so
 * the two stay in step.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpanTextView extends AppCompatTextView {

    // Start and end index of every appended segment, in pairs.
    private final List<Integer> spanPositions = new ArrayList<>();

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears both together; clearing only the text would leave positions pointing past its end.
     */
    public void clearAll() {
        setText("");
        spanPositions.clear();
    }

    public SpanBuilder newSpanBuilder(final CharSequence text) {
        return new SpanBuilder(text);
    }

    /**
     * Returns the internal list itself, so changes made by the caller change the recorded
     * positions.
     */
    public List<Integer> getSpanPositions() {
        return spanPositions;
    }

    /**
     * An inner class, so appendToView writes into the SpanTextView that created it.
     */
    public final class SpanBuilder {

        /**
         * Keyed by a new span object on every call, so repeated calls stack. Two foregroundColor
         * calls add two spans, and which one draws on top follows HashMap iteration order.
         */
        private final Map<Object, Integer> spans;
        CharSequence text;
        SpannableStringBuilder builder;

        SpanBuilder(final CharSequence text) {
            spans = new HashMap<>();
            this.text = text;
            builder = new SpannableStringBuilder(text);
        }


        public SpanBuilder absoluteSize(final int size) {
            return absoluteSizeSpan(size, false);
        }

        /**
         * When dip is true the size is read as dp, otherwise as pixels.
         */
        public SpanBuilder absoluteSizeSpan(final int size, final boolean dip) {
            return addAbsoluteSize(size, dip, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public SpanBuilder addAbsoluteSize(final int size, final boolean dip,
                                           final int flags) {
            spans.put(new AbsoluteSizeSpan(size, dip), flags);
            return this;
        }


        public SpanBuilder clickable(final SpanClickListener listener) {
            return addClickable(listener, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        /**
         * The listener receives the segment's original text. The LinkMovementMethod is required
         * for a ClickableSpan to receive clicks at all.
         */
        public SpanBuilder addClickable(final SpanClickListener listener,
                                        final int flags) {
            this.spans.put(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(text);
                    }
                }
            }, flags);
            SpanTextView.this.setMovementMethod(LinkMovementMethod.getInstance());
            return this;
        }


        public SpanBuilder foregroundColor(final int color) {
            return addForegroundColor(color, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        public SpanBuilder addForegroundColor(final int color, final int flags) {
            spans.put(new ForegroundColorSpan(color), flags);
            return this;
        }


        /**
         * Each span covers the builder from 0 to its length. Both positions are read before the
         * append, so the start is the view's current length.
         */
        public TextView appendToView() {
            for (Map.Entry<Object, Integer> span : this.spans.entrySet()) {
                builder.setSpan(span.getKey(), 0, builder.length(), span.getValue());
            }
            spanPositions.add(getText().length());
            // The end is inclusive. Example: with "ab" already shown, appending "cde" records 2
            // and 4, while an empty segment records an end one below its start.
            spanPositions.add(getText().length() + builder.length() - 1);
            SpanTextView.this.append(builder);
            return SpanTextView.this;
        }


        public SpanBuilder strikethrough() {
            return addStrikethrough(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        public SpanBuilder addStrikethrough(final int flags) {
            spans.put(new StrikethroughSpan(), flags);
            return this;
        }


        /**
         * spanStyle takes Typeface style constants such as BOLD or ITALIC.
         */
        public SpanBuilder style(final int spanStyle) {
            return addStyle(spanStyle, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        public SpanBuilder addStyle(final int spanStyle, final int flags) {
            spans.put(new StyleSpan(spanStyle), flags);
            return this;
        }

        public SpanBuilder underline() {
            return addUnderline(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public SpanBuilder addUnderline(final int flags) {
            spans.put(new UnderlineSpan(), flags);
            return this;
        }
    }

    public interface SpanClickListener {
        void onClick(CharSequence text);
    }
}
