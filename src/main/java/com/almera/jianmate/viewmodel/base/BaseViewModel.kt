package com.almera.jianmate.viewmodel.base

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.almera.jianmate.view.activity.BaseActivity

import rx.Subscription
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

import support.lifecycle.ResourceHolder

/**
 * Every subclass runs this init, so each view model constructs one ResourceHolder.
 * Screens bind it through bindViewModel: message texts are shown as toasts, the screen is set
 * with setActivity, and the lifecycle callbacks below follow the screen's lifecycle.
 */
abstract class BaseViewModel constructor(application: Application) : AndroidViewModel(application), LifecycleObserver {
    init {
        // the instance is created but not kept
        ResourceHolder()
    }

    /** Texts to show to the user (as toasts by the bound screen). */
    val message: MutableLiveData<String> = MutableLiveData()

    var activity: BaseActivity? = null

    /** The next page to request, 1-based; totalPages comes from the last response. */
    var page: Int = 1
    var totalPages: Int = 0

    private val subscriptions = CompositeSubscription()

    /** Told of each request added here; a bound loading page (BaseLoadingFragment) sets it. */
    var onRequest: Action1<Subscription>? = null

    /** Requests added here are cancelled when the screen is destroyed. */
    fun addSubscription(subscription: Subscription?) {
        if (subscription != null) {
            subscriptions.add(subscription)
            onRequest?.call(subscription)
        }
    }

    fun nextPage() {
        page++
    }

    fun resetPage() {
        page = 1
    }

    fun isFirstPage(): Boolean = page == 1

    fun hasMorePages(): Boolean = page <= totalPages

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        subscriptions.clear()
        activity = null
    }
}
