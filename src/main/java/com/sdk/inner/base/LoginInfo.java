package com.sdk.inner.base;

/**
 * A saved account: name and password.
 */
public class LoginInfo {
    /**
     * Two string fields, u and p, each starting as "", so a fresh instance returns null only after
     * a setter is given null.
     */
    private String u = "";
    private String p = "";

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
