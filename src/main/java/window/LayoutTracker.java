/*
 * Reads the current window bounds of an activity through window metrics, which need API level 30
 * or later.
 */
package window;

import android.app.Activity;
import android.graphics.Rect;

import core.ActivityLayoutHandler;

public final class LayoutTracker {

    public ActivityLayoutHandler listener;

    public Rect layoutInfo(Activity activity) {
        return activity.getWindowManager().getCurrentWindowMetrics().getBounds();
    }
}
