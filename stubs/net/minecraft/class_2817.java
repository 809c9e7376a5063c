// Stand-in for Minecraft 1.20.1's class_2817 (Yarn: CustomPayloadC2SPacket): a channel and its bytes.
package net.minecraft;

public class class_2817 implements class_2596 {
    private final class_2960 channel;
    private final class_2540 data;

    public class_2817(class_2960 channel, class_2540 data) {
        this.channel = channel;
        this.data = data;
    }

    /** Host: getChannel. */
    public class_2960 method_36169() {
        return channel;
    }

    /** Host: getData. */
    public class_2540 method_36170() {
        return data;
    }
}
