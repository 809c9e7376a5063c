// Stand-in for Minecraft 1.20.1's class_1937 (Yarn: World).
package net.minecraft;

public abstract class class_1937 {
    private final boolean isClient;

    protected class_1937(boolean isClient) {
        this.isClient = isClient;
    }

    public boolean method_8608() {
        return isClient;
    }
}
