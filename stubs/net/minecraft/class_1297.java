// Stand-in for Minecraft 1.20.1's class_1297 (Yarn: Entity), reduced to its world and name.
package net.minecraft;

public abstract class class_1297 {
    private final class_1937 world;
    private final String name;

    protected class_1297(class_1937 world, String name) {
        this.world = world;
        this.name = name;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }
}
