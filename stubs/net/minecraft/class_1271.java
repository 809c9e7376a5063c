// Stand-in for Minecraft 1.20.1's class_1271 (Yarn: TypedActionResult), reduced to its result: nothing
// here reads the value.
package net.minecraft;

public class class_1271<T> {
    private final class_1269 result;

    private class_1271(class_1269 result) {
        this.result = result;
    }

    public static <T> class_1271<T> method_22427(T value) {
        return new class_1271<>(class_1269.field_5812);
    }

    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(class_1269.field_5811);
    }

    /** getResult, which UseItemCallback's invoker and the host read. */
    public class_1269 method_5467() {
        return result;
    }
}
