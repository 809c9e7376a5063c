// Stand-in for Minecraft 1.20.1's class_3417 (Yarn: SoundEvents), with the one sound the mod plays.
package net.minecraft;

public class class_3417 {
    public static final class_6880.class_6883<Object> field_15015 = new class_6880.class_6883<>("minecraft:ui.button.click");
}
