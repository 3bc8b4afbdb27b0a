/*
 * Keeps the OAID string in a static field for the whole process; it stays null until setOAID runs.
 */
package com.zalnevex.open;

import android.app.Application;

public class PYWPoxyApplication extends Application {
    public static String OAID;

    public static void setOAID(String oaid) {
        OAID = oaid;
    }
}
