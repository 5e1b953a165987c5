// Stand-in for the ad network's popup (interstitial) ad: a plain dialog with the word "Ad".
package app.ads.core;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class t {

    public final Dialog dialog;

    // The two flags are the ad SDK's options; the stand-in has no use for them.
    public t(Activity activity, boolean option1, boolean option2) {
        dialog = new Dialog(activity);
        TextView text = new TextView(activity);
        text.setText("Ad");
        dialog.setContentView(text);
    }

    /** Shows the popup. */
    public void b() {
        dialog.show();
    }

    /** Releases the popup. */
    public void a() {
        dialog.dismiss();
    }
}
