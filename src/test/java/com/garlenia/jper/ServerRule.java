package com.garlenia.jper;

import com.garlenia.jper.network.NetClient;
import com.garlenia.server.StubServer;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * Starts the server stand-in on a free loopback port, points the jper.server setting at it and has
 * NetClient built anew; afterwards stops it and puts the setting back.
 */
public class ServerRule extends ExternalResource {

    private final String setting = System.getProperty("jper.server");
    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty("jper.server", server.getUrl());
        resetNetClient();
    }

    @Override
    protected void after() {
        server.stop();
        System.setProperty("jper.server", setting);
        try {
            resetNetClient();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUrl() {
        return server.getUrl();
    }

    public void stop() {
        server.stop();
    }

    private static void resetNetClient() throws Exception {
        Field instance = NetClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
