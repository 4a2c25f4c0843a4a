/*
 * Shows the user's balance history as a list of coin or cash entries, chosen by the "showtype"
 * extra that newIntent puts on the intent. initData reads that extra into type and then calls
 * loadData, which requests coin details when type is "JMTB" and cash details otherwise. The
 * response's trans list is placed in the adapter built by initView. Each row shows the amount, an
 * expiry text and, for some limit types, a tappable label that opens ShowBrandActivity.
 */
package com.almera.jianmate.activity.personal

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.almera.jianmate.IntentBuilder
import com.almera.jianmate.MyApplication
import com.almera.jianmate.R
import com.almera.jianmate.activity.BaseLoadingActivity
import com.almera.jianmate.activity.expo.ShowBrandActivity
import com.almera.jianmate.core.api.ApiClient
import com.almera.jianmate.api.subscriber.ApiSubscriber2
import com.almera.jianmate.api.subscriber.RequestObserver
import com.almera.jianmate.component.decoration.LineDecoration
import com.almera.jianmate.model.response.user.CoinDetail
import com.almera.jianmate.model.response.user.CoinDetailListBean
import com.almera.jianmate.util.DimenUtil
import com.almera.jianmate.util.MoneyUtil

import kotlinx.android.synthetic.main.activity_jmt_bi_detail.*

/**
 * 余额明细
 */
class AlmeraBiRemainingMoneyDetailActivity : BaseLoadingActivity() {
    lateinit var type: String

    override fun getLayoutId(): Int {
        return R.layout.activity_jmt_bi_detail
    }

    override fun getBarLayoutId(): Int {
        return R.layout.layout_bar
    }

    // type must be assigned before loadData runs, because loadData picks the endpoint from it.
    override fun initData() {
        type = intent.getStringExtra("showtype")

        loadData()
    }

    override fun initTitle() {
        setBarTitle("余额明细")
    }

    override fun initView() {
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,  false)
        list.addItemDecoration(LineDecoration(0, 0, 0, DimenUtil.dp2px(1)))
        // The adapter starts empty; loadData later swaps in the response list, and its cast
        // depends on the adapter having exactly these type arguments.
        list.adapter = object : BaseQuickAdapter<CoinDetail, BaseViewHolder>(R.layout.item_jmt_remaining_money) {
            override fun convert(helper: BaseViewHolder?, item: CoinDetail?) {
                if (item != null) {
                    helper?.setText(R.id.value, MoneyUtil.format(item.value))
                    helper?.setText(R.id.time, item.expire_desc)
                    // This local shadows the activity's type field, so the field is read through
                    // this@AlmeraBiRemainingMoneyDetailActivity.
                    val type: TextView? = helper?.getView(R.id.type)
                    // setCompoundDrawables draws a drawable at its own bounds, so the next line
                    // gives the arrow a 6 by 11 dp size first.
                    val rightArrow = mContext.resources.getDrawable(R.drawable.ic_arrow_key_right)

                    rightArrow.setBounds(0, 0, DimenUtil.dp2px(6), DimenUtil.dp2px(11))
                    // limit_type 0 and any value other than 1 or 2 hide the label. 1 opens the
                    // brand screen with "ISMALL" and this screen's own type string. 2 opens it
                    // with "ISSHOP".
                    when(item.limit_type) {
                        0 -> {
                            type?.visibility = View.GONE
                        }
                        1 -> {
                            type?.visibility = View.VISIBLE
                            type?.text = item.limit_desc
                            type?.setCompoundDrawables(null, null, rightArrow, null)
                            type?.setOnClickListener {
                                // The log id follows the screen type: "JMTB" sends jmtcoin_log_id,
                                // and any other type sends jmtcash_log_id.
                                startActivity(ShowBrandActivity.newIntent(this@AlmeraBiRemainingMoneyDetailActivity,
                                        if ("JMTB" == this@AlmeraBiRemainingMoneyDetailActivity.type) item.jmtcoin_log_id else item.jmtcash_log_id, this@AlmeraBiRemainingMoneyDetailActivity.type, "ISMALL", ""))
                            }
                        }
                        2 -> {
                            type?.visibility = View.VISIBLE
                            type?.text = item.limit_desc
                            type?.setCompoundDrawables(null, null, rightArrow, null)
                            type?.setOnClickListener {
                                // Unlike case 1, the type string is not passed through. "JMTB"
                                // stays "JMTB", and every other value is sent as "JMTHB".
                                if ("JMTB" == this@AlmeraBiRemainingMoneyDetailActivity.type) {
                                    type.context?.startActivity(ShowBrandActivity.newIntent(this@AlmeraBiRemainingMoneyDetailActivity, item.jmtcoin_log_id, "JMTB", "ISSHOP", ""))
                                } else {
                                    type!!.context?.startActivity(ShowBrandActivity.newIntent(this@AlmeraBiRemainingMoneyDetailActivity, item.jmtcash_log_id, "JMTHB", "ISSHOP", ""))
                                }
                            }
                        }
                        else -> {
                            type?.visibility = View.GONE
                        }
                    }
                }
            }


        }
    }

    @SuppressLint("CheckResult")
    override fun loadData() {
        // One observer serves both endpoints. On each response it leaves the loading state and
        // replaces the list contents, so a repeated load shows fresh data instead of appending.
        val observable = RequestObserver(this, object : ApiSubscriber2<CoinDetailListBean>(this) {
            override fun onNext(t: CoinDetailListBean?) {
                showContent()
                val adapter = list.adapter as BaseQuickAdapter<CoinDetail, BaseViewHolder>

                adapter.setNewData(t?.trans)
            }
        })

        // The request is passed to addSubscription of the base activity. Only the exact string
        // "JMTB" selects the coin endpoint.
        if("JMTB" == type) {
            addSubscription(ApiClient.getInstance().getCoinDetail(observable, MyApplication.commonParam))
        } else {
            addSubscription(ApiClient.getInstance().getCashDetail(observable, MyApplication.commonParam))
        }
    }

    companion object {

        /**
         * The type given here is stored under "showtype", the key initData reads back.
         */
        fun newIntent(context: Context, type: String): Intent {
            val intentBuilder = IntentBuilder()

            intentBuilder.setClass(context, AlmeraBiRemainingMoneyDetailActivity::class.java)
            intentBuilder.putExtra("showtype", type)

            return intentBuilder.toIntent()
        }
    }
}
