/*
 * Shows a bottom sheet of share options for a Share item handed over as JSON in the arguments. On
 * creation it reads the arguments and fills share.imgLogo, either by downloading wxa_img (or else
 * img) to a file in the background or, when neither URL is set, from the bundled logo. A friend or
 * poster tap runs at once when imgReady is set. Otherwise it shows a progress dialog and records
 * the choice in shareType, and the download listener carries that choice out when the file
 * arrives. Either share path opens ShareStyle1DescriptionFragment when the item needs a
 * description, or calls its shareTo directly, and then closes the sheet.
 */
package com.almera.jianmate.view.activity.share_style_one

import android.app.ProgressDialog
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.reflect.TypeToken
import com.almera.jianmate.MyApplication
import com.almera.jianmate.R
import com.almera.jianmate.model.enums.ShareStyle
import com.almera.jianmate.model.enums.ShareType
import com.almera.jianmate.model.eventbus.OnShareStyleOneFragmentDismissEB
import com.almera.jianmate.model.glidemodule.GlideApp
import com.almera.jianmate.model.response.Share
import com.almera.jianmate.util.CheckUtil
import com.almera.jianmate.util.JsonUtil
import com.almera.jianmate.util.ToastUtil
import com.almera.jianmate.view.activity.QCodeDialogFragment

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * Every listener and view lookup is set up in onActivityCreated, so the layout from onCreateView
 * must already exist by then.
 */
class ShareStyle1Fragment : BottomSheetDialogFragment() {

    /**
     * QR code value handed to QCodeDialogFragment by the QR button.
     */
    private var qrCode: String? = null
    /**
     * Second code; when empty, its button is hidden and nothing can open a dialog for it.
     */
    private var microQrCode: String? = null
    /**
     * Parsed once from the "share" argument; imgLogo is written into it by the image loading code
     * before any share path reads it.
     */
    private var share: Share? = null
    private var adContent: String? = null
    private var scene: String? = null
    /**
     * Created only on the first deferred tap; the download listener dismisses it whether the load
     * succeeds or fails.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Becomes true once imgLogo holds a bitmap: after a successful decode, after a failed load
     * (bundled logo), or at once when there is no URL. It decides whether a tap shares now or
     * waits.
     */
    private var imgReady: Boolean = false
    // Share action requested before the image was ready; run once loading finishes
    private var shareType: String? = null

