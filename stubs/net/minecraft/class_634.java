// Stand-in for Minecraft 1.20.1's class_634 (Yarn: ClientPlayNetworkHandler). There is no server: it keeps
// every command and packet the mod sends, for the host and tests to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    public final List<String> commands = new ArrayList<>();
    public final List<class_2596> packets = new ArrayList<>();

    public void method_45730(String command) {
        commands.add(command);
    }

    public void method_2883(class_2596 packet) {
        packets.add(packet);
    }
}
