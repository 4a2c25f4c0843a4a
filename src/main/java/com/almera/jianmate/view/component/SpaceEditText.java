/*
 * One TextWatcher, attached in the constructor, rewrites the whole text after each change into
 * groups of four. A flag stops the rewrite from reacting to its own edit.
 */
package com.almera.jianmate.view.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A bank card number field that groups the digits by four as they are typed, for example
 * "1234 5678 9012 3456". Readers strip the spaces from getText().
 */
public class SpaceEditText extends AppCompatEditText {

    /**
     * True only while afterTextChanged replaces the text; replace calls the watcher again, and
     * this flag makes that nested call return at once.
     */
    private boolean formatting;

    public SpaceEditText(Context context) {
        this(context, null);
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Only spaces are stripped; any other characters are kept and counted in the
                // groups.
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before every fourth character after the first, so "12345"
                    // becomes "1234 5".
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                // Text already in grouped form is left alone, so no edit happens and the watcher
                // stops there.
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }
}
