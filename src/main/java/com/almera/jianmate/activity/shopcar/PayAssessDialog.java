/*
 * A screen shown as a full-width sheet at the bottom asks the user to rate an order on a 10-point
 * scale. onCreate reads the order id and type, sizes the window and wires the views. Each rating
 * change shows the score and a label and sends the rating right away. Each successful reply
 * reschedules finishRunnable one second later, which thanks the user and closes; finish cancels
 * that runnable and plays the exit animation.
 */
package com.almera.jianmate.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.activity.BaseActivity;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.api.subscriber.ApiSubscriber;
import com.almera.jianmate.api.subscriber.ApiSubscriber2;
import com.almera.jianmate.component.SpanTextView;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.ToastUtil;

public class PayAssessDialog extends BaseActivity {

    private TextView closeView;
    private SpanTextView scoreText;
    private TextView rateDescText;
    private RatingBar ratingBar;
    /**
     * Created in initViews, which onCreate runs before any path that can call finish.
     */
    private Handler handler;

    String orderId;
    String orderType;
    /**
     * Latest rating as text, passed to the rate request.
     */
    private String score;
    private Runnable finishRunnable;

    @Override
    protected void onRetry() {

    }

    @Override
    public void finish() {
        // Cancels a pending thank-you close so a manual close does not show the toast or finish
        // twice.
        handler.removeCallbacks(finishRunnable);
        super.finish();
        // Applied after super.finish so the slide-out animation replaces the default transition.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rate);
        orderId = getIntent().getStringExtra("order_id");
        orderType = getIntent().getStringExtra("order_type");
        // The window is resized after setContentView so the attributes apply to the set layout.
        setupWindowLayout();
        initViews();
    }

    private void submitRating(final String finalScore) {
        ApiSubscriber2<Result> subscriber = new ApiSubscriber2<Result>(this) {
            @Override
            public void onNext(final Result user) {
                // Each success restarts the one-second timer: two replies 0.5 s apart close the
                // screen one second after the second reply.
                handler.removeCallbacks(finishRunnable);
                handler.postDelayed(finishRunnable, 1000);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiSubscriber<Result> observer = new ApiSubscriber<>(subscriber);
        ApiClient.getInstance().rateOrder(observer, finalScore, orderId, orderType);
        this.subscriptions.add(observer);
    }

    private void initViews() {
        closeView = findViewById(R.id.fragment_close);
        scoreText = findViewById(R.id.rate_score);
        rateDescText = findViewById(R.id.rate_score_desc);
        ratingBar = findViewById(R.id.fragment_ratingbar_layout);
        handler = new Handler();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // stars are shown on a 10 point scale
                int rating = (int) (v * 2);
                // The (int) cast truncates: 3.5 stars give 7, and 2.3 stars give 4.6, which
                // becomes 4.
                score = String.valueOf(rating);
                // Clears the old text, then appends the number in large type and the unit in
                // smaller type.
                scoreText.setText("");
                SpanTextView.SpanBuilder spanBuilder1 = scoreText.createSpan(rating + "");
                spanBuilder1.setTextSize(30, true);
                spanBuilder1.setStyle(1);
                spanBuilder1.setTextColor(getResources().getColor(R.color.colorPrimary));
                spanBuilder1.apply();
                SpanTextView.SpanBuilder spanBuilder = scoreText.createSpan(" 分");
                spanBuilder.setTextSize(15, true);
                spanBuilder.setStyle(0);
                spanBuilder.setTextColor(getResources().getColor(R.color.colorPrimary));
                spanBuilder.apply();
                // Scores up to 2, 4, 6 and 8 get their own label. Anything above 8 falls through
                // to the last label.
                if (rating <= 2) {
                    // For example, a rating of 7 gets the fourth label and 10 gets the last one.
                    rateDescText.setText("不愿意");
                } else if (rating <= 4) {
                    rateDescText.setText("不太愿意");
                } else if (rating <= 6) {
                    rateDescText.setText("一般般");
                } else if (rating <= 8) {
                    rateDescText.setText("比较愿意");
                } else {
                    rateDescText.setText("非常愿意");
                }

                // The from-user flag is ignored, so any rating change, including one set in code,
                // sends a request.
                submitRating(score);
            }
        });

        // Created after the listener is attached, but before any user can change the rating or any
        // reply can arrive.
        finishRunnable = new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(PayAssessDialog.this, "感谢您的评分~");
                finish();
            }
        };
    }


    /**
     * onCreate reads both extras written here.
     */
    public static Intent createIntent(Context context, String orderId, String orderType) {
        IntentBuilder builder = new IntentBuilder();
        builder.setClass(context, PayAssessDialog.class);
        builder.putExtra("order_id", orderId);
        builder.putExtra("order_type", orderType);
        return builder.build();
    }

    private void setupWindowLayout() {
        final Window window = getWindow();
        // Zero decor padding with a full-width, wrap-height window anchored at the bottom makes
        // the screen fill the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}
