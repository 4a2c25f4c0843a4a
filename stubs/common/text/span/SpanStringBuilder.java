// Stand-in for the span-builder helper `common.text.span.SpanStringBuilder` (no artifact known):
// a SpannableStringBuilder that appends a piece of text carrying one or more spans.
package common.text.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanStringBuilder extends SpannableStringBuilder {

    public SpanStringBuilder() {
        super();
    }

    /** Appends {@code text} with {@code span} over exactly that text (nothing when text is null). */
    public SpanStringBuilder appendSpan(CharSequence text, Object span) {
        return appendMultiSpan(text, span);
    }

    /** Appends {@code text} with every one of {@code spans} over exactly that text. */
    public SpanStringBuilder appendMultiSpan(CharSequence text, Object... spans) {
        if (text == null) {
            return this;
        }
        int start = length();
        append(text);
        int end = length();
        if (spans != null) {
            for (Object span : spans) {
                if (span != null) {
                    setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return this;
    }
}
