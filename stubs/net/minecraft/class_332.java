// Stand-in for Minecraft 1.20.1's class_332 (Yarn: DrawContext). Nothing is rendered: it keeps the text
// and the texture ids drawn, in order, for the host and tests to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add(texture.toString());
    }

    /**
     * Unlike Minecraft, which fills this rectangle, nothing is drawn or recorded here.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /**
     * Unlike Minecraft, no outline is drawn or recorded.
     */
    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.toString(), x, y, color, shadow);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add(text);
        return x + textRenderer.method_1727(text);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(text.getString());
    }

    public class_4587 method_51448() {
        return matrices;
    }
}
