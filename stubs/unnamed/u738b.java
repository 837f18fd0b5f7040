package unnamed;

import android.app.Activity;

/**
 * Stand-in for the start hook of an app packer whose code the project does not hold; it does
 * nothing.
 */
public class u738b {
    public static void 三(Activity activity) {
    }
}
