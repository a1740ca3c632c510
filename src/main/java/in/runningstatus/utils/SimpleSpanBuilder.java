/*
 * Builds styled text by appending pieces, each with a span covering exactly that piece. build
 * returns the same underlying builder, so any later append also changes text already returned.
 */
package in.runningstatus.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Joins text parts, each carrying its own span.
 */
public class SimpleSpanBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SimpleSpanBuilder append(String text, Object span) {
        int start = builder.length();
        builder.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps text appended later out of this span. Passing the same span
        // object again moves it to the new piece rather than copying it.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
