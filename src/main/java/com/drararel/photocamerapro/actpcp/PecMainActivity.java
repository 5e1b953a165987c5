/*
 * Home screen with three tool cards that open the frame, picture-in-picture and crop editors. A
 * tap stores the card id, then checks storage and camera permissions together; if all are held the
 * tool opens at once, otherwise EasyPermissions requests them with request code 1. The system
 * reply goes through onRequestPermissionsResult to onPermissionsGranted, which opens the stored
 * card's tool, or to onPermissionsDenied, which offers the app settings dialog when a permission
 * was denied for good. After a tool has been opened, the next onRestart builds a new popupHelper.
 */
package com.drararel.photocamerapro.actpcp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.drararel.photocamerapro.R;
import com.drararel.photocamerapro.actpcp.base.BaseActivity;

import app.ads.core.t;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.helper.PermissionHelper;

import java.util.List;

import editor.util.StickerUtils;

import pub.devrel.easypermissions.AppSettingsDialog;

public class PecMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * All three must be granted before any tool opens; a partial grant is not enough.
     */
    public String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public int permissionState;

    public t popupHelper;

    /**
     * Set each time a tool is opened and cleared by the next onRestart, so the helper there is
     * rebuilt once per tool visit.
     */
    public boolean returnedFromSettings;

    /**
     * Keeps the tapped card id across the permission request, so the granted callback opens the
     * tool that was asked for.
     */
    public int pendingClickId;

    public static void start(Context context) {
        Intent starter = new Intent(context, PecMainActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main_pec;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        titleBar.setup();
        titleBar.setTitle(getString(R.string.app_name));
        CardView cardMaker = (CardView) findViewById(R.id.tool_maker);
        CardView cardCrop = (CardView) findViewById(R.id.tool_crop);
        CardView cardFrame = (CardView) findViewById(R.id.tool_frame);

        // Each card is 21% of the screen height, for example 420 pixels on a 2000-pixel-tall
        // screen.
        setViewSize(cardMaker, 0.0F, StickerUtils.getScreenHeight() * 0.21f);
        setViewSize(cardCrop, 0.0F, StickerUtils.getScreenHeight() * 0.21f);
        setViewSize(cardFrame, 0.0F, StickerUtils.getScreenHeight() * 0.21f);

        cardMaker.setOnClickListener(this);
        cardFrame.setOnClickListener(this);
        cardCrop.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        pendingClickId = view.getId();
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            openFeature(pendingClickId);
        } else {
            String appRationale = getString(R.string.perm_rationale_text);
            PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(this);
            String rationale = appRationale == null ? helper.getContext().getString(R.string.rationale_ask) : appRationale;
            String positiveButton = helper.getContext().getString(android.R.string.ok);
            String negativeButton = helper.getContext().getString(android.R.string.cancel);
            String[] perms = requiredPermissions.clone();
            if (EasyPermissions.hasPermissions(helper.getContext(), perms.clone())) {
                // Already granted: deliver a granted result straight to the callbacks.
                String[] grantedPerms = perms.clone();
                // A value of 0 equals PackageManager.PERMISSION_GRANTED, so every entry reports
                // success and the call ends in onPermissionsGranted.
                int[] grantResults = new int[grantedPerms.length];
                for (int i = 0; i < grantedPerms.length; i++) {
                    grantResults[i] = 0;
                }
                EasyPermissions.onRequestPermissionsResult(1, grantedPerms, grantResults, new Object[]{helper.getHost()});
            } else {
                // Request code 1 and the ok and cancel labels go to the rationale dialog; the
                // system's answer returns through onRequestPermissionsResult.
                helper.requestPermissions(rationale, positiveButton, negativeButton, -1, 1, perms.clone());
            }
        }
    }

    /**
     * The flag is set before the switch, so even an unknown id with no tool to open arms the
     * onRestart refresh.
     */
    public final void openFeature(int id) {
        returnedFromSettings = true;
        switch (id) {
            case R.id.tool_frame:
                PrrPccFrameActivity.start(this);
                break;
            case R.id.tool_maker:
                PipPeeActivity.start(this);
                break;
            case R.id.tool_crop:
                PcpCropImageActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // EasyPermissions reports granted permissions even when others were denied, so all three
        // are checked again before opening the stored tool.
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            openFeature(pendingClickId);
            if (permissionState > 1) {
                setPermissionState(2);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        PermissionHelper<? extends Activity> helper = PermissionHelper.newInstance(this);
        // A permission whose rationale can no longer be shown was denied for good.
        boolean denyForever = false;
        for (String perm : perms) {
            if (!helper.shouldShowRequestPermissionRationale(perm)) {
                denyForever = true;
                break;
            }
        }
        // The settings dialog uses the default settings request code, and each empty app string
        // falls back to a library or platform default text.
        if (denyForever) {
            if (getPermissionState() > 2) {
                setPermissionState(2);
            }

            String title = getString(R.string.settings_dialog_title);
            String rationale = getString(R.string.perm_rationale_text);
            String positiveButton = getString(R.string.perm_ok);
            String negativeButton = getString(R.string.perm_cancel);
            if (TextUtils.isEmpty(rationale)) {
                rationale = getString(R.string.rationale_ask_again);
            }
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.title_settings_dialog);
            }
            if (TextUtils.isEmpty(positiveButton)) {
                positiveButton = getString(android.R.string.ok);
            }
            if (TextUtils.isEmpty(negativeButton)) {
                negativeButton = getString(android.R.string.cancel);
            }
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title)
                    .setPositiveButton(positiveButton).setNegativeButton(negativeButton)
                    .setRequestCode(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs before dispatch, so the state is already 4 when the granted or denied callback
        // reads it.
        setPermissionState(4);
        // Passes this activity as receiver so the results reach onPermissionsDenied() and onPermissionsGranted() above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new Object[]{this});
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the base class's handler instead of the default finish.
        handleBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        showBanner = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from the helper during teardown are ignored, so destroy always completes.
            if (popupHelper != null) {
                popupHelper.a();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs only on the first restart after openFeature, because the flag is cleared here; the
        // old helper gets a() before a new t(this, true, false) replaces it, and any exception is
        // swallowed so the screen still resumes.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            try {
                if (popupHelper != null) popupHelper.a();
                popupHelper = new t(this, true, false);
                popupHelper.b();
            } catch (Exception ignored) {
            }
        }
    }

    public int getPermissionState() {
        return permissionState;
    }

    public void setPermissionState(int permissionState) {
        this.permissionState = permissionState;
    }
}
