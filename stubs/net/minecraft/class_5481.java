// Stand-in for Minecraft 1.20.1's class_5481 (Yarn: OrderedText), one wrapped line.
package net.minecraft;

public interface class_5481 {
}
