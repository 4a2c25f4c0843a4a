// Stand-in for the span-builder helper `text.span.builder.SpanStringBuilder` (no artifact known):
// a SpannableStringBuilder that appends a piece of text carrying one span.
package text.span.builder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpanStringBuilder extends SpannableStringBuilder {

    public SpanStringBuilder() {
        super();
    }

    /** Appends {@code text} with {@code span} over exactly that text (nothing when text is null). */
    public SpanStringBuilder appendSpan(CharSequence text, Object span) {
        if (text == null) {
            return this;
        }
        int start = length();
        append(text);
        if (span != null) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
