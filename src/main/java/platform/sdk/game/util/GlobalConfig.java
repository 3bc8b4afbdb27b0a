package platform.sdk.game.util;

/**
 * Float ball settings.
 */
public class GlobalConfig {
    /** 1: in a full-screen game the ball docks a third above or below the centre. */
    public static int edgeMode = 1;
    /** Shows tips (the download toast); also picks the float H5 view's type (1 with tips, 2 without). */
    public static boolean showTips = true;
}
