/*
 * Shows a share poster for the share described by the JSON extra and lets the user save it or
 * share it to WeChat. initData parses the Share, asks the API for a poster (a live-room request
 * when shareFrom is SHARE_FROM_LIVE, otherwise a generic one), and loadPosterImage downloads the
 * returned picture to a file through Glide. PosterLoadListener stores that file and its decoded
 * bitmap on the activity and the Share, then sets posterReady. The save and share buttons act only
 * once posterReady is true. A posted runnable sizes the image against the scroll container and
 * places the close button.
 */
package com.almera.jianmate.view.activity.share_style_one

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.almera.jianmate.IntentBuilder
import com.almera.jianmate.MyApplication
import com.almera.jianmate.R
import com.almera.jianmate.core.api.ApiClient
import com.almera.jianmate.core.api.request.ApiCallback
import com.almera.jianmate.core.api.request.ApiRequest
import com.almera.jianmate.model.glidemodule.GlideApp
import com.almera.jianmate.model.response.Poster
import com.almera.jianmate.model.response.Share
import com.almera.jianmate.util.CheckUtil
import com.almera.jianmate.util.ImageUtils
import com.almera.jianmate.util.JsonUtil
import com.almera.jianmate.util.ToastUtil
import com.almera.jianmate.util.WeChatShareUtil
import com.almera.jianmate.util.screen.StatusBarUtil
import com.almera.jianmate.view.activity.BaseActivity
import com.almera.jianmate.view.component.SmartImageView
import com.almera.jianmate.viewmodel.live.LiveViewModel
import java.io.File

class ShareStyle1PosterActivity : BaseActivity() {
    /**
     * Parsed from shareString in initData. Its imgLogo is replaced with the decoded poster bitmap,
     * so the WeChat share calls receive the poster.
     */
    private var share: Share? = null
    /**
     * Set by PosterLoadListener and read by the click handlers. Volatile makes the write visible
     * to whichever thread reads it next.
     */
    @Volatile
    private var posterReady: Boolean = false
    /**
     * Poster file from Glide, kept with the DATA disk cache strategy. copyFileToAlbum copies it
     * when the user saves.
     */
    private var posterFile: File? = null

    private var adContent: String? = null

    private lateinit var shareString: String

