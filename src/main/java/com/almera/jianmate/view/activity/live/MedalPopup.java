/*
 * Shows one medal with its image and name and lets the user claim it. The claim button calls
 * verifySignedAction with the room id and medal id and hands the result to MedalReceiveSubscriber.
 * That subscriber updates the public medal and received fields and calls playReceiveAnimation. The
 * animation hides the container and close button and shrinks the medal to half size; flyToCorner
 * then moves it toward the screen's left edge and downward before dismissing the popup. initView
 * runs in the constructor, so the views are ready before any result arrives.
 */
package com.almera.jianmate.view.activity.live;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.response.live.VideoLiveRoomInfo;
import com.almera.jianmate.util.ClickThrottle;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.CustomPopupWindow;
import com.almera.jianmate.view.component.SmartImageView;

public class MedalPopup extends CustomPopupWindow {

    /**
     * Must be a BaseActivity, since the claim request casts it to one.
     */
    private Context context;

    /**
     * Set to true by MedalReceiveSubscriber after a successful claim; it starts false.
     */
    public boolean received;

    private String roomId;

    /**
     * Public so MedalReceiveSubscriber can mark it received; it is the same object this popup
     * displays.
     */
    public VideoLiveRoomInfo.Medal medal;

    private FrameLayout medalView;
    private ConstraintLayout container;
    private ImageView closeButton;

    public MedalPopup(Context context, String roomId, VideoLiveRoomInfo.Medal medal) {
        this.context = context;
        this.roomId = roomId;
        this.medal = medal;
        initView();
    }

    /**
     * Package-private so MedalReceiveSubscriber can start it once a claim succeeds. The 500ms
     * scale to 0.5 and the 300ms move in flyToCorner run one after the other, chained through
     * onAnimationEnd.
     */
    final void playReceiveAnimation() {
        container.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.GONE);

        medalView
                .animate()
                .scaleX(0.5f)
                .scaleY(0.5f)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Starting the move here means it begins only after the scale-down has
                        // ended, so flyToCorner reads the screen position at half scale.
                        flyToCorner();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    private void flyToCorner() {
        int[] location = new int[2];
        // The translations below bring the reported left edge to 16dp from the screen's left. With
        // location[0] = 300 and 16dp = 48px, translationX is -252. The view also moves down by its
        // bottom in its parent minus 20dp, so a bottom of 900 with 20dp = 60px gives +840.
        medalView.getLocationOnScreen(location);
        // medalView.animate() returns the same animator each time, so the listener set here
        // replaces the one from playReceiveAnimation. Without the replacement, the end of this
        // move would call flyToCorner again.
        medalView
                .animate()
                .translationX(-location[0] + DimenUtils.dpIntToPx(16))
                .translationY(medalView.getBottom() - DimenUtils.dpIntToPx(20))
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The popup closes only when the move ends; a cancelled animation leaves
                        // it open.
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    public void initView() {
        // Inflated without a parent and set as the popup content before any view lookups.
        View contentView = View.inflate(context, R.layout.component_medal_popup, null);
        setContentView(contentView);

        SmartImageView medalImage = contentView.findViewById(R.id.smart_image_medal_image);
        container = contentView.findViewById(R.id.medal_container);
        medalView = contentView.findViewById(R.id.fl_medal_view);

        TextView medalName = contentView.findViewById(R.id.tv_medal_name);
        TextView medalReceive = contentView.findViewById(R.id.tv_medal_receive);

        closeButton = contentView.findViewById(R.id.img_popup_close);

        medalImage.loadWithPlaceholder(medal.pic, R.drawable.img_image_placeholder);
        // A null name gives just the "直播章" suffix, without a leading "null".
        medalName.setText(
                medal.name != null ? medal.name + "直播章" :
                        "直播章"
        );

        medalReceive.setOnClickListener(v -> {
            // The claim request is sent only when ClickThrottle.isClickAllowed returns true.
            if (ClickThrottle.isClickAllowed()) {
                ApiClient.getInstance().verifySignedAction(
                        new ApiRequest<>(
                                new MedalReceiveSubscriber(this, ((BaseActivity) context))
                        ),
                        roomId,
                        medal.medal_id
                );
            }
        });

        // Closing this way skips the animation and leaves received unchanged.
        closeButton.setOnClickListener(v -> dismiss());
    }
}
