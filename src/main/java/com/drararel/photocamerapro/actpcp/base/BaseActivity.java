/*
 * Base activity that runs one fixed setup in onCreate and then hands over to the subclass. It
 * locks portrait, makes the status bar translucent on KitKat and later, registers the activity in
 * ActivityStack and passes the launch intent to handleIntent. It then places the subclass layout
 * from getLayoutRes into a shared frame layout, along with an optional banner, a loading dialog
 * and a title bar. initViews runs last, so subclasses can rely on their extras and views being
 * ready; the activity leaves ActivityStack in onDestroy and reports resume and pause to the
 * analytics agent.
 */
package com.drararel.photocamerapro.actpcp.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drararel.photocamerapro.PCPTitleBar;
import com.drararel.photocamerapro.R;
import com.umeng.analytics.MobclickAgent;

import app.photo.callbacks.tasks.BaseActivityDismisser;
import app.photo.callbacks.tasks.BaseActivityShower;
import app.photo.callbacks.tasks.BaseTitleBarListener;
import app.photo.callbacks.tasks.ImageEditCallback;

import app.photo.core.ActivityStack;
import app.photo.core.dialog.LoadingDialog;
import editor.util.AppLog;

import pacrv.catrp.pcool.PcpBannerView;

public abstract class BaseActivity extends AppCompatActivity implements ImageEditCallback {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityStack stack = ActivityStack.getInstance();
        stack.activities.add(this);
        stack.setState(6);
        Intent intent = getIntent();
        // handleIntent runs before the layout is built and before initViews, so any fields it sets
        // are ready when the views are set up.
        if (intent != null) {
            handleIntent(intent);
        }
        setPrimaryMode(5);
        setContentView(2131427362);
        FrameLayout contentView = findViewById(R.id.vee_layout);
        setSecondaryMode(3);
        // A layout id of 0 adds nothing to the frame, and the banner is added only together with a
        // layout.
        if (getLayoutRes() != 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            contentView.addView(
                    inflater.inflate(getLayoutRes(), contentView, false));
            if (showBanner) {
                LinearLayout adsHost = findViewById(R.id.sss_bbb_rrr_ccc);
                PcpBannerView bannerView = new PcpBannerView(this, null, 0);
                adsHost.addView(bannerView);
            }
        }
        loadingDialog = new LoadingDialog(this,
                2131624348);
        // The loading dialog cannot be dismissed by back or by touching outside it; code has to
        // close it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        titleBar = findViewById(R.id.vehicle_pos_nav_layout);
        // The modes start as 5 and 3 here, so this check is true and they end up as 3 and 1.
        if (getPrimaryMode() > getSecondaryMode()) {
            setPrimaryMode(3);
            setSecondaryMode(1);
        }
        // In layouts without the title bar view, titleBar is null, so the back listener is set
        // only when the view exists.
        if (titleBar != null) {
            titleBar.setOnBackListener(new BaseTitleBarListener(this));
        }
        initViews(savedInstanceState);
    }

    public void handleIntent(Intent intent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().activities.remove(this);
    }

    public long lastBackPress;

    // A second press within two seconds exits the app
    public void handleBackPressed() {
        // lastBackPress starts at 0, so the first press always takes this branch. For example,
        // presses at 10000 ms and 11500 ms are 1500 apart, which is within 2000, so the second
        // press exits.
        if (System.currentTimeMillis() - lastBackPress > 2000) {
            lastBackPress = System.currentTimeMillis();
            AppLog.info(AppLog.appContext.getResources()
                    .getString(2131558498));
            if (AppLog.level < 3) AppLog.setLevel(6);
        } else {
            ActivityStack.getInstance().exitAll();
        }
    }

    public void closeActivity() {
        finish();
    }

    public abstract void initViews(@Nullable Bundle savedInstanceState);

    public void setViewSize(View view, float width, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A size of 0 keeps that dimension unchanged. Other values are truncated to int; for
        // example, 1080.7 becomes 1080.
        if (width != 0) params.width = (int) width;
        if (height != 0) params.height = (int) height;
    }

    public PCPTitleBar titleBar;
    public int primaryMode;
    public int secondaryMode;
    public LoadingDialog loadingDialog;

    public static LoadingDialog getLoadingDialog(BaseActivity activity) {
        return activity.loadingDialog;
    }

    public boolean showBanner;

    public Context getActivityContext() {
        return this;
    }

    public Handler mainHandler;

    public Handler getHandler() {
        // Created on first use and bound to the main looper, so posted tasks run on the UI thread
        // whichever thread posts them.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public abstract int getLayoutRes();

    public int getPrimaryMode() {
        return primaryMode;
    }

    public int getSecondaryMode() {
        return secondaryMode;
    }

    /**
     * Both post methods go through getHandler, so they can be called off the main thread.
     */
    public void postCleanupTask() {
        getHandler().post(new BaseActivityDismisser(this));
    }

    public void postRefreshTask() {
            getHandler().post(new BaseActivityShower(this));
    }

    public void setPrimaryMode(int primaryMode) {
        this.primaryMode = primaryMode;
    }

    public void setSecondaryMode(int secondaryMode) {
        this.secondaryMode = secondaryMode;
    }
}
