package editor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages for the user, shown as toasts on the application context.
 */
public class AppLog {

    public static Context appContext;
    public static int level;

    public static void setLevel(int level) {
        AppLog.level = level;
    }

    public static void info(String message) {
        showToast(message);
    }

    public static void show(String message) {
        showToast(message);
    }

    public static void showToast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }
}
