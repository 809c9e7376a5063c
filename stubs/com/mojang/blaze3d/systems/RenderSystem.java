// Stand-in for Minecraft 1.20.1's com.mojang.blaze3d.systems.RenderSystem. There is no renderer here, so
// blending and shader colour have nothing to act on.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
