/*
 * Shows an image from the "url" extra in one of three layouts, chosen by which code extras are
 * present, and raises the screen to full brightness while visible. onResume raises brightness when
 * the app may write system settings: it saves the current level, switches automatic mode to
 * manual, and sets the maximum. onPause and onDestroy put the level and mode back. The three
 * fields carry this state between those lifecycle calls. A touch outside the window closes the
 * activity.
 */
package com.almera.jianmate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almera.jianmate.R;
import com.almera.jianmate.IntentBuilder;
import com.almera.jianmate.component.SmartImageView;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.ActivityUtil;
import com.almera.jianmate.util.DensityUtil;

public class QrcodeImageActivity extends BaseActivity {

    /**
     * Set once raiseBrightness has run; the pause and destroy paths touch system settings only
     * when it is true.
     */
    boolean brightnessChanged;
    /**
     * Level on the 0–255 system scale, read in raiseBrightness before it writes 255.
     */
    private int originalBrightness;
    /**
     * True only while this activity has switched the system from automatic to manual mode.
     */
    private boolean autoModeChanged;

    /**
     * brand goes to "url", dpName to "name", dpLike to "code", and barCode to "CODE"; "code" and
     * "CODE" are separate keys.
     */
    public static Intent newIntent(Context context, String dpName, String dpLike, String barCode, String brand) {
        return new IntentBuilder.Builder().setClass(context, QrcodeImageActivity.class).putExtra("url", brand).putExtra("name", dpName).putExtra("code", dpLike).putExtra("CODE", barCode).build();
    }

    @Override
    protected void onRefresh2() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_image);
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts back the level and mode saved in raiseBrightness. onResume raises it again.
        if (brightnessChanged) {
            setBrightness(originalBrightness);
            if (autoModeChanged) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                autoModeChanged = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the level and mode on every pause. The next onResume therefore reads the
        // restored level as the new original.
        if (brightnessChanged) {
            setBrightness(originalBrightness);
            if (autoModeChanged) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                autoModeChanged = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, pairing with the restore done in onPause.
        applyBrightnessIfAllowed();
    }

    /**
     * Only resizes the window: 100px padding on each side and a height of 9/16 of the remaining
     * width. For example, a 1080px-wide screen gives (1080 - 200) * 9 / 16 = 495px.
     */
    private void requestStoragePermissions() {
        Window window = getWindow();
        window.getDecorView().setPadding(100, 0, 100, 0);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ((widthPixels - 200) * 9) / 16;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void setBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Maps the 0–255 scale to the window's 0–1 range: 255 gives 1.0 and 128 about 0.5. The
        // line below also writes the system setting, truncating to int.
        lp.screenBrightness = brightness / 255.0f;
        window.setAttributes(lp);
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) brightness);
    }

    private void showLoading() {
        String url = getIntent().getStringExtra("url");
        String barCode = getIntent().getStringExtra("CODE");
        String dpName = getIntent().getStringExtra("name");
        String dpLike = getIntent().getStringExtra("code");

        SmartImageView siView = (SmartImageView) findViewById(R.id.activity_arcode_image);
        LinearLayout llLayout = (LinearLayout) findViewById(R.id.activity_QRcode_layout);
        SmartImageView siQRCode = (SmartImageView) findViewById(R.id.activity_QRcode_image);
        TextView tvTextQR = (TextView) findViewById(R.id.activity_QRcode_text);
        TextView tvTextDpName = (TextView) findViewById(R.id.activity_QR_billcode);
        // Three cases. If there is no barCode but dpLike is set, the QR layout is used with its
        // code text hidden. If neither is set, the full image view is used. If barCode is set, the
        // QR layout shows the code, plus the name line only when dpLike is non-empty.
        if (CheckUtil.isEmpty((CharSequence) barCode) && CheckUtil.isNotEmpty((CharSequence) dpLike)) {
            // The square side is the screen width minus 160dp; for example, a 360dp-wide screen
            // gives a 200dp square with 30dp side margins.
            int widthPixels = DensityUtil.getScreenWidth() - DensityUtil.dp2px(160);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(widthPixels, widthPixels);
            lp3.setMargins(DensityUtil.dp2px(30), DensityUtil.dp2px(15), DensityUtil.dp2px(30), 0);
            llLayout.setVisibility(View.VISIBLE);
            siView.setVisibility(View.GONE);
            siQRCode.setLayoutParams(lp3);
            siQRCode.setImageUrl(url);
            // INVISIBLE rather than GONE, so the text's space in the layout is kept.
            tvTextQR.setVisibility(View.INVISIBLE);
            findViewById(R.id.show_write_off_txt).setVisibility(View.GONE);
            tvTextDpName.setText(dpName + ": " + dpLike);
        } else if (CheckUtil.isEmpty((CharSequence) barCode)) {
            llLayout.setVisibility(View.GONE);
            siView.setVisibility(View.VISIBLE);
            // Only this branch changes the window size.
            requestStoragePermissions();
            siView.setImageUrl(url);
        } else {
            int widthPixels = DensityUtil.getScreenWidth() - DensityUtil.dp2px(160);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(widthPixels, widthPixels);
            lp3.setMargins(DensityUtil.dp2px(30), DensityUtil.dp2px(15), DensityUtil.dp2px(30), 0);
            llLayout.setVisibility(View.VISIBLE);
            siView.setVisibility(View.GONE);
            siQRCode.setLayoutParams(lp3);
            siQRCode.setImageUrl(url);
            tvTextQR.setText("核销码:" + barCode);

            if (CheckUtil.isNotEmpty((CharSequence) dpLike)) {
                tvTextDpName.setText(dpName + ": " + dpLike);
            } else {
                tvTextDpName.setVisibility(View.GONE);
            }
        }
        setFinishOnTouchOutside(true);
    }

    private void raiseBrightness() {
        // Set before the settings are read, so it is true even if the try block fails.
        brightnessChanged = true;
        try {
            int mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            originalBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                // Automatic mode is turned off before the level is written. autoModeChanged
                // records this so the restore paths can turn automatic back on.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                autoModeChanged = true;
            }
            setBrightness(255);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void applyBrightnessIfAllowed() {
        // Without write-settings permission, raiseBrightness never runs, brightnessChanged stays
        // false, and pause and destroy leave the system settings alone.
        if (ActivityUtil.canWriteSettings(this)) {
            raiseBrightness();
        }
    }
}
