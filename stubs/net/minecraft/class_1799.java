// Stand-in for Minecraft 1.20.1's class_1799 (Yarn: ItemStack), reduced to its display name.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final String name;

    /** Host: a stack with this display name; null is the empty stack. */
    public class_1799(String name) {
        this.name = name;
    }

    public boolean method_7960() {
        return name == null;
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(name == null ? "Air" : name);
    }
}
