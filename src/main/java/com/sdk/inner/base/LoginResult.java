package com.sdk.inner.base;

import org.json.JSONObject;

/**
 * The user of a login reply, handed to the game in onLoginResult.
 */
public class LoginResult {
    private String username;
    private int trueNameSwitch;
    private boolean trueName;
    private boolean adult;
    private boolean heartBeat;

    /**
     * @param data the reply's data: username, true_name_switch, is_true_name, is_adult, heart_beat
     */
    public LoginResult(JSONObject data) {
        username = data.optString("username");
        trueNameSwitch = data.optInt("true_name_switch");
        trueName = data.optInt("is_true_name") == 1;
        adult = data.optInt("is_adult") == 1;
        heartBeat = data.optInt("heart_beat") == 1;
    }

    public String getUsername() {
        return username;
    }

    /**
     * 0 no real-name check, 1 forced, 2 closable.
     */
    public int isTrueNameSwitch() {
        return trueNameSwitch;
    }

    public boolean isTrueName() {
        return trueName;
    }

    public void setTrueName(boolean trueName) {
        this.trueName = trueName;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    /**
     * Whether the play-time check must run for this user.
     */
    public boolean getHeartBeat() {
        return heartBeat;
    }
}
