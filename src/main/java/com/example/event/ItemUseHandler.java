/*
 * Hooks item use: a non-empty held stack whose name text equals the name-change string opens
 * NicknameScreen, only on a client world, and returns a different result from the last line, which
 * handles every other stack.
 */
package com.example.event;

import com.example.event.client.ClientItemUseHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1271;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public class ItemUseHandler {
    public static void register() {
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 itemStack = player.method_5998(hand);
            
            // 이름 변경 아이템 확인
            if (!itemStack.method_7960() && 
                itemStack.method_7964().getString().equals("이름 변경")) {
                
                // 클라이언트에서만 GUI 열기
                if (world.method_8608()) {
                    ClientItemUseHandler.openNicknameScreen();
                }
                
                // Returned for a matching stack even when the client-world check fails.
                return class_1271.method_22427(itemStack);
            }
            
            return class_1271.method_22430(itemStack);
        });
    }
}
