// Stand-in for Minecraft 1.20.1's class_2596 (Yarn: Packet).
package net.minecraft;

public interface class_2596 {
}
