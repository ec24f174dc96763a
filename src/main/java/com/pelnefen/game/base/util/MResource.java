package com.pelnefen.game.base.util;

import android.content.Context;

/**
 * Looks resources up by name, so that the SDK's code does not depend on the host's R class.
 */
public class MResource {
    /**
     * @param name "R.type.name", for example "R.layout.leto_sdk_dialog_login"
     */
    public static int getIdByName(Context context, String name) {
        String[] parts = name.split("\\.");
        return getIdByName(context, parts[1], parts[2]);
    }

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
