/*
 * Returns KeyStoreUtils.getDeviceId() as the session id; the private constructor blocks outside
 * instantiation.
 */
package com.garlenia.jper.utils;

public class SessionUtil {

    private SessionUtil() {
    }

    /**
     * @return deviceId
     */
    public static String getSessionId() {
        String sessionId = "";
        sessionId = KeyStoreUtils.getDeviceId();
        return sessionId;
    }

}
