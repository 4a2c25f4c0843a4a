/*
 * Binds each CoinDetail row in the balance-detail list. It shows the amount with trailing zeros
 * stripped and the expiry text. The description view depends on limit_type: 1 and 2 show
 * limit_desc with an icon on the right and a click handler, while 0 or any other value hides it.
 * Type 1 opens a coin or cash log, and type 2 opens a shop log.
 */
package com.almera.jianmate.view.activity.personal

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.almera.jianmate.R
import com.almera.jianmate.model.response.user.CoinDetail
import com.almera.jianmate.util.DimenUtils
import com.almera.jianmate.util.NumberUtils

import kotlin.jvm.internal.Ref

/**
 * This is public so the click listeners can start activities from it and read its type.
 */
class CoinDetailAdapter(val activity: AlmeraBiRemainingMoneyDetailActivity, layoutResID: Int) :
    BaseQuickAdapter<CoinDetail, BaseViewHolder>(layoutResID) {
    override fun convert(helper: BaseViewHolder?, item: CoinDetail?) {
        if (item != null) {
            // The amount is formatted without trailing zeros, so a value like 5.00 is meant to
            // show as 5.
            helper?.setText(R.id.tv_count, NumberUtils.stripTrailingZero(item.value))
            helper?.setText(R.id.time, item.expire_desc)
            // The TextView is wrapped in a Ref so that ShopLogClickListener can reach the same
            // view later to get its context.
            val tvDes = Ref.ObjectRef<TextView?>()
            tvDes.element = helper?.getView<TextView>(R.id.tv_des)
            val drawable =
                mContext.resources.getDrawable(R.mipmap.image_qualified_coin_info)
            // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set
            // here to 6 by 11 dp first.
            drawable.setBounds(0, 0, DimenUtils.dpIntToPx(6), DimenUtils.dpIntToPx(11))
            when (item.limit_type) {
                0 -> {
                    tvDes.element?.visibility = View.GONE
                }
                1 -> {
                    tvDes.element?.visibility = View.VISIBLE
                    tvDes.element?.text = item.limit_desc
                    tvDes.element?.setCompoundDrawables(null, null, drawable, null)
                    tvDes.element?.setOnClickListener(CoinLogClickListener(this, helper, item))
                }
                2 -> {
                    tvDes.element?.visibility = View.VISIBLE
                    tvDes.element?.text = item.limit_desc
                    tvDes.element?.setCompoundDrawables(null, null, drawable, null)
                    tvDes.element?.setOnClickListener(ShopLogClickListener(tvDes, this, helper, item))
                }
                else -> {
                    tvDes.element?.visibility = View.GONE
                }
            }
        }
    }
}