    companion object {
        /**
         * Packs the share JSON, the ad text and the scene code under the keys "shareString",
         * "adContent" and "extra_sc". initData reads the first two back.
         */
        fun newIntent(context: Context, shareString: String, adContent: String?, sceneCode: String?): Intent {
            val builder = IntentBuilder()
                    .setTarget(context, ShareStyle1PosterActivity::class.java)
                    .withString("shareString", shareString)
                    .withString("adContent", adContent)
                    .withString("extra_sc", sceneCode)
            return builder.build()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_share_poster_1
    }

    override fun initView() {
        StatusBarUtil.setDisplayCutoutMode(this)

        // Tapping the background or the close icon finishes the activity.
        findViewById<SmartImageView>(R.id.share_poster_bg)!!.setOnClickListener {this.finish() }
        findViewById<ImageView>(R.id.share_poster_close)!!.setOnClickListener { this.finish() }

    }

    override fun initData() {
        // A missing extra becomes an empty string, so the lateinit field is always initialized
        // before it is parsed.
        shareString = intent.getStringExtra("shareString") ?: ""
        adContent = intent.getStringExtra("adContent")
        share = JsonUtil.fromJson(shareString, Share::class.java)
        // The poster request starts before the buttons are bound. Until the poster arrives, each
        // button shows the same toast that requestPoster shows.
        requestPoster()
        bindShareButtons()
    }

    private fun bindShareButtons() {
        findViewById<TextView>(R.id.share_poster_save)!!.setOnClickListener {
            if (posterReady) {
                ImageUtils.copyFileToAlbum(posterFile)
            } else {
                ToastUtil.show(this, "海报生成中")
            }
        }

        // scene 0: chat session
        findViewById<TextView>(R.id.share_poster_weichart)!!.setOnClickListener {
            if (posterReady) {
                // The third argument selects the WeChat scene (0 here, 1 in the next handler). The
                // activity closes once the share call returns.
                WeChatShareUtil.shareToWeChat(this, share, 0, sceneCode, adContent, 1)
                this.finish()
            } else {
                ToastUtil.show(this, "海报生成中")
            }

        }

        // scene 1: moments timeline
        findViewById<TextView>(R.id.share_weichart_comment)!!.setOnClickListener {
            if (posterReady) {
                WeChatShareUtil.shareToWeChat(this, share, 1, sceneCode, adContent, 1)
                this.finish()
            } else {
                ToastUtil.show(this, "海报生成中")
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Full-screen setup runs before super.onCreate, ahead of anything the base class does.
        StatusBarUtil.setFullScreen(this)
        super.onCreate(savedInstanceState)
    }

    private fun requestPoster() {
        ToastUtil.show(this, "海报生成中")
        // Live shares carry room, video, view count and user in extraData, which is parsed into
        // ShareExtraData. Other shares send sku id, description and code.
        if ("SHARE_FROM_LIVE" == share?.shareFrom) {
            val data = JsonUtil.fromJson(share?.extraData, LiveViewModel.ShareExtraData::class.java)
            ApiClient.getInstance().getPosterWithParams(ApiRequest(object : ApiCallback<Poster>() {
                override fun onNext(poster: Poster?) {
                    loadPosterImage(poster)
                }

                override fun onError(e: Throwable?) {
                    ToastUtil.show(this@ShareStyle1PosterActivity, "海报生成失败")
                }
            }), data.roomId, data.videoId, data?.viewNum, data.userId, sceneCode)
        } else {
            ApiClient.getInstance().getPosterByArgs(ApiRequest(object : ApiCallback<Poster>() {
                override fun onNext(poster: Poster?) {
                    loadPosterImage(poster)
                }

                override fun onError(e: Throwable) {
                    ToastUtil.show(this@ShareStyle1PosterActivity, "海报生成失败")
                }
            }), share?.shareSkuId, share?.description, if (CheckUtil.isNotEmpty(share?.code)) {
                share?.code
            } else {
                ""
            }, sceneCode)
        }
    }

    private fun loadPosterImage(poster: Poster?) {
        // The application context ties the request to the app rather than this activity. asFile()
        // plus submit() downloads the picture to a file without binding it to any view.
        GlideApp.with(MyApplication.getInstance())
                .asFile()
                .load(poster?.pic)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(PosterLoadListener(this)).submit()
    }

    /**
     * Receives the Glide result and hands UI work to the main thread through the runnables below.
     */
    class PosterLoadListener internal constructor(private val activity: ShareStyle1PosterActivity) : RequestListener<File> {

        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<File>?, isFirstResource: Boolean): Boolean {
            activity.runOnUiThread(LoadFailedRunnable(this))
            // Returning false lets Glide continue its normal failure handling after the toast is
            // queued.
            return false
        }

        override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            if (resource != null) {
                // The file and the bitmap are stored before posterReady becomes true. A button
                // that sees the flag therefore also finds the file and the Share's imgLogo.
                activity.posterFile = resource
                activity.getShare()?.imgLogo = BitmapFactory.decodeFile(resource.absolutePath)
                activity.posterReady = true
                // Posting to the image view runs the layout step on the UI thread, using the
                // scroll view's measured size.
                activity.findViewById<SmartImageView>(R.id.share_poster_pic)!!.post(UpdatePosterLayoutRunnable(this))
            } else {
                activity.runOnUiThread(EmptyFileRunnable(this))
            }
            // Returning true marks the resource as handled, so Glide does not pass it on to the
            // target.
            return true
        }

        private class EmptyFileRunnable internal constructor(private val listener: PosterLoadListener) : Runnable {
            override fun run() {
                ToastUtil.show(listener.activity, "海报生成失败")
            }
        }

        // Sizes and scales the poster image to fit the scroll container
        private class UpdatePosterLayoutRunnable internal constructor(private val listener: PosterLoadListener) : Runnable {
            /**
             * Example with a 1080×1600 container. A 720×1000 image fits both ways, so it is shown
             * with CENTER. A 1440×1800 image scales by 0.75 to 1350, which is under 1600, so
             * FIT_CENTER. A 1440×2400 image scales to 1800, so FIT_XY at 1800 tall, which the
             * scroll view can scroll.
             */
            override fun run() {
                val imageLayout = listener.activity.findViewById<SmartImageView>(R.id.share_poster_pic)!!.layoutParams
                val maxWidth = listener.activity.findViewById<ScrollView>(R.id.sharePosterScrollPoster)!!.measuredWidth
                val maxHeight = listener.activity.findViewById<ScrollView>(R.id.sharePosterScrollPoster)!!.measuredHeight
                if (listener.activity.getShare()?.imgLogo?.width!! < maxWidth && listener.activity.getShare()?.imgLogo?.height!! < maxHeight) {
                    listener.activity.findViewById<SmartImageView>(R.id.share_poster_pic)!!.scaleType = ImageView.ScaleType.CENTER
                    imageLayout.height = maxHeight
                    // The close button is positioned only in the two branches where the displayed
                    // image is shorter than the container.
                    listener.setCloseMargin(maxHeight, listener.activity.getShare()?.imgLogo?.height!!)
                } else {
                    val scaleRatio = maxWidth.toFloat() / listener.activity.getShare()?.imgLogo?.width!!
                    val scaleHeight = (scaleRatio * listener.activity.getShare()?.imgLogo?.height!!).toInt()
                    if (scaleHeight < maxHeight) {
                        listener.activity.findViewById<SmartImageView>(R.id.share_poster_pic)!!.scaleType = ImageView.ScaleType.FIT_CENTER
                        imageLayout.height = maxHeight
                        listener.setCloseMargin(maxHeight, scaleHeight)
                    } else {
                        listener.activity.findViewById<SmartImageView>(R.id.share_poster_pic)!!.scaleType = ImageView.ScaleType.FIT_XY
                        imageLayout.height = scaleHeight
                    }
                }
                // The width always matches the parent; only the height depends on the branch
                // taken.
                imageLayout.width = ViewGroup.LayoutParams.MATCH_PARENT
                listener.activity.findViewById<SmartImageView>(R.id.share_poster_pic)!!.layoutParams = imageLayout
                listener.activity.findViewById<SmartImageView>(R.id.share_poster_pic)!!.setImageBitmap(listener.activity.getShare()?.imgLogo)
            }
        }

        private class LoadFailedRunnable internal constructor(private val listener: PosterLoadListener) : Runnable {
            override fun run() {
                ToastUtil.show(listener.activity, "海报生成失败")
            }
        }

        // Places the close button relative to the displayed image height and shows it
        private fun setCloseMargin(maxHeight: Int, imgHeight: Int) {
            // gap is the empty space above and below an image centered vertically. For 1600 and
            // 1000 the gap is 300, so the bottom margin is 1300, which reaches the image's top
            // edge measured from the container bottom.
            val gap = (maxHeight - imgHeight) / 2.0f
            val closeLayout = activity.findViewById<ImageView>(R.id.share_poster_close)!!.layoutParams
            (closeLayout as ViewGroup.MarginLayoutParams).bottomMargin = (maxHeight - gap).toInt()
            activity.findViewById<ImageView>(R.id.share_poster_close)!!.layoutParams = closeLayout
            activity.findViewById<ImageView>(R.id.share_poster_close)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Accessor used by the nested listener and runnables to reach the Share and its imgLogo.
     */
    fun getShare(): Share? {
        return share
    }
}
