/*
 * Makes an activity's window full screen by setting FLAG_FULLSCREEN, hiding the status bar.
 */
package app.hybrid.web.util;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityHelper {

    /* 游戏界面全屏显示 */
    public static void setup(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
