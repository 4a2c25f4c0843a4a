/*
 * Empty view model that only passes the Application to BaseViewModel and adds no state or
 * behaviour.
 */
package com.almera.jianmate.viewmodel;

import android.app.Application;

import com.almera.jianmate.viewmodel.base.BaseViewModel;

public class FindDecorationViewModel extends BaseViewModel {
    public FindDecorationViewModel(Application application) {
        super(application);
    }
}
