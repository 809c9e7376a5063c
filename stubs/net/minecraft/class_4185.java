// Stand-in for Minecraft 1.20.1's class_4185 (Yarn: ButtonWidget): runs its press action on method_25306.
package net.minecraft;

public class class_4185 implements class_364 {
    private final class_4241 onPress;

    private class_4185(class_4241 onPress) {
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(onPress);
    }

    /** Host: the button is pressed. */
    public void method_25306() {
        onPress.onPress(this);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_4241 onPress;

        private class_7840(class_4241 onPress) {
            this.onPress = onPress;
        }

        /** Nothing lays out or hit-tests buttons here, so the bounds are not kept. */
        public class_7840 method_46434(int x, int y, int width, int height) {
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(onPress);
        }
    }
}
