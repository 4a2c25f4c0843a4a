/*
 * Shows an expo ticket (image, date range and address) from a serialized "expo_detail" extra and
 * raises screen brightness to full while the screen is in the foreground. boostBrightness records
 * the system brightness level and mode, switches automatic mode to manual and sets level 255 for
 * both the window and the system setting. restoreBrightness writes the recorded values back.
 * brightnessChanged links the lifecycle: onCreate boosts, onPause restores and clears the flag,
 * onResume boosts again, and onDestroy restores only if the flag is still set. Boosting needs
 * permission to write system settings from API 23.
 */
package com.almera.jianmate.activity.expo;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.view.activity.BaseActivity;
import com.almera.jianmate.view.component.SmartImageView;
import com.almera.jianmate.model.response.expo.ExpoDetail;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.DateUtil;

public class ExpoTicketsDetailActivity extends BaseActivity {

    /**
     * System SCREEN_BRIGHTNESS (0–255) read before the boost; it stays 0 if reading the settings
     * failed.
     */
    private int originalBrightness;
    /**
     * System brightness mode recorded before the boost: 1 automatic, 0 manual.
     */
    private int originalBrightMode;
    /**
     * True from the start of a boost until onPause restores; set before the settings are read, so
     * it stays true even when the read throws.
     */
    boolean brightnessChanged;

    private void bindTicket() {
        getLoadingDialog().setTitle("报名信息");
        // Boosting here means the onResume that follows onCreate finds the flag set and does not
        // boost a second time.
        maybeBoostBrightness();
        SmartImageView ticketImage = (SmartImageView) findViewById(R.id.expo_ticket_info_image);
        TextView timeView = (TextView) findViewById(R.id.expo_ticket_info_time);
        TextView addressView = (TextView) findViewById(R.id.expo_ticket_info_address);

        ExpoDetail expo = (ExpoDetail) getIntent().getSerializableExtra("expo_detail");
        if (CheckUtil.isNotEmpty(expo.ticket_pic)) {
            ticketImage.setImageUrl(expo.ticket_pic);
        }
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
    }

    private void setScreenBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window brightness is a 0..1 fraction, so 255 gives 1.0 and a recorded 128 gives about
        // 0.5. The system setting takes the same value as an integer.
        lp.screenBrightness = brightness / 255f;
        window.setAttributes(lp);

        android.provider.Settings.System.putInt(
                getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, (int) brightness);
    }

    private void boostBrightness() {
        brightnessChanged = true;
        try {
            // getInt without a default throws SettingNotFoundException when the setting is absent,
            // which ends the boost before any value is written.
            int brightMode = android.provider.Settings.System.getInt(
                    getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
            originalBrightMode = brightMode;
            originalBrightness = android.provider.Settings.System.getInt(
                    getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            // In automatic mode the system level would not stay fixed, so the mode is switched to
            // manual before level 255 is set.
            if (brightMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                android.provider.Settings.System.putInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            setScreenBrightness(255);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void restoreBrightness() {
        setScreenBrightness(originalBrightness);
        // Automatic mode is put back only if it was on before; a manual mode was never changed, so
        // nothing is written for it.
        if (originalBrightMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
    }

    private void maybeBoostBrightness() {
        // Before API 23 no runtime check is made; from API 23 on the boost runs only if
        // Settings.System.canWrite allows it. Otherwise the flag stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
            boostBrightness();
        }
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
        setContentView(R.layout.activity_expo_ticket_info);
        bindTicket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // restore the settings changed by #boostBrightness()
        if (brightnessChanged) {
            restoreBrightness();
        }
    }

    /**
     * onPause writes back the recorded level and mode; onResume raises the brightness again.
     */
    @Override
    public void onPause() {
        super.onPause();
        // restore the original brightness
        if (brightnessChanged) {
            restoreBrightness();
            // Clearing the flag lets onResume boost again when the screen returns.
            brightnessChanged = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Boosts only when no boost is active, which skips the resume that directly follows
        // onCreate.
        if (!brightnessChanged) {
            maybeBoostBrightness();
        }
    }

}
