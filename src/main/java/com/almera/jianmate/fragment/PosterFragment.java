/*
 * Shows a poster image from a URL in a borderless, see-through dialog with a save button, and
 * closes its host activity when the dialog goes away. The lifecycle methods depend on their order:
 * onAttach keeps the activity, and onCreateView inflates and binds the views. onViewCreated clears
 * the window background, onActivityCreated starts the Glide bitmap load and wires the save button,
 * and onResume adds the dismiss listener. The loaded bitmap is kept in a field so the save click
 * can write it to storage.
 */
package com.almera.jianmate.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtil;
import com.almera.jianmate.util.ImageSaveUtil;
import com.almera.jianmate.util.ToastUtil;

public class PosterFragment extends DialogFragment {

    /**
     * Created in onActivityCreated on the main thread, so its delayed posts run on that thread.
     */
    private Handler handler;
    // 记录activity
    private Activity activity;
    private Unbinder unbinder;
    SmartImageView mPosterImg;
    TextView mPosterSave;

    private Bitmap bitmap;

    public static PosterFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("posterUrl", url);
        PosterFragment fragment = new PosterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        // The key must match the one newInstance writes.
        String url = getArguments().getString("posterUrl");
        Glide.with(MyApplication.getAppContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                // mPosterImg is null after onDestroyView unbinds, so a load that finishes after
                // the view is gone is ignored.
                if (resource != null && mPosterImg != null) {
                    bitmap = resource;
                    // Get the ImageView layout
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPosterImg.getLayoutParams();
                    // The height is converted to dp, capped at 462 dp and converted back to
                    // pixels. For example, if pxToDp gives 600 the view gets dpToPx(462), while a
                    // result of 300 is kept as is.
                    int height = DimenUtil.pxToDp(bitmap.getHeight());
                    height = height > 462 ? 462 : height;
                    layoutParams.height = DimenUtil.dpToPx(height);
                    mPosterImg.setImageBitmap(bitmap);
                    mPosterImg.setLayoutParams(layoutParams);
                }
            }
        });

        mPosterSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty path counts as success and closes the dialog. Otherwise the
                // dialog stays open.
                String savePath = ImageSaveUtil.saveBitmap(getActivity(), bitmap);
                if (CheckUtil.isNotEmpty(savePath)) {
                    ToastUtil.show("保存至" + savePath);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in a field so the delayed dismiss callback can still finish the activity, because
        // getActivity() returns null once the fragment is detached.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 去除Dialog自带的Title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_poster, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After dismissal, the host activity is finished 50 ms later and the bitmap reference is
        // dropped.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 消失时，关闭所在Activity
                        activity.finish();
                        bitmap = null;
                    }
                }, 50);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 对话框背景透明
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
