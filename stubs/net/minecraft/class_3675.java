// Stand-in for Minecraft 1.20.1's class_3675 (Yarn: InputUtil).
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
