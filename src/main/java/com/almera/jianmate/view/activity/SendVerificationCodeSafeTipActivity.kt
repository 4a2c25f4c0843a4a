/*
 * Shows a safety prompt with the phone number partly masked, and on tap opens
 * VerificationCodeActivity with phone, pageType and money. The lateinit fields are filled by
 * handleIntent from string extras that newIntent writes. Each read is non-null asserted, so a
 * missing extra throws. The activity registers with EventBus in initData and unregisters in
 * onDestroy. It closes itself when an SMS-code or verify-code success event arrives.
 */
package com.almera.jianmate.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.almera.jianmate.IntentBuilder
import com.almera.jianmate.R
import com.almera.jianmate.model.eventbus.websocket.GetSmsCodeSuccessEB
import com.almera.jianmate.model.eventbus.websocket.VerifyCodeSuccessEB
import com.almera.jianmate.util.CheckUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 发送验证码提示(跳转到验证码页面Activity)
 */
class SendVerificationCodeSafeTipActivity : BaseLoadingActivity() {

    lateinit var phone: String
    lateinit var bind: String
    private lateinit var pageType: String

    override fun initContentViews() {
        if (this.bind == null) this.bind = ""
        if (this.pageType == null) this.pageType = ""
        if (this.money == null) this.money = ""

        showContent()

        // 手机号中间四位以*号遮挡
        val cutPhone = StringBuilder()
        // Masking keeps the first three and last four characters, e.g. 13812345678 becomes
        // 138****5678. A number failing CheckUtil or shorter than seven characters leaves the
        // label empty.
        if (CheckUtil.isPhoneNumber(phone)) {
            if (phone!!.length >= 7) {
                cutPhone.append(phone!!.subSequence(0, 3)).append("****").append(phone!!.substring(phone!!.length - 4))
            }
        }

        findViewById<TextView>(R.id.withdrawSafeTipPhone)!!.text = cutPhone.toString()

        // Only the exact string "1" shows the extra tip text; any other bind value, empty
        // included, hides it.
        if ("1" == bind) {
            findViewById<TextView>(R.id.withdrawSafeTipTxt)!!.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.withdrawSafeTipTxt)!!.visibility = View.GONE
        }

        findViewById<TextView>(R.id.withdrawSafeTipSendCode)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The phone passed on here is the full, unmasked number; pageType and money pass
                // through unchanged.
                startActivity(VerificationCodeActivity.createIntent(this@SendVerificationCodeSafeTipActivity, phone, pageType, money))
            }
        })
    }

    override fun onExtraLayoutReady() {
        this.loadingDialog.setTitle("安全验证")
    }

    lateinit var money: String

    override fun getExtraLayoutId(): Int {
        return R.layout.v_header_document_normal_white
    }


    override fun getContentLayoutId(): Int {
        return R.layout.a_send_verification_code_safe_tip
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun reload() {

    }

    override fun handleIntent(intent: Intent) {
        this.phone = intent.getStringExtra("phone")!!
        this.bind = intent.getStringExtra("bind")!!
        this.pageType = intent.getStringExtra("pageType")!!
        this.money = intent.getStringExtra("money")!!
    }

    @Subscribe
    fun getCodeSuccess(eb: GetSmsCodeSuccessEB) {
        finish()
    }

    /**
     * Priority 1000 makes EventBus deliver this event before lower-priority subscribers on the
     * same posting thread.
     */
    @Subscribe(priority = 1000)
    fun onVerifyCodeSuccess(eb: VerifyCodeSuccessEB) {
        finish()
    }

    companion object {
        /**
         * The extra keys here must match the names handleIntent reads, or the non-null asserts
         * there throw.
         */
        fun newIntent(context: Context, phone: String, bind: String, pageType: String, money: String): Intent {
            val intentBuilder = IntentBuilder()
            intentBuilder.withString("phone", phone)
            intentBuilder.withString("bind", bind)
            intentBuilder.withString("pageType", pageType)
            intentBuilder.withString("money", money)
            intentBuilder.setTarget(context, SendVerificationCodeSafeTipActivity::class.java)
            return intentBuilder.build()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
