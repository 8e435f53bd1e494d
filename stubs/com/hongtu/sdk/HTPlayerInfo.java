// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the player's role uploaded by uploadPlayerInfo. mType: 100 level up,
// 101 quit, 102 role created.
package com.hongtu.sdk;

public class HTPlayerInfo {

    public int mType;
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public int mBalance;
    public String mGameVipLevel;
    public String mPartyName;
}
