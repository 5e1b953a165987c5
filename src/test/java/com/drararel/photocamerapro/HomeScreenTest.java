/*
 * Robolectric tests of PecMainActivity, the home screen, and of one tool screen's title bar. They
 * cover the title and three tool cards sized from the screen height, plus the banner. Tapping a
 * card either opens its tool or first requests three permissions with request code 1, and after a
 * permanent denial the settings dialog is shown. The tests also check the double back press that
 * exits, the ad dialog shown after returning from a tool, and the moving gradients on the card
 * labels. grant marks the permissions as held in the shadow application, and answer delivers one
 * result for all three permissions.
 */
package com.drararel.photocamerapro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drararel.photocamerapro.actpcp.PcpCropImageActivity;
import com.drararel.photocamerapro.actpcp.PecMainActivity;
import com.drararel.photocamerapro.actpcp.PipPeeActivity;
import com.drararel.photocamerapro.actpcp.PrrPccFrameActivity;
import com.drararel.photocamerapro.pvview.PcpColorTextView;
import com.drararel.photocamerapro.pvview.PcpVcxColorTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pacrv.catrp.pcool.PcpBannerView;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The order matters: the request is compared with assertArrayEquals, which checks element by
     * element.
     */
    static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    Application app = RuntimeEnvironment.getApplication();

    ActivityController<PecMainActivity> home() {
        return Robolectric.buildActivity(PecMainActivity.class).setup();
    }

    void grant() {
        shadowOf(app).grantPermissions(PERMS);
    }

    /** Taps a card without the permissions: the only thing started is the permission request. */
    void tapAndGetAsked(PecMainActivity a, int cardId) {
        a.findViewById(cardId).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, req.requestCode);
        assertArrayEquals(PERMS, req.requestedPermissions);
        // A permission request shows up as a started activity with this action; the null that
        // follows proves no tool was started as well.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    void answer(PecMainActivity a, int result) {
        // All three permissions get the same result, so the test covers only all granted or all
        // denied.
        a.onRequestPermissionsResult(1, PERMS, new int[]{result, result, result});
    }

    @Test
    public void homeShowsTitleCardsAndBanner() {
        PecMainActivity a = home().get();
        assertEquals(a.getString(R.string.app_name), a.titleBar.titleView.getText().toString());
        assertEquals(View.GONE, a.titleBar.backView.getVisibility());
        // Each card is 21 percent of the screen height, truncated to an int; a 1000 pixel screen
        // gives 210.
        int cardHeight = (int) (a.getResources().getDisplayMetrics().heightPixels * 0.21f);
        for (int id : new int[]{R.id.tool_maker, R.id.tool_crop, R.id.tool_frame}) {
            assertEquals(cardHeight, a.findViewById(id).getHeight());
        }
        ViewGroup ads = a.findViewById(R.id.sss_bbb_rrr_ccc);
        // The banner is the first child of the sss_bbb_rrr_ccc container.
        assertTrue(ads.getChildAt(0) instanceof PcpBannerView);
    }

    @Test
    public void grantedCardsOpenTheirTools() {
        grant();
        PecMainActivity a = home().get();
        ShadowActivity sa = shadowOf(a);
        int[] ids = {R.id.tool_maker, R.id.tool_crop, R.id.tool_frame};
        Class<?>[] tools = {PipPeeActivity.class, PcpCropImageActivity.class, PrrPccFrameActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the tool from that click.
            a.findViewById(ids[i]).performClick();
            assertEquals(tools[i].getName(), sa.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutPermissionsTheyAreAskedAndGrantOpensTappedTool() {
        PecMainActivity a = home().get();
        tapAndGetAsked(a, R.id.tool_frame);

        // The permissions are granted in the shadow before the result is delivered, matching the
        // system state after a real grant; the tapped frame card then opens its tool.
        grant();
        answer(a, PackageManager.PERMISSION_GRANTED);
        assertEquals(PrrPccFrameActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permanentDenialShowsSettingsDialog() {
        PecMainActivity a = home().get();
        tapAndGetAsked(a, R.id.tool_crop);
        answer(a, PackageManager.PERMISSION_DENIED);   // no rationale can be shown: denied for good
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The permanent denial leads to the library's settings dialog holder activity, started for
        // result with request code 16061.
        assertEquals(16061, started.requestCode);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                started.intent.getComponent().getClassName());

        // Starting the holder activity is what shows the dialog; its message is the app's
        // rationale text.
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, started.intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(a.getString(R.string.perm_rationale_text), message.getText().toString());
    }

    @Test
    public void denialThatCanBeAskedAgainShowsNoSettingsDialog() {
        PecMainActivity a = home().get();
        tapAndGetAsked(a, R.id.tool_crop);
        for (String p : PERMS) {
            // When a rationale may be shown, the denial is not permanent, so nothing further is
            // started.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        answer(a, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishesEveryActivity() {
        // Two home screens are open; the second back press on the newer one finishes both, not
        // only the current screen.
        PecMainActivity first = home().get();
        PecMainActivity a = home().get();
        a.onBackPressed();
        // The first press only shows the exit tip toast.
        assertEquals(a.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(first.isFinishing());
    }

    @Test
    public void backAgainAfterTwoSecondsOnlyRearms() {
        PecMainActivity a = home().get();
        a.onBackPressed();
        // Moving the last press 2.5 seconds into the past puts it outside the 2 second window, so
        // the next press shows the tip again and starts a new window instead of exiting.
        a.lastBackPress -= 2500;
        ShadowToast.reset();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void returningFromToolShowsAdPopupOnce() {
        grant();
        ActivityController<PecMainActivity> c = home();
        c.pause().stop().restart().start().resume();
        // Cycling the lifecycle without having opened a tool leaves popupHelper null, so no dialog
        // is created.
        assertNull(c.get().popupHelper);              // no tool was opened

        c.get().findViewById(R.id.tool_maker).performClick();
        // After a tool has been opened, returning to the screen shows the ad dialog.
        c.pause().stop().restart().start().resume();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertSame(c.get().popupHelper.dialog, ad);
        assertTrue(ad.isShowing());

        ad.dismiss();
        // After the dialog has been dismissed, another return creates no new dialog and does not
        // reopen the old one.
        c.pause().stop().restart().start().resume();
        assertSame(ad, ShadowDialog.getLatestDialog());
        assertFalse(ad.isShowing());
    }

    @Test
    public void toolScreenShowsItsTitleAndBackArrowCloses() {
        PcpCropImageActivity a = Robolectric.buildActivity(PcpCropImageActivity.class).setup().get();
        // The crop tool's title bar shows crop_pic_text, and its back arrow finishes the screen.
        assertEquals(a.getString(R.string.crop_pic_text), a.titleBar.titleView.getText().toString());
        a.titleBar.backView.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cardLabelGradientsMoveOverTime() {
        ActivityController<PecMainActivity> c = home();
        PecMainActivity a = c.get();
        PcpColorTextView maker = (PcpColorTextView) ((ViewGroup) a.findViewById(R.id.tool_maker)).getChildAt(0);
        PcpVcxColorTextView crop = (PcpVcxColorTextView) ((ViewGroup) a.findViewById(R.id.tool_crop)).getChildAt(0);
        Object makerShader = maker.shader, cropShader = crop.shader;
        int makerShift = maker.shift, cropShift = crop.shift;
        assertNotNull(makerShader);
        assertNotNull(cropShader);

        // After 200 ms each label has a new shader object; the maker shift has grown while the
        // crop shift has shrunk, so the two gradients move in opposite directions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotSame(makerShader, maker.shader);
        assertNotSame(cropShader, crop.shader);
        assertTrue(maker.shift > makerShift);
        assertTrue(crop.shift < cropShift);
        maker.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // Drawing puts the label's current shader on its paint.
        assertSame(maker.shader, maker.getPaint().getShader());

        c.pause().stop().destroy();            // detached: the queued step is the last one
        // The step already queued is allowed to run once; after that the shift must stay the same
        // while the looper keeps advancing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        int stopped = maker.shift;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(stopped, maker.shift);
    }
}
