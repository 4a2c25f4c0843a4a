/*
 * Binds appointment rows for a list screen and lets the user dial the contact or cancel an
 * appointment that is in service. bindView fills each reused row from one Appointment. listType
 * "F" hides the bottom action bar and styles the row by is_exist, status picks the label and
 * whether cancel is shown, and build_pic supplies a rounded thumbnail. A cancel tap goes through
 * CancelClickListener and ConfirmCancelListener back into cancelAppointment, whose success
 * callback marks that row "C", so the next bind shows it as cancelled with no cancel button.
 */
package com.almera.jianmate.view.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.almera.jianmate.MyApplication;
import com.almera.jianmate.R;
import com.almera.jianmate.core.api.ApiClient;
import com.almera.jianmate.core.api.request.ApiRequest2;
import com.almera.jianmate.core.api.request.ApiSubscriber;
import com.almera.jianmate.model.response.DecorationProject.AppointmentResult;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DimenUtils;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.adapter.baselistadapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 预约 adapter
 */
public class AppointmentAdapter extends BaseListAdapter<AppointmentResult.Appointment> {
    /**
     * Package-private so CancelClickListener can build its dialog on this activity; it is also
     * used to start the dialer, load images and register requests.
     */
    BaseActivity activity;
    /**
     * Compared against "F" in bindView; any other value, including null, keeps the bottom action
     * bar visible.
     */
    private String listType;

    public AppointmentAdapter(BaseActivity activity, String listType) {
        super(activity, R.layout.adapter_appointment);
        this.activity = activity;
        this.listType = listType;
    }

    @Override
    protected int[] getViewIds() {
        // bindView reads these views back by position, from index 0 for the image to 8 for
        // tv_is_exist, so reordering this array means changing those indices too.
        return new int[]{R.id.iv_appointment_image, R.id.tv_appointment_address, R.id.tv_appointment_manager,
                R.id.tv_appointment_status, R.id.tv_appointment_time,
                R.id.tv_appointment_cancel, R.id.tv_appointment_call, R.id.rl_bottom, R.id.tv_is_exist};
    }

    @Override
    protected void bindView(final int position, final AppointmentResult.Appointment appointment) {
        ImageView imageView = this.findView(0, ImageView.class);
        TextView tvAddress = this.findView(1, TextView.class);
        TextView tvManager = this.findView(2, TextView.class);
        TextView tvStatus = this.findView(3, TextView.class);
        TextView tvTime = this.findView(4, TextView.class);
        TextView tvCancel = this.findView(5, TextView.class);
        TextView tvCall = this.findView(6, TextView.class);
        RelativeLayout rlBottom = this.findView(7, RelativeLayout.class);
        TextView tvExist = this.findView(8, TextView.class);

        if ("F".equals(listType)) {
            rlBottom.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
        }

        if ("F".equals(listType)) {
            // Only the exact string "1" counts as existing; null, empty or any other value shows
            // the tv_is_exist marker and turns the three texts #C2C2C2.
            if (CheckUtil.isNotEmpty(appointment.is_exist) && appointment.is_exist.equals("1")) {
                tvExist.setVisibility(View.GONE);
                tvAddress.setTextColor(Color.parseColor("#4D4D4D"));
                tvManager.setTextColor(Color.parseColor("#888888"));
                tvTime.setTextColor(Color.parseColor("#888888"));
            } else {
                tvExist.setVisibility(View.VISIBLE);
                tvAddress.setTextColor(Color.parseColor("#C2C2C2"));
                tvManager.setTextColor(Color.parseColor("#C2C2C2"));
                tvTime.setTextColor(Color.parseColor("#C2C2C2"));
            }
        }
        tvAddress.setText(appointment.address);
        tvManager.setText(appointment.manager_name);
        // Hidden first so that only the "S" case below shows it; "C", "F" and unknown codes leave
        // the row without a cancel action.
        tvCancel.setVisibility(View.GONE);
        switch (appointment.status) {
            case "S":
                tvStatus.setText("服务中");
                tvStatus.setTextColor(Color.parseColor("#EE3229"));
                tvCancel.setVisibility(View.VISIBLE);
                break;
            case "C":
                tvStatus.setTextColor(Color.parseColor("#FF8952"));
                tvStatus.setText("已取消");
                break;
            case "F":
                tvStatus.setTextColor(Color.parseColor("#888888"));
                tvStatus.setText("已完成");
                break;
            default:
                break;
        }
        tvTime.setText("预约时间：" + appointment.apply_time);
        // The listener captures this bind's position and appointment, which later become the index
        // and id used by cancelAppointment.
        tvCancel.setOnClickListener(new CancelClickListener(this, position, appointment));
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + appointment.contact_phone);
                intent.setData(data);
                activity.startActivity(intent);
            }
        });
        RequestOptions options = new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
        // Reset to the default icon before any load, so a reused row does not keep showing the
        // previous appointment's picture.
        imageView.setImageResource(R.mipmap.img_default_icon);

        if (CheckUtil.isNotEmpty(appointment.build_pic)) {
            // build_pic is comma-separated and only the first entry is shown: "a.jpg,b.jpg" loads
            // just "a.jpg".
            String[] pictures = appointment.build_pic.split(",");
            if (pictures.length > 0) {
                Glide.with(activity).asBitmap().error(R.mipmap.img_default_icon)
                        .load(pictures[0]).apply(options).into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Once Glide sets the center-cropped bitmap, it is replaced with a
                        // RoundedBitmapDrawable whose corner radius is 4dp converted to pixels.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(DimenUtils.dpIntToPx(4));
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        } else {
            imageView.setImageResource(R.mipmap.img_default_icon);
        }
    }

    /**
     * Called from ConfirmCancelListener after the user confirms; without a logged-in user the
     * session sent is an empty string.
     */
    final void cancelAppointment(final int position, final String appointmentId) {
        String session = MyApplication.getCurrentUser() != null ? MyApplication.getCurrentUser().session : "";
        String areaId = MyApplication.areaId;

        ApiSubscriber<Boolean> subscriber = new ApiSubscriber<Boolean>(activity) {
            @Override
            public void onNext(Boolean result) {
                // Marks the item at the captured position "C" and passes a copy of the list to
                // setData, so the row rebinds with the cancelled label.
                List<AppointmentResult.Appointment> data = AppointmentAdapter.this.getData();
                data.get(position).status = "C";
                AppointmentAdapter.this.setData(new ArrayList<>(data));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        // The request wraps the subscriber, goes out through ApiClient.updateFlag with session,
        // area and appointment id, and is then handed to addSubscription.
        ApiRequest2<Boolean> request = new ApiRequest2<>(activity, subscriber);
        ApiClient.getInstance().updateFlag(request, session, areaId, appointmentId);
        activity.addSubscription(request);
    }
}
