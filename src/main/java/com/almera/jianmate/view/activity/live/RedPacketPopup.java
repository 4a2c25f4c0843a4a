/*
 * Shows a red packet envelope from a room notice and opens it on tap. A tap cancels the view
 * model's red packet timeout, swaps in the opening GIF and requests the packet for this room.
 * RedPacketSubscriber then calls showResult with the amount, or clears opened on error so the
 * envelope can be tapped again. showResult runs a short animation and then shows either an amount
 * card linking to MyRewardActivity or a plain result layout. All views are looked up once, in
 * initView, which the constructor calls.
 */
package com.almera.jianmate.view.activity.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.model.websocket.live.LiveRoomNotice;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.personal.MyRewardActivity;
import com.almera.jianmate.view.component.CustomPopupWindow;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.viewmodel.live.LiveViewModel;

public class RedPacketPopup extends CustomPopupWindow {

    /**
     * Cast to Activity for the request's subscriber and used to start MyRewardActivity, so it must
     * be an Activity.
     */
    private final Context context;

    private final String roomId;

    /**
     * Passed to MyRewardActivity when the amount card's button is tapped.
     */
    private final String userId;

    private final LiveViewModel viewModel;

    private final LiveRoomNotice.RedPacket redPacket;

    private ConstraintLayout envelopeLayout;

    private SmartImageView envelopeImage;

    private ConstraintLayout resultLayout;

    private CardView cardView;

    private TextView resultText;

    private ImageView coinIcon;

    private ImageView envelopeIcon;

    /**
     * Package-private so RedPacketSubscriber can reset it after a failed request.
     */
    boolean opened;

    public RedPacketPopup(Context context, String roomId, String userId, LiveRoomNotice.RedPacket redPacket, LiveViewModel viewModel) {
        this.context = context;
        this.roomId = roomId;
        this.userId = userId;
        this.redPacket = redPacket;
        this.viewModel = viewModel;
        initView();
        setupListeners();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.component_red_packet_popup, null);
        setContentView(contentView);

        cardView = contentView.findViewById(R.id.card_result_card);
        resultLayout = contentView.findViewById(R.id.layout_result);
        envelopeLayout = contentView.findViewById(R.id.layout_envelope);
        coinIcon = contentView.findViewById(R.id.img_coin_icon);
        resultText = contentView.findViewById(R.id.tv_result_text);
        envelopeIcon = contentView.findViewById(R.id.img_envelope);
        envelopeImage = contentView.findViewById(R.id.smart_image_envelope);

        ImageView closeButton = contentView.findViewById(R.id.img_popup_close);

        envelopeImage.setOnClickListener(v -> {
            // only one request per popup until it fails
            if (!opened) {
                // The timeout is cancelled on the tap itself, before the request returns, and
                // nothing in this popup restarts it if the request fails.
                viewModel.cancelRedPacketTimeout();
                // Set before the request is sent, so a second tap while the request is in flight
                // is ignored.
                opened = true;
                envelopeImage.setGifResource(R.drawable.img_envelope_open);
                ApiClient.getInstance().getLiveRedPacket(
                        new ApiRequest<>(new RedPacketSubscriber(this, ((Activity) context))),
                        roomId,
                        redPacket.getRedpacket_id()
                );
            }
        });

        closeButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Called by RedPacketSubscriber with the amount from the response.
     */
    final void showResult(String money) {
        envelopeImage.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);

        // The envelope icon moves up by the coin icon's bottom coordinate, and the coin icon moves
        // down by the screen height minus the envelope icon's top. For example, a coin bottom of
        // 400px, a screen of 2000px and an envelope top of 600px give -400 and +1400, both played
        // together over 300ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(envelopeIcon, "translationY", -coinIcon.getBottom());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(coinIcon, "translationY", DimenUtils.getScreenHeight() - envelopeIcon.getTop());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The envelope layout is hidden only after both movements have ended.
                envelopeLayout.setVisibility(View.GONE);
                // Only a non-empty amount other than the exact string "0" gets the card, so "0.00"
                // still counts as an amount. Null, empty or "0" show resultLayout instead.
                if (CheckUtil.isNotEmpty(money) && !"0".equals(money)) {
                    cardView.setVisibility(View.VISIBLE);
                    TextView moneyText = cardView.findViewById(R.id.tv_card_result_money);
                    moneyText.setText(money);
                    TextView cardButton = cardView.findViewById(R.id.btn_result_card_button);
                    // The listener is set each time a result arrives, replacing any earlier one.
                    cardButton.setOnClickListener(v -> {
                        context.startActivity(MyRewardActivity.getStartIntent(context, userId));
                    });
                } else {
                    resultLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    private void setupListeners() {

    }
}
