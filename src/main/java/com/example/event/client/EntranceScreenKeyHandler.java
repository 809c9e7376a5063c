/*
 * Adds a client key binding, defaulting to Y, and checks it at the end of every client tick; each
 * press sends a fixed chat command through the connection, but only while a player and a
 * connection exist. The binding is stored in a static field by register and read by the tick
 * listener, so register must run before the first tick.
 */
package com.example.event.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class EntranceScreenKeyHandler {
    private static class_304 entranceKeyBinding;
    
    public static void register() {
        entranceKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.entrance.confirm",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_Y,
            "category.mymod"
        ));
        
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops while method_1436 returns true, so handleEntranceKey can run more than once in
            // a single tick.
            while (entranceKeyBinding.method_1436()) {
                handleEntranceKey(client);
            }
        });
    }
    
    private static void handleEntranceKey(class_310 client) {
        // 게임 중일 때만 처리
        if (client.field_1724 == null || client.method_1562() == null) {
            // Presses made while not in a game end here and do nothing.
            return;
        }
        
        // "/보이기" 명령어 실행
        client.method_1562().method_45730("보이기");
    }
}
