package com.vallavan.lib.leto.api.constant;

public class Constant {
    /**
     * When on, a failed coin request goes on with made-up coin data; for trying screens offline.
     */
    public static boolean FAKE_DATA = false;
}
