// Stand-in for Minecraft 1.20.1's class_1269 (Yarn: ActionResult), with the two results the mod uses.
package net.minecraft;

public enum class_1269 {
    field_5812,
    field_5811
}
