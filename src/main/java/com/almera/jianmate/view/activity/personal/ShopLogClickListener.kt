/*
 * Handles a tap on a limit_type 2 row by opening ShowBrandActivity with jmtcash_log_id and the
 * "ISSHOP" flag. Unlike the coin listener, it ignores the activity's type.
 */
package com.almera.jianmate.view.activity.personal

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.almera.jianmate.model.response.user.CoinDetail
import com.almera.jianmate.view.activity.expo.ShowBrandActivity

import kotlin.jvm.internal.Ref

internal class ShopLogClickListener(
    private val ref: Ref.ObjectRef<TextView?>,
    private val adapter: CoinDetailAdapter,
    holder: BaseViewHolder?,
    private val detail: CoinDetail
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The activity is started from the context of the TextView held in ref. The !! throws if
        // that view was null when the row was bound.
        ref.element!!.context.startActivity(
            ShowBrandActivity.createIntent(
                adapter.activity,
                detail.jmtcash_log_id,
                "ISSHOP",
                ""
            )
        )
    }
}
