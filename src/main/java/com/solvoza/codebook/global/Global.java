/*
 * Holds a process-wide session token, which reads as an empty string until set, plus two fixed
 * numeric IDs.
 */
package com.solvoza.codebook.global;

public class Global {

    private static String token;
    public static final int typeID = 1582;
    public static final int bookID = 149;

    public static String getToken() {
        if (token == null) {
            token = "";
        }
        return token;
    }

    public static void setToken(String token) {
        Global.token = token;
    }

}
