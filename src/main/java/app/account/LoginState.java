/*
 * Single query: is a user logged in now.
 */
package app.account;

/**
 * Whether a user is logged in (LoginManager is one).
 */
public interface LoginState {
    boolean isLoggedIn();
}
