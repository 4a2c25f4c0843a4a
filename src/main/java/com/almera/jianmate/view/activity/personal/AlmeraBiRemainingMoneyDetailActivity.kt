/*
 * Shows a screen listing coin or balance detail entries for the current area. initData reads the
 * required "showtype" extra, which createIntent writes, into type and then calls reload. reload
 * requests getCoinDetails with MyApplication.areaId. On success it shows the content and puts the
 * response's trans list into the CoinDetailAdapter that initContentViews attached. The request
 * itself does not use type; the row click listeners read it through the adapter to choose which
 * log id to open.
 */
package com.almera.jianmate.view.activity.personal

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.almera.jianmate.IntentBuilder
import com.almera.jianmate.MyApplication
import com.almera.jianmate.R
import com.almera.jianmate.core.api.ApiClient
import com.almera.jianmate.core.api.request.ApiRequest2
import com.almera.jianmate.core.api.request.ApiSubscriber
import com.almera.jianmate.model.response.user.CoinDetail
import com.almera.jianmate.model.response.user.CoinDetailListBean
import com.almera.jianmate.util.DimenUtils
import com.almera.jianmate.view.activity.BaseLoadingActivity
import com.almera.jianmate.view.component.decoration.LineDecoration

class AlmeraBiRemainingMoneyDetailActivity : BaseLoadingActivity() {
    /**
     * This is read by CoinLogClickListener through adapter.activity. A value of "JMTB" selects the
     * coin log id; any other value selects the cash log id.
     */
    lateinit var type: String
    override fun initData() {
        // The !! throws if the intent was not built with the "showtype" extra.
        type = intent.getStringExtra("showtype")!!
        reload()
    }

    override fun reload() {
        // The subscription is registered through addSubscription, so the base activity manages it.
        val request = ApiRequest2<CoinDetailListBean>(this@AlmeraBiRemainingMoneyDetailActivity,
            object : ApiSubscriber<CoinDetailListBean>(this@AlmeraBiRemainingMoneyDetailActivity) {
            override fun onNext(t: CoinDetailListBean?) {
                showContent()
                // This assumes the list already holds the CoinDetailAdapter set in
                // initContentViews, since it is cast without a check.
                val adapter =
                findViewById<RecyclerView>(R.id.list)!!.adapter
                (adapter as BaseQuickAdapter<CoinDetail, BaseViewHolder>).setNewData(t?.trans)
            }
        })
        // Only the area id is sent; type plays no part in the request.
        addSubscription(ApiClient.getInstance().getCoinDetails(request, MyApplication.areaId))
    }

    override fun initContentViews() {
        findViewById<RecyclerView>(R.id.list)!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.list)!!.addItemDecoration(
            LineDecoration(
                0, 0, 0, DimenUtils.dpIntToPx(1)
            )
        )

        // The adapter starts with no data; rows appear only after onNext calls setNewData.
        findViewById<RecyclerView>(R.id.list)!!.adapter =
            CoinDetailAdapter(this, R.layout.foot_coin_detail)
    }

    override fun onExtraLayoutReady() {
        loadingDialog.setTitle("余额明细")
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_coin_detail
    }

    override fun getExtraLayoutId(): Int {
        return R.layout.sub_toolbar
    }

    companion object {
        /**
         * This writes type under the same "showtype" key that initData requires.
         */
        fun createIntent(context: Context, type: String): Intent {
            val builder = IntentBuilder()
            builder.setTarget(context, AlmeraBiRemainingMoneyDetailActivity::class.java)
            builder.withString("showtype", type)
            return builder.build()
        }
    }
}
