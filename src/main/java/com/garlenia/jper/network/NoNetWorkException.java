/*
 * Thrown by LoggingInterceptor when no network is connected.
 */
package com.garlenia.jper.network;

import java.io.IOException;

public class NoNetWorkException extends IOException {


    public NoNetWorkException() {

    }
}
