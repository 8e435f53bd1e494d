// Stand-in for the yegame game framework (the host that loads channel plug-ins): the type of the
// user-agreement callback the framework hands to IApplicationListener.showUserAgrement. The
// plug-in calls none of its methods.
package com.chinagame.yegameSdk.yegame;

public interface ZW2UserAgrementCallback {
}
