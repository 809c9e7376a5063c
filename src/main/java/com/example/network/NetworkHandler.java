/*
 * Client-side senders that each wrap one string in a custom payload packet and pass it to the
 * client's network handler, one method per channel. Both encode with DataOutputStream.writeUTF, so
 * a receiver must read a two-byte big-endian length followed by modified UTF-8 bytes.
 */
package com.example.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class NetworkHandler {
    /**
     * Same namespace and path as NickChangePacket.ID.
     */
    public static final class_2960 PLUGIN_CHANNEL = new class_2960("mymod", "nick_change");
    public static final class_2960 COMMAND_CHANNEL = new class_2960("mymod", "command");

    /**
     * The body is empty, so calling this registers nothing.
     */
    public static void registerClientPackets() {
    }

    public static void sendNickChange(String nick) {
        class_310 client = class_310.method_1551();
        // Nothing is sent when there is no player or no network handler.
        if (client.field_1724 == null || client.method_1562() == null) return;

        // Any IOException, such as the one writeUTF throws when the encoded string exceeds 65535
        // bytes, is swallowed and no packet is sent.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // For "abc" this writes 00 03 61 62 63, five bytes in all.
            dos.writeUTF(nick);
            dos.close();
            byte[] data = baos.toByteArray();
            class_2540 buf = PacketByteBufs.create();
            // The bytes are copied as they are, with no extra length prefix, so the payload is
            // exactly the writeUTF output.
            buf.writeBytes(data);
            class_2817 packet = new class_2817(PLUGIN_CHANNEL, buf);
            client.method_1562().method_2883(packet);
        } catch (IOException e) {
        }
    }

    /**
     * Uses the same encoding and the same early return as sendNickChange, differing only in
     * COMMAND_CHANNEL.
     */
    public static void sendCommand(String command) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.method_1562() == null) return;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(command);
            dos.close();
            byte[] data = baos.toByteArray();
            class_2540 buf = PacketByteBufs.create();
            buf.writeBytes(data);
            class_2817 packet = new class_2817(COMMAND_CHANNEL, buf);
            client.method_1562().method_2883(packet);
        } catch (IOException e) {
        }
    }
}
