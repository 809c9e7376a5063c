// Stand-in for Minecraft 1.20.1's class_310 (Yarn: MinecraftClient), the game client, which cannot run here.
package net.minecraft;

import java.io.File;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final File field_1697;

    private final int windowWidth;
    private final int windowHeight;
    private final class_634 networkHandler;
    private final class_1144 soundManager = new class_1144();
    final class_327 textRenderer = new class_327();

    /** Host: the client as the game makes it; from then on method_1551 returns it. */
    public class_310(File runDirectory, int windowWidth, int windowHeight, class_634 networkHandler) {
        this.field_1697 = runDirectory;
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        this.networkHandler = networkHandler;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, windowWidth, windowHeight);
        }
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