    /**
     * Lazily builds the dialog once against the current activity and reuses it on later calls, so
     * repeated deferred taps show the same dialog.
     */
    private fun getProgressDialog(): ProgressDialog? {
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("请稍候...")
        }
        return progressDialog
    }

    companion object Factory {
        /**
         * The Bundle keys here must match the ones read in onActivityCreated; ad_content may be
         * null and is stored as-is under "adContent".
         */
        fun newInstance(code_qrcode: String, code_micro_qrcode: String, share: String, ad_content: String?, sc: String): ShareStyle1Fragment {
            val args = Bundle()
            args.putString("code_qrcode", code_qrcode)
            args.putString("code_micro_qrcode", code_micro_qrcode)
            args.putString("share", share)
            args.putString("sc", sc)
            args.putString("adContent", ad_content)
            val fragment = ShareStyle1Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs after onCreateView, which is why the view!! lookups below can find the inflated
     * buttons.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        qrCode = arguments?.getString("code_qrcode")
        microQrCode = arguments?.getString("code_micro_qrcode")
        val strShare = arguments?.getString("share")
        // TypeToken passes the full Share type to JsonUtil for deserialising.
        share = JsonUtil.fromJson<Share>(strShare, object : TypeToken<Share>(){}.type)
        adContent = arguments?.getString("adContent")
        scene = arguments?.getString("sc")
        // wxa_img has priority; img is only tried when wxa_img is empty.
        if (CheckUtil.isNotEmpty(share?.wxa_img)) {
            // Uses the application context, so the request is not tied to this fragment's
            // lifecycle. For the disk cache, the later DATA setting is the one Glide keeps, so the
            // raw downloaded bytes are cached and returned as a File.
            GlideApp.with(MyApplication.getInstance())
                    .asFile()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(share?.wxa_img)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : RequestListener<File> {
                        // Decodes the cached file into a bitmap for imgLogo. If the resource is
                        // null, imgReady stays false and later taps keep deferring.
                        override fun onResourceReady(resource: File?, model: Any, target: Target<File>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            if (resource != null) {
                                imgReady = true
                                share?.imgLogo = BitmapFactory.decodeFile(resource.absolutePath)
                            }
                            progressDialog?.dismiss()
                            // Only a tap made while the load was pending sets shareType. With no
                            // pending tap, this callback just marks the image ready.
                            if (shareType != null) {
                                // shareType is only ever set to "share_wechat_friend" or
                                // "share_poster" by the click handlers, so each value matches
                                // exactly one branch.
                                if (shareType!!.contains("share_wechat_friend")) {
                                    if (share != null) {
                                        if (share!!.isNeedDescription) {
                                            val fragment = ShareStyle1DescriptionFragment.newInstance(share!!, ShareType.WEICHAT.type, adContent, scene)
                                            val transaction = activity?.supportFragmentManager?.beginTransaction()
                                            transaction?.add(fragment, "ShareStyleOneDescriptionFragment")
                                            // The add is committed even if the activity state is
                                            // already saved, because this callback can arrive at
                                            // any point after the tap. The fragment is added by
                                            // tag alone, with no container view.
                                            transaction?.commitAllowingStateLoss()
                                        } else {
                                            ShareStyle1DescriptionFragment.shareTo(activity, ShareType.WEICHAT.type, share, adContent, scene)
                                        }
                                        // The sheet closes only after the share is handed off; a
                                        // null share leaves it open.
                                        dismiss()
                                    }
                                } else if (shareType!!.contains("share_poster")) {
                                    if (share != null) {
                                        if (share!!.isNeedDescription) {
                                            val fragment = ShareStyle1DescriptionFragment.newInstance(share!!, ShareType.POSTER.type, adContent, scene)
                                            val transaction = activity?.supportFragmentManager?.beginTransaction()
                                            transaction?.add(fragment, "ShareStyleOneDescriptionFragment")
                                            transaction?.commitAllowingStateLoss()
                                        } else {
                                            ShareStyle1DescriptionFragment.shareTo(activity, ShareType.POSTER.type, share, adContent, scene)
                                        }
                                        dismiss()
                                    }
                                }
                                // Clearing the pending action stops a later callback from sharing
                                // a second time.
                                shareType = null
                            }
                            // Returning true tells Glide the event is handled, so the target is
                            // not given the file; the future returned by submit() is not kept.
                            return true
                        }

                        // A failed download still marks the image ready and falls back to the
                        // bundled logo. A pending shareType is not acted on here, but the user's
                        // next tap shares straight away because imgReady is now true.
                        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<File>, isFirstResource: Boolean): Boolean {
                            imgReady = true
                            share?.imgLogo = BitmapFactory.decodeResource(MyApplication.getInstance().resources, R.drawable.share_jianmate)
                            // The toast is posted through the view so it runs on the UI thread; if
                            // the view is already gone, no toast is shown.
                            view?.post {
                                ToastUtil.show("图片下载失败")
                            }
                            progressDialog?.dismiss()
                            // Returning false leaves Glide's normal failure handling on the target
                            // in place.
                            return false
                        }
                    })
                    .submit()
        } else if (CheckUtil.isNotEmpty(share?.img)) {
            // Same load and listener logic as the wxa_img branch, but fed from share.img.
            GlideApp.with(MyApplication.getInstance())
                    .asFile()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(share?.img)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(object : RequestListener<File> {
                        override fun onResourceReady(resource: File?, model: Any, target: Target<File>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            if (resource != null) {
                                imgReady = true
                                share?.imgLogo = BitmapFactory.decodeFile(resource.absolutePath)
                            }
                            progressDialog?.dismiss()
                            if (shareType != null) {
                                if (shareType!!.contains("share_wechat_friend")) {
                                    if (share != null) {
                                        if (share!!.isNeedDescription) {
                                            val fragment = ShareStyle1DescriptionFragment.newInstance(share!!, ShareType.WEICHAT.type, adContent, scene)
                                            val transaction = activity?.supportFragmentManager?.beginTransaction()
                                            transaction?.add(fragment, "ShareStyleOneDescriptionFragment")
                                            transaction?.commitAllowingStateLoss()
                                        } else {
                                            ShareStyle1DescriptionFragment.shareTo(activity, ShareType.WEICHAT.type, share, adContent, scene)
                                        }
                                        dismiss()
                                    }
                                } else if (shareType!!.contains("share_poster")) {
                                    if (share != null) {
                                        if (share!!.isNeedDescription) {
                                            val fragment = ShareStyle1DescriptionFragment.newInstance(share!!, ShareType.POSTER.type, adContent, scene)
                                            val transaction = activity?.supportFragmentManager?.beginTransaction()
                                            transaction?.add(fragment, "ShareStyleOneDescriptionFragment")
                                            transaction?.commitAllowingStateLoss()
                                        } else {
                                            ShareStyle1DescriptionFragment.shareTo(activity, ShareType.POSTER.type, share, adContent, scene)
                                        }
                                        dismiss()
                                    }
                                }
                                shareType = null
                            }
                            return true
                        }

                        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<File>, isFirstResource: Boolean): Boolean {
                            imgReady = true
                            share?.imgLogo = BitmapFactory.decodeResource(MyApplication.getInstance().resources, R.drawable.share_jianmate)
                            view?.post {
                                ToastUtil.show("图片下载失败")
                            }
                            progressDialog?.dismiss()
                            return false
                        }
                    })
                    .submit()
        } else {
            // No remote image: fall back to the bundled logo
            imgReady = true
            share?.imgLogo = BitmapFactory.decodeResource(MyApplication.getInstance().resources, R.drawable.share_jianmate)
        }
        // Example: a tap while the download is still running shows the dialog and stores
        // "share_wechat_friend". When the file arrives, the listener dismisses the dialog, runs
        // this same friend branch and clears shareType.
        view!!.findViewById<TextView>(R.id.share_wechat_friend)!!.setOnClickListener {
            if (imgReady) {
                if (share != null) {
                    if (share!!.isNeedDescription) {
                        val fragment = ShareStyle1DescriptionFragment.newInstance(share!!, ShareType.WEICHAT.type, adContent, scene)
                        val transaction = activity?.supportFragmentManager?.beginTransaction()
                        transaction?.add(fragment, "ShareStyleOneDescriptionFragment")
                        transaction?.commitAllowingStateLoss()
                    } else {
                        ShareStyle1DescriptionFragment.shareTo(activity, ShareType.WEICHAT.type, share, adContent, scene)
                    }
                    dismiss()
                }
            } else {
                getProgressDialog()
                progressDialog?.show()
                // A later tap on the poster button overwrites this value, so only the last
                // requested action runs.
                shareType = "share_wechat_friend"
            }
        }
        // Mirrors the friend button but passes ShareType.POSTER.type through both paths.
        view!!.findViewById<TextView>(R.id.share_poster)!!.setOnClickListener {
            if (imgReady) {
                if (share != null) {
                    if (share!!.isNeedDescription) {
                        val fragment = ShareStyle1DescriptionFragment.newInstance(share!!, ShareType.POSTER.type, adContent, scene)
                        val transaction = activity?.supportFragmentManager?.beginTransaction()
                        transaction?.add(fragment, "ShareStyleOneDescriptionFragment")
                        transaction?.commitAllowingStateLoss()
                    } else {
                        ShareStyle1DescriptionFragment.shareTo(activity, ShareType.POSTER.type, share, adContent, scene)
                    }
                    dismiss()
                }
            } else {
                getProgressDialog()
                progressDialog?.show()
                shareType = "share_poster"
            }
        }
        // QR sharing does not depend on imgReady, so it works while the image is still loading.
        view!!.findViewById<TextView>(R.id.share_qr_code)!!.setOnClickListener {
            showQCodeDialog(qrCode)
        }
        // The button's visibility is set on every creation, so it always matches the current
        // microQrCode argument.
        if (CheckUtil.isEmpty(microQrCode)) {
            view!!.findViewById<TextView>(R.id.share_wechat_code)!!.visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.share_wechat_code)!!.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.share_wechat_code)!!.setOnClickListener {
                showQCodeDialog(microQrCode)
            }
        }
        view!!.findViewById<TextView>(R.id.share_exit)!!.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Shows the QR dialog on the activity's fragment manager rather than as a child, so it stays
     * up after this sheet is dismissed.
     */
    private fun showQCodeDialog(url: String?) {
        val dialogFragment = QCodeDialogFragment.newInstance(url, ShareStyle.SHARE_STYLE_ONE.style)
        // Throws when the fragment has no activity, before anything is shown.
        val fragmentManager = activity?.supportFragmentManager ?: throw NullPointerException()
        dialogFragment.show(fragmentManager, "QCodeDialogFragment")
        dismiss()
    }

    /**
     * Any detach counts: a share hand-off, the exit button, a QR dialog or the activity going
     * away. Each one posts the event, always with true.
     */
    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().post(OnShareStyleOneFragmentDismissEB(true))
    }

    /**
     * The layout must contain share_wechat_friend, share_poster, share_qr_code, share_wechat_code
     * and share_exit, because onActivityCreated looks each one up with !!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_style_one, container, false)
    }

}
