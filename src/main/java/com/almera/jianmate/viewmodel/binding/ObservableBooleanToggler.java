/*
 * Flips an ObservableBoolean by reading it and setting the opposite value, which notifies any
 * bound views.
 */
package com.almera.jianmate.viewmodel.binding;

import androidx.databinding.ObservableBoolean;

/**对于boolean值在ViewModel中的切换。
 */
public class ObservableBooleanToggler {

    public static void toggle(ObservableBoolean observableBoolean) {
        boolean value = observableBoolean.get();
        observableBoolean.set(!value);
    }
}
