// Stand-in for the device-id SDK (com.bun.miitmdid): the ids it answers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
