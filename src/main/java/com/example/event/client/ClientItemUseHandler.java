/*
 * Opens NicknameScreen through the client instance, building a fresh screen instance on every
 * call.
 */
package com.example.event.client;

import com.example.gui.NicknameScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ClientItemUseHandler {
    public static void openNicknameScreen() {
        class_310.method_1551().method_1507(new NicknameScreen());
    }
}
