// Stand-in for Minecraft 1.20.1's class_364 (Yarn: Element), a child of a screen.
package net.minecraft;

public interface class_364 {
}
