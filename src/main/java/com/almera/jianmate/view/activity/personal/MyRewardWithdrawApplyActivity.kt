/*
 * Runs the reward withdrawal application screen. It reads the commission amount, phone and mall id
 * from the launching intent and passes them to MyRewardWithdrawViewModel through
 * startWithdrawFlow. After that it only renders what the view model publishes. withdrawResult
 * fills the agreement and bound-account fields or shows the empty state, and availableAmount draws
 * the amount. Both tipMessage and maxMoney write into the same withdrawConstraint view, so
 * whichever emits last decides what that line shows. The agree checkbox flips isVerified on the
 * view model and asks it to recompute the submit state.
 */
package com.almera.jianmate.view.activity.personal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import com.almera.jianmate.IntentBuilder
import com.almera.jianmate.R
import com.almera.jianmate.databinding.ActivityMyRewardWithdrawApplyBinding
import com.almera.jianmate.util.AppHelper
import com.almera.jianmate.util.CheckUtil
import com.almera.jianmate.util.JsonUtil
import com.almera.jianmate.view.activity.BaseLoadingActivity
import com.almera.jianmate.view.component.SpanTextView
import com.almera.jianmate.viewmodel.person.MyRewardWithdrawViewModel

class MyRewardWithdrawApplyActivity : BaseLoadingActivity() {

    private var mallId: String? = null

    private lateinit var binding: ActivityMyRewardWithdrawApplyBinding
    private lateinit var viewModel: MyRewardWithdrawViewModel

    private lateinit var commissionAmount: String
    lateinit var phone: String

    override fun getContentLayoutId() = R.layout.activity_my_reward_withdraw_apply

    override fun getExtraLayoutId() = R.layout.loading_common_layout

    override fun onExtraLayoutReady() {
        loadingDialog.setTitle("提现申请")
    }

    override fun initContentViews() {
        binding = AppHelper.bindDataBinding(contentView)
        binding.withdrawApplyConfirm.text = "下一步"
    }

    override fun handleIntent(intent: Intent) {
        // A missing extra makes the non-null cast throw, while mall_id below may stay null.
        commissionAmount = intent.getStringExtra("commissionAmount") as String
        phone = intent.getStringExtra("phone") as String
        mallId = intent.getStringExtra("mall_id")
    }

    override fun initData() {
        viewModel = AppHelper.getActivityViewModel(this, MyRewardWithdrawViewModel::class.java)
        // Fall back to empty values when the intent extras were not applied
        if (!this::commissionAmount.isInitialized) {
            commissionAmount = ""
        }
        if (!this::phone.isInitialized) {
            phone = ""
        }
        // The flow is started before the binding gets the view model, so the observers registered
        // below attach to the same instance.
        viewModel.startWithdrawFlow(phone,mallId,commissionAmount)
        binding.viewModel = viewModel
        binding.withdrawApplyCheck.setOnClickListener {
            // The selected state mirrors the view model flag, and updateSubmitState runs after
            // every toggle so the submit state follows the checkbox.
            viewModel.isVerified = !viewModel.isVerified
            binding.withdrawApplyCheck.isSelected = viewModel.isVerified
            viewModel.updateSubmitState()
        }
        viewModel.withdrawResult.observe(this, Observer {
            // A null result switches the whole screen to the empty state instead of filling the
            // fields.
            if (it != null) {
                showContent()
                binding.withdrawClause.text = it.agreement
                // Only the exact string "1" counts as bound. A null wxpay_account falls to the
                // else branch through the safe call.
                if ("1" == it.wxpay_account?.bind) {
                    binding.withdrawRealName.text = it.wxpay_account.true_name
                    binding.withdrawWeichart.text = it.wxpay_account.name
                    binding.withdrawWeichart.setTextColor(Color.parseColor("#2C2C2D"))
                    binding.withdrawWeichart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_triangle_down, 0)
                } else {
                    binding.withdrawRealName.text = "暂无"
                    binding.withdrawWeichart.text = "去授权"
                    binding.withdrawWeichart.setTextColor(Color.parseColor("#B1B1B1"))
                    binding.withdrawWeichart.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_right, 0, R.drawable.icon_triangle_down, 0)
                }
            } else {
                showEmpty()
            }
        })
        viewModel.availableAmount.observe(this, Observer {
            // The text is reset to the currency prefix first, so each emission redraws the amount
            // after it and does not build on the previous one.
            binding.withdrawApplyAmount.text = "¥ "
            val builder: SpanTextView.SpanBuilder = binding.withdrawApplyAmount.newSpanBuilder(JsonUtil.formatDouble(it))
            builder.absoluteSizeSpan(36, true)
            builder.appendToView()
        })
        viewModel.tipMessage.observe(this, Observer {
            if (CheckUtil.isNotEmpty(it)) {
                binding.withdrawConstraint.visibility = View.VISIBLE
                binding.withdrawConstraint.text = it
                binding.withdrawConstraint.setTextColor(Color.parseColor("#F13547"))
            } else {
                binding.withdrawConstraint.visibility = View.GONE
            }
        })
        viewModel.maxMoney.observe(this, Observer {
            binding.withdrawConstraint.visibility = View.VISIBLE
            binding.withdrawConstraint.text = "当日累计限额"
            // The label is grey when withdrawal is allowed and red otherwise, while the limit
            // figure appended after it is always red.
            if (viewModel.isCanWithdraw) {
                binding.withdrawConstraint.setTextColor(Color.parseColor("#B1B1B1"))
            } else {
                binding.withdrawConstraint.setTextColor(Color.parseColor("#F13547"))
            }
            val builder = binding.withdrawConstraint.newSpanBuilder(it)
            builder.foregroundColor(Color.parseColor("#F13547"))
            builder.appendToView()
            binding.withdrawConstraint.newSpanBuilder("元").appendToView()
        })

    }

    companion object {
        /**
         * These keys must match the ones read in handleIntent.
         */
        fun getStartIntent(context: Context, commissionAmount: String, phone: String, mall_id: String): Intent {
            val builder = IntentBuilder()
            builder.withString("commissionAmount", commissionAmount)
            builder.withString("phone", phone)
            builder.withString("mall_id", mall_id)
            builder.setTarget(context, MyRewardWithdrawApplyActivity::class.java)
            return builder.build()
        }
    }

    override fun reload() {
    }
}
