// Stand-in for Minecraft 1.20.1's class_2540 (Yarn: PacketByteBuf). In the game it is a Netty ByteBuf;
// here it wraps one and declares only the four methods the mod calls, with Netty's return types.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public ByteBuf writeBytes(byte[] bytes) {
        return parent.writeBytes(bytes);
    }

    public ByteBuf readBytes(byte[] bytes) {
        return parent.readBytes(bytes);
    }

    public int readableBytes() {
        return parent.readableBytes();
    }

    public int readInt() {
        return parent.readInt();
    }
}
