// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the answer to buy; the result is null when no order could be placed.
package com.hongtu.sdk;

public interface IHTBuyObsv {

    void onPayFinish(HTBuyResult buyResult);
}
