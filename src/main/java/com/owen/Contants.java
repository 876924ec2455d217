/*
 * String keys for shared-preference flags; SP_POLICY and SP_PRIVACY_POLICY hold the same key, so
 * both read and write one stored flag.
 */
package com.owen;

public final class Contants {
    public static final String SP_POLICY = "PRIVACY_POLICY";
    public static final String SP_PRIVACY_POLICY = "PRIVACY_POLICY";
    public static final String SP_CHILDREN_PRIVACY_POLICY = "CHILDREN_PRIVACY_POLICY";
    public static final String SP_USE_TERMS = "USE_TERMS";
    public static final String SP_AD = "SP_AD";

    //是否登陆了
    private static final boolean login = false;
}
