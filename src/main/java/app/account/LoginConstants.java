/*
 * Holds one public, mutable application id string that starts as "0".
 */
package app.account;

public class LoginConstants {
    public static String APP_ID = "0";
}
