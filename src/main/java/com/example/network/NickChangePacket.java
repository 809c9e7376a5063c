/*
 * Holds one channel identifier, with the same namespace and path as NetworkHandler.PLUGIN_CHANNEL.
 */
package com.example.network;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public class NickChangePacket {
    public static final class_2960 ID = new class_2960("mymod", "nick_change");
}
