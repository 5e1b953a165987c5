/*
 * A process-wide singleton list of activities with the newest last; currentActivity reads the last
 * entry and exitAll finishes each one.
 */
package app.photo.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first (BaseActivity adds itself in onCreate, removes itself in onDestroy).
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    public final List<Activity> activities = new ArrayList<>();
    public int state;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void exitAll() {
        // Loops over a copy, so removals from activities while finishing don't disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public Activity currentActivity() {
        return activities.get(activities.size() - 1);
    }
}
