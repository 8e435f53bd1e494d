// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the answer to uploadPlayerInfo.
package com.hongtu.sdk;

public interface IHTUploadPlayerInfoObsv {

    void onUploadFinish(HTUploadPlayerInfoResult htUploadPlayerInfoResult);
}
