package com.example;

import com.example.event.client.ClientEntityInteractHandler;

import host.Host;

import net.minecraft.class_1268;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;

/** Loads the mod once through the host, and gives each test a known start through the mod's own calls. */
abstract class HostTestBase {
    static final class_1268 MAIN = class_1268.field_5808;

    Host host;
    private static class_746 player;

    @BeforeEach
    void startFresh() throws Exception {
        host = Host.start();
        if (player == null) {
            player = host.client.field_1724;
        }
        host.client.field_1724 = player;
        ClientEntityInteractHandler.resetAllQuestStates();
        ClientEntityInteractHandler.setMaxUnlockedDay(0);
        host.client.method_1507(null);
        host.clear();
    }
}
