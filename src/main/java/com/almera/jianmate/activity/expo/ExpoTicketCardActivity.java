/*
 * Shows a ticket card for an expo passed as a serialized "expo_detail" extra: the ticket image,
 * the date range and the address. The get button starts PayActivity for a "T" purchase of
 * ticket_price for that expo and then closes this screen. onCreate sets the layout and binds at
 * once, since getLayoutId returns 0.
 */
package com.almera.jianmate.activity.expo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.activity.shopcar.PayActivity;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.view.component.expo.SingleLargeExpoItemView;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DateUtil;

public class ExpoTicketCardActivity extends BaseActivity {

    public static Intent createIntent(Context context, ExpoDetail expo, String sc) {
        return new IntentBuilder().setTarget(context, ExpoTicketCardActivity.class).withSerializable("expo_detail", expo).withString("extra_sc", sc).build();
    }

    private void bindTicketCard() {
        getLoadingDialog().setTitle("报名信息");
        SmartImageView expoImage = (SmartImageView) findViewById(R.id.expo_ticket_card_image);
        TextView timeView = (TextView) findViewById(R.id.expo_ticket_info_time);
        TextView addressView = (TextView) findViewById(R.id.expo_ticket_info_address);
        TextView getButton = (TextView) findViewById(R.id.expo_ticket_card_get_btn);

        // The extra is read without a null check; the code below dereferences it directly.
        final ExpoDetail expo = (ExpoDetail) getIntent().getSerializableExtra("expo_detail");
        SingleLargeExpoItemView singleLargeExpoItemView = new SingleLargeExpoItemView(activity);
        singleLargeExpoItemView.bindDetail(expo, false);

        // Without a ticket_pic the image view keeps whatever the layout gives it.
        if (CheckUtil.isNotEmpty(expo.ticket_pic)) {
            expoImage.setImageUrl(expo.ticket_pic);
        }
        // A non-numeric begin or end time throws NumberFormatException here. That skips only the
        // time text, and the address below is still set.
        try {
            String time = CheckUtil.isNotEmpty(expo.begin_time)
                    ? DateUtil.format(Long.parseLong(expo.begin_time) * 1000, DateUtil.DATE_FORMAT) : "";
            String end = CheckUtil.isNotEmpty(expo.end_time)
                    ? DateUtil.format(Long.parseLong(expo.end_time) * 1000, DateUtil.DATE_FORMAT) : "";
            timeView.setText(time + "至" + end);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        addressView.setText(expo.address);
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three empty strings fill the optional arguments of the expo pay intent;
                // sceneCode comes from the base class.
                Intent intent = PayActivity.buildExpoIntent(activity, "T", expo.ticket_price, expo.expo_id, "", "", "", sceneCode);
                startActivityForResult(intent, 2001);
                // The card finishes straight after starting payment, so the back stack goes from
                // the payment screen to whatever was below this card.
                finish();
            }
        });
    }

    @Override
    protected void reload() {
    }

    /** 0: the screen sets its own content in onCreate, after the base set-up. */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expo_ticket_card);
        bindTicketCard();
    }

}
