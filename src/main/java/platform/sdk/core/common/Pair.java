/*
 * Immutable holder for two values of any types; either may be null.
 */
package platform.sdk.core.common;

/**
 * 两个值的组合。
 */
public class Pair<A, B> {

    public final A a;
    public final B b;

    public Pair(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
