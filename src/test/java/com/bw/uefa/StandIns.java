package com.bw.uefa;

/**
 * Starts the stand-in servers of stubs/stubserver on loopback; each points its setting at itself.
 */
public class StandIns {

    /**
     * Tests that open the main screen call this first.
     */
    public static void start() {
        stubserver.SportsBackendServer.start();
        stubserver.CollectorServer.start();
        stubserver.ValreRexPlatformServer.start();
    }
}
