// Stand-in for the yegame game framework (the host that loads channel plug-ins): the share request
// type of ISDK.share. The plug-in reads none of its members.
package com.chinagame.yegameSdk.yegame.param;

public class ShareParams {
}
