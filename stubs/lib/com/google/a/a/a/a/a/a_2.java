/*
 * Stand-in for an outside helper the SDK calls under this obfuscated name: b(Throwable) prints the
 * exception's stack trace.
 */
package com.google.a.a.a.a.a;

public class a_2 {
    public static void b(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
