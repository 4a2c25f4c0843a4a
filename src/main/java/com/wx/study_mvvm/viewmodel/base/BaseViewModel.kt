package com.wx.study_mvvm.viewmodel.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import support.lifecycle.ResourceHolder

/**
 * Every subclass runs this init, so each view model constructs one ResourceHolder.
 */
abstract class BaseViewModel constructor(application: Application) : AndroidViewModel(application) {
    init {
        // the instance is created but not kept
        ResourceHolder()
    }
}
