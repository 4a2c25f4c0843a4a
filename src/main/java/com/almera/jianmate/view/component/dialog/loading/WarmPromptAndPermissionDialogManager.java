/*
 * Runs the consent flow at startup. It shows a privacy notice, then a second notice if the first
 * is declined, then a permission explanation followed by the system request for phone state,
 * storage and location. SpUtil stores both that the notice was accepted and when the explanation
 * was last shown. While permissions are missing, the explanation therefore appears at most once
 * per two-day window. The pending flag marks a system request as outstanding until
 * finishPermissionFlow clears it.
 */
package com.almera.jianmate.view.component.dialog.loading;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.almera.jianmate.MyApplication;
import com.almera.jianmate.util.CheckUtil;
import com.almera.jianmate.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WarmPromptAndPermissionDialogManager {
    private Activity activity;
    private PermissionCallback callback;
    private LoadingWarmPromptDialog warmPromptDialog;
    private LoadingWarmPromptAgainDialog warmPromptAgainDialog;
    private LoadingPermissionsDialog permissionsDialog;
    public static int permissionRequestCode = 1;
    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * This is true from the moment a system permission request is sent until finishPermissionFlow
     * runs.
     */
    private boolean pending;

    public WarmPromptAndPermissionDialogManager(Activity context, PermissionCallback callback) {
        // Display labels for the requested permissions; the map is not kept
        new HashMap<String, String>() {{
            put(permissions[0], "设备信息");
            put(permissions[1], "存储空间");
            put(permissions[2], "位置信息");
        }};
        this.pending = false;
        this.activity = context;
        this.callback = callback;
        createDialogs();
    }

    private boolean hasAllPermissions() {
        for (String p : permissions)
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    private void requestPermissions() {
        // Only the missing permissions are requested. If none are missing, the flow finishes at
        // once without a system dialog.
        String[] leftPermission = getMissingPermissions();
        if (CheckUtil.isNotEmpty(leftPermission)) {
            pending = true;
            ActivityCompat.requestPermissions(activity, leftPermission, permissionRequestCode);
        } else
            finishPermissionFlow();
    }

    private String[] getMissingPermissions() {
        List list = new ArrayList();
        for (String perm : permissions)
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED)
                list.add(perm);
        return (String[]) list.toArray(new String[0]);
    }

    private void createDialogs() {
        //温馨提示弹窗
        warmPromptDialog = new LoadingWarmPromptDialog(activity, v -> {
            warmPromptDialog.dismiss();
            warmPromptAgainDialog.show();
        }, v -> {
            warmPromptDialog.dismiss();
            // Agreement is saved before the initialisation that waits on privacy consent runs. The
            // callback then fires at once only if no permission explanation had to be shown.
            SpUtil.putBoolean("key_warm_prompt_permit", true);
            MyApplication.getInstance().initAfterPrivacy();
            if (checkStoragePermissionDialog()) {
                callback.onComplete();
            }
        });

        //再次温馨提示
        warmPromptAgainDialog = new LoadingWarmPromptAgainDialog(activity, v -> {
            warmPromptAgainDialog.dismiss();
            warmPromptDialog.show();
        });

        //权限弹窗
        permissionsDialog = new LoadingPermissionsDialog(activity, v -> {
            permissionsDialog.dismiss();
            requestPermissions();
        });
    }

    public boolean checkPermissions() {
        // Returns true when the flow can go on now. False means a dialog was shown instead.
        if (!SpUtil.getBoolean("key_warm_prompt_permit", false)) {
            warmPromptDialog.show();
            return false;
        } else {
            return checkStoragePermissionDialog();
        }
    }

    public boolean checkStoragePermissionDialog() {
        long lastTime = SpUtil.getLong("PERMISSION_STORAGE", 0L);
        long now = System.currentTimeMillis();

        // 86400 * 1000 * 2 is 172,800,000 ms, or two days, which still fits in an int. Suppose
        // permissions are missing and nothing is stored, so lastTime is 0. The explanation is
        // shown and the current time is saved. A call an hour later then returns true without
        // showing it.
        if (!hasAllPermissions() && (now - lastTime > 86400 * 1000 * 2)) {
            permissionsDialog.show();
            SpUtil.putLong("PERMISSION_STORAGE", now);
            return false;
        } else {
            return true;
        }
    }

    public void finishPermissionFlow() {
        String[] leftPermission = getMissingPermissions();
        // Both branches run the callback and clear pending. The flow therefore completes whether
        // or not the user granted every permission.
        if (CheckUtil.isEmpty(leftPermission)) {
            callback.onComplete();
            pending = false;
        } else {
            callback.onComplete();
            pending = false;
        }
    }

    public boolean getPending() {
        return this.pending;
    }

    public interface PermissionCallback {
        void onComplete();
    }
}
