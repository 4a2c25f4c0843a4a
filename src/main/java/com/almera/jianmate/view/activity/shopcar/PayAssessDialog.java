/*
 * Shows a rating window pinned to the bottom of the screen for one order, sends each rating change
 * to the server and closes shortly after a successful submit. createIntent packs the order id and
 * type, and handleIntent reads them back. initView sets up the window, the rating listener and the
 * delayed close runnable. The rating listener turns stars into a score, redraws the score and
 * hint, and calls submitAssess, whose success schedules dismissRunnable on the shared handler;
 * finish cancels it.
 */
package com.almera.jianmate.view.activity.shopcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.Result;
import com.almera.jianmate.util.ScreenUtil;
import com.almera.jianmate.util.ToastUtil;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.SpanTextView;

public class PayAssessDialog extends BaseActivity {

    String orderId;
    String orderType;
    private String score;
    private RatingBar ratingBar;
    private SpanTextView scoreText;
    private TextView closeButton;
    private TextView hintText;
    private Handler handler;
    private Runnable dismissRunnable;

    /**
     * The order id and type travel as the "order_id" and "order_type" extras, the keys
     * handleIntent reads.
     */
    public static Intent createIntent(Context context, String orderId, String orderType) {
        IntentBuilder builder = new IntentBuilder();
        builder.setTarget(context, PayAssessDialog.class);
        builder.withString("order_id", orderId);
        builder.withString("order_type", orderType);
        return builder.build();
    }

    @Override
    protected void initView() {
        setupWindow();
        closeButton = (TextView) findViewById(R.id.close_button);
        scoreText = (SpanTextView) findViewById(R.id.pay_dialog_score);
        hintText = (TextView) findViewById(R.id.pay_dialog_hint);
        ratingBar = (RatingBar) findViewById(R.id.pay_dialog_ratingbar);
        // Handler for the looper of the thread running initView; only dismissRunnable is posted to
        // it.
        handler = new Handler();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here also cancels any pending thank-you, through finish.
                finish();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Doubles the star rating and truncates it; for example, 3.5 stars gives 7 and
                // 2.25 gives 4.
                int level = (int) (rating * 2);
                score = String.valueOf(level);

                // Cleared first because spans are appended. The number is drawn 30dp bold and the
                // unit 15dp normal, both in the primary colour.
                scoreText.setText("");
                SpanTextView.SpanBuilder scoreBuilder = scoreText.newSpanBuilder(level + "");
                scoreBuilder.absoluteSizeSpan(30, true);
                scoreBuilder.style(Typeface.BOLD);
                scoreBuilder.foregroundColor(getResources().getColor(R.color.c_primary));
                scoreBuilder.appendToView();
                scoreBuilder = scoreText.newSpanBuilder(" 分");
                scoreBuilder.absoluteSizeSpan(15, true);
                scoreBuilder.style(Typeface.NORMAL);
                scoreBuilder.foregroundColor(getResources().getColor(R.color.c_primary));
                scoreBuilder.appendToView();

                // Scores up to 2, 4, 6 and 8 get their own text. Anything above 8 gets the last
                // text.
                if (level <= 2) {
                    hintText.setText("不愿意");
                } else if (level <= 4) {
                    hintText.setText("不太愿意");
                } else if (level <= 6) {
                    hintText.setText("一般般");
                } else if (level <= 8) {
                    hintText.setText("比较愿意");
                } else {
                    hintText.setText("非常愿意");
                }
                // Submits on every change whether or not the user made it, so sliding across the
                // stars sends several requests.
                submitAssess(score);
            }
        });
        // Shows the thank-you toast and closes; it runs only when posted by the success callback.
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(PayAssessDialog.this, "感谢您的评分~");
                finish();
            }
        };
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Extras are read from getIntent(); missing ones leave null ids for submitAssess.
        orderId = getIntent().getStringExtra("order_id");
        orderType = getIntent().getStringExtra("order_type");
    }

    private void submitAssess(final String score) {
        ApiSubscriber<Result> apiSubscriber = new ApiSubscriber<Result>(this) {
            @Override
            public void onNext(Result result) {
                // Each successful submit moves the one thank-you toast and finish to 1000 ms later.
                handler.removeCallbacks(dismissRunnable);
                handler.postDelayed(dismissRunnable, 1000);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        ApiRequest apiRequest = new ApiRequest(apiSubscriber);
        // Sends the score together with the order id and type.
        ApiClient.getInstance().submitResult(apiRequest, score, orderId, orderType);
        subscriptions.add(apiRequest);
    }

    private void setupWindow() {
        Window window = this.getWindow();
        // Bottom padding equal to the navigation bar height keeps the content above that bar.
        window.getDecorView().setPadding(0, 0, 0, ScreenUtil.getNavigationBarHeight(this));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, content height, pinned to the bottom of the screen.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

    }

    @Override
    public void finish() {
        // Cancels any pending dismissRunnable, so a close before the 1000 ms delay does not toast
        // and finish a second time.
        handler.removeCallbacks(dismissRunnable);
        super.finish();
        // Plays the bottom slide animations for this close.
        overridePendingTransition(R.anim.to_bottom_in, R.anim.to_bottom_out);
    }

    /**
     * Nothing to load; all input arrives in the intent.
     */
    @Override
    protected void initData() {

    }

    /**
     * There is no request to repeat on reload.
     */
    @Override
    protected void reload() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_pay_asses;
    }
}
