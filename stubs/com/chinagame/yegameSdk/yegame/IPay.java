// Stand-in for the yegame game framework (the host that loads channel plug-ins): the pay plug-in
// interface the framework calls.
package com.chinagame.yegameSdk.yegame;

import com.chinagame.yegameSdk.yegame.param.PayParams;

public interface IPay {

    void pay(PayParams data);

    boolean isSupportMethod(String method);
}
