/*
 * Shows ShareStyle1Fragment over a full-screen activity and closes the activity once that fragment
 * is gone. initData registers on EventBus and reads the share JSON, QR code link, mini-program
 * code link and ad text from the intent. It then adds the fragment by tag only. When an
 * OnShareStyleOneFragmentDismissEB with isChange arrives and the fragment manager holds no
 * fragments, the activity finishes. Registration in initData is paired with unregistration in
 * onDestroy.
 */
package com.almera.jianmate.view.activity.share_style_one

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.almera.jianmate.IntentBuilder
import com.almera.jianmate.R
import com.almera.jianmate.model.eventbus.OnShareStyleOneFragmentDismissEB
import com.almera.jianmate.model.response.Share
import com.almera.jianmate.util.CheckUtil
import com.almera.jianmate.util.JsonUtil
import com.almera.jianmate.util.screen.StatusBarUtil
import com.almera.jianmate.view.activity.BaseLoadingActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ShareStyle1Activity : BaseLoadingActivity() {

    /**
     * A named TypeToken subclass keeps the generic type Share available to Gson at runtime.
     */
    class ShareTypeToken : TypeToken<Share>()

    lateinit var share: String
    private lateinit var code_qrcode: String
    private lateinit var code_micro_qrcode: String
    private var adContent: String? = null

    override fun initData() {
        EventBus.getDefault().register(this)
        share = intent.getStringExtra("share") as String// 分享的对象

        code_qrcode = intent.getStringExtra("code_qrcode") as String//二维码链接

        code_micro_qrcode = intent.getStringExtra("code_micro_qrcode") as String//小程序码链接

        adContent = intent.getStringExtra("adContent")

        val shareBean = JsonUtil.fromJson<Share>(this.share, ShareTypeToken().type)
        if (!this::code_micro_qrcode.isInitialized) {
            code_micro_qrcode = ""
        }
        val shareStyleOneFragment = ShareStyle1Fragment.newInstance(code_qrcode,code_micro_qrcode, share,adContent, sceneCode)

        // 打开分享窗口
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The fragment is added with a tag but no container view id, so it is not placed inside
        // this activity's layout.
        fragmentTransaction.add(shareStyleOneFragment, "ShareStyleOneFragment")
        // This commits even after state has been saved, at the cost that the transaction may be
        // lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun initContentViews() {
        showContent()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_share_style_one_layout
    }

    override fun getExtraLayoutId(): Int {
        return -1
    }

    override fun onExtraLayoutReady() {
    }

    override fun reload() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called ahead of super.onCreate so the window is full screen before the base activity's
        // own creation work runs.
        StatusBarUtil.setFullScreen(this) // 全屏
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With no threadMode given, EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    fun onFragmentDismissListener(eb: OnShareStyleOneFragmentDismissEB) {
        if (eb.isChange) {
            val supportFragmentManager = supportFragmentManager
            // The activity finishes only when no fragments remain, so a change event while another
            // fragment is still attached keeps it open.
            if (CheckUtil.isEmpty(supportFragmentManager.fragments)) {
                finish()
            }
        }
    }

    companion object companion {
        /**
         * The keys share, code_qrcode, code_micro_qrcode and adContent match those read in
         * initData.
         */
        fun createIntent(context: Context, share: String, code_qrcode: String,code_micro_qrcode:String, adContent: String, sc: String): Intent {
            val builder = IntentBuilder()
            builder.setTarget(context, ShareStyle1Activity::class.java)
            builder.withString("share", share)// 分享的对象
            builder.withString("code_qrcode", code_qrcode)//二维码链接
            builder.withString("code_micro_qrcode", code_micro_qrcode)//小程序码链接
            builder.withString("adContent", adContent)
            builder.withString("extra_sc", sc)
            return builder.build()
        }
    }

}
