// Stand-in for the MSA (mobile security alliance) OAID SDK's listener interface, through which
// the device's OAID service reports its identifiers.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
