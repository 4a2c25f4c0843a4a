/*
 * Handles a tap on a limit_type 1 row by opening ShowBrandActivity with the "ISMALL" flag. When
 * the activity's type is "JMTB" it passes jmtcoin_log_id; otherwise it passes jmtcash_log_id.
 */
package com.almera.jianmate.view.activity.personal

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.almera.jianmate.model.response.user.CoinDetail
import com.almera.jianmate.view.activity.expo.ShowBrandActivity

internal class CoinLogClickListener(
    private val adapter: CoinDetailAdapter,
    holder: BaseViewHolder?,
    private val detail: CoinDetail
) :
    View.OnClickListener {
    /**
     * The tapped view is not used; everything comes from the adapter's activity and the captured
     * detail.
     */
    override fun onClick(v: View?) {
        adapter.activity.startActivity(
            ShowBrandActivity.createIntent(
                adapter.activity,
                if ("JMTB" == adapter.activity.type) detail.jmtcoin_log_id else detail.jmtcash_log_id,
                "ISMALL",
                ""
            )
        )
    }
}
