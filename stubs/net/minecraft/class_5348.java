// Stand-in for Minecraft 1.20.1's class_5348 (Yarn: StringVisitable).
package net.minecraft;

public interface class_5348 {
}
