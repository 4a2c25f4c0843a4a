package com.almera.jianmate.decor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;

import cc.drarirel.p2p.P2pConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live site camera's connection (MyApplication starts the P2P libraries, FramePlayerActivity
 * connects its P2pConnection to the project's machine): a 20-character device id is a TUTK id,
 * any other goes to PPCS. No device is reachable here, so both fail, each in its own way: the TUTK
 * session answers not connected, the PPCS session throws the SDK's "device not online" (-6),
 * which the player logs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecorCameraTest {

    @Test
    public void twentyCharacterIdGoesToTutkAndOthersToPpcs() {
        P2pConnection.initLibraries();

        P2pConnection tutk = new P2pConnection();
        assertFalse(tutk.connect("ABCDEFGHIJ0123456789", "pwd"));

        P2pConnection ppcs = new P2pConnection();
        try {
            ppcs.connect("PPCS-123456-ABCDE", "pwd");
            fail("a PPCS device that is not online must not connect");
        } catch (RuntimeException e) {
            assertEquals("-6", e.getMessage());
        }
    }
}
