// Stand-in for the MSA (mobile security alliance) OAID SDK's IdSupplier, the device's answer to
// an identifier request. Only the members the SDK calls.
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    /**
     * @return the device's OAID, "" when there is none or after shutDown
     */
    String getOAID();

    /**
     * Releases the supplier; it answers "" afterwards.
     */
    void shutDown();
}
