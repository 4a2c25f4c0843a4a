/*
 * A dialog that lets the user edit a share's description, prefilled from the share's name and
 * capped at 40 characters, then sends the share on by type. newInstance packs the share, type, ad
 * content and scene into the arguments, and onCreate reads them back under the same keys.
 * onActivityCreated wires the views that onCreateView binds. Confirm stores the text as the
 * description and calls shareTo, which hands off to WeChat or opens the poster activity. Every
 * detach posts a dismissal event on the default EventBus.
 */
package com.almera.jianmate.view.activity.share_style_one

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.almera.jianmate.R
import com.almera.jianmate.model.enums.ShareType
import com.almera.jianmate.model.eventbus.OnShareStyleOneFragmentDismissEB
import com.almera.jianmate.model.response.Share
import com.almera.jianmate.util.CheckUtil
import com.almera.jianmate.util.DimenUtils
import com.almera.jianmate.util.JsonUtil
import com.almera.jianmate.util.WeChatShareUtil

import org.greenrobot.eventbus.EventBus

/**
 * 描述的dialog
 */
class ShareStyle1DescriptionFragment : DialogFragment() {

    @BindView(R.id.share_desc_input)
    @JvmField
    var mShareDescInput: EditText? = null

    @BindView(R.id.share_desc_count)
    @JvmField
    var mShareDescCount: TextView? = null

    @BindView(R.id.share_desc_cancel)
    @JvmField
    var mShareDescCancel: TextView? = null

    @BindView(R.id.share_desc_confirm)
    @JvmField
    var mShareDescConfirm: TextView? = null

    private var shareType: String? = null
    /**
     * Null when the arguments hold no "share"; onActivityCreated then closes the dialog and its
     * host.
     */
    private var share: Share? = null
    private var adContent: String? = null
    private var scene: String? = null
    private var unbinder: Unbinder? = null
    /**
     * Set in onAttach and used to finish the host on cancel or when the share is missing.
     */
    private var activity: Activity? = null

    /**
     * Makes the field focusable, focuses it and asks for the soft keyboard with SHOW_IMPLICIT (1);
     * it runs from the show listener, once the dialog is on screen.
     */
    private fun showInputMethod(text: EditText?) {
        text?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            val inputManager = text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(text, 1)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no share there is nothing to describe, so the wiring below is skipped.
        if (share == null) {
            dismiss()
            activity?.finish()
            return
        }
        dialog?.setOnShowListener { showInputMethod(mShareDescInput) }
        mShareDescCount!!.text = "0/40"
        mShareDescCancel!!.setOnClickListener {
            dismiss()
            activity?.finish()
        }
        val name = share!!.name
        // A 12-character name fills the field, puts the cursor after its last character and shows
        // "12/40".
        if (CheckUtil.isNotEmpty(name)) {
            mShareDescInput!!.setText(name)
            mShareDescInput!!.setSelection(name.length)
            mShareDescCount!!.text = "${name.length}/40"
        }
        // The filter is installed after the prefill, so it limits only later edits, not the name
        // set above.
        mShareDescInput!!.filters = arrayOf(InputFilter.LengthFilter(40))
        mShareDescInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Runs after every edit, so typing a 7th character shows "7/40".
            override fun afterTextChanged(s: Editable) {
                mShareDescCount!!.text = "${s.length}/40"
            }
        })
        mShareDescConfirm!!.setOnClickListener {
            // The typed text is written into the shared Share object itself before it is passed
            // on.
            share!!.apply {
                description = mShareDescInput!!.text.toString()
                // getActivity() is the host, which shareTo may finish.
                shareTo(getActivity(), shareType, this, adContent, scene)
                dismiss()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the context is not an Activity.
        activity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Defaults to "", which matches neither type in shareTo, so confirm then only
            // dismisses.
            shareType = arguments!!.getString("share_type", "")
            share = arguments!!.getParcelable("share")
            adContent = arguments!!.getString("adContent")
            scene = arguments!!.getString("sc")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before the content is shown for the title bar to be dropped.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.share_style1_dialog_description, container, false).also {
            // The binder is kept so onDestroyView can release the views.
            unbinder = ButterKnife.bind(this, it)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder!!.unbind()
    }

    override fun onDetach() {
        super.onDetach()
        // Posted with true on every detach, whether the user confirmed or cancelled.
        EventBus.getDefault().post(OnShareStyleOneFragmentDismissEB(true))
    }

    override fun onStart() {
        super.onStart()
        // Full screen width by 356dp; set in onStart, when the dialog window exists.
        dialog?.window?.setLayout(DimenUtils.getScreenWidth(), DimenUtils.dpIntToPx(356))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        /**
         * The WeChat and poster branches both finish the activity; any other type does nothing.
         */
        fun shareTo(activity: Activity?, shareType: String?, share: Share?, adContent: String?, scene: String?) {
            if (ShareType.WEICHAT.type == shareType) {
                WeChatShareUtil.shareToWeChat(activity, share, 0, scene, adContent, 0)
                activity?.finish()
            } else if (ShareType.POSTER.type == shareType) {
                // Clears the logo on the caller's share before serializing, so the poster
                // activity's JSON has no logo.
                share?.imgLogo = null
                if (activity != null) {
                    val json = JsonUtil.toJson(share)
                    activity.startActivity(ShareStyle1PosterActivity.newIntent(activity, json, adContent, scene))
                }
                activity?.finish()
            }
        }

        /**
         * The keys here must match those read in onCreate.
         */
        fun newInstance(share: Share, shareType: String, adContent: String?, scene: String?): ShareStyle1DescriptionFragment {
            return ShareStyle1DescriptionFragment().apply {
                arguments = Bundle().apply {
                    putString("share_type", shareType)
                    putParcelable("share", share)
                    putString("adContent", adContent)
                    putString("sc", scene)
                }
            }
        }
    }
}
