// Stand-in for Minecraft 1.20.1's class_1113 (Yarn: SoundInstance).
package net.minecraft;

public interface class_1113 {
}
