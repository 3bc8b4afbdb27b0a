package app.account;

/**
 * Holds no state; its only method never returns normally.
 */
public class StubHolder {
    // Always throws a NullPointerException.
    public void unsupported() {
        throw null;
    }
}
