// Stand-in for Minecraft 1.20.1's class_327 (Yarn: TextRenderer): every character is CHAR_WIDTH wide.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    private static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    /** Breaks after the last space that fits, or inside a word longer than a line. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String rest = ((class_2561) text).getString();
        int perLine = Math.max(1, width / CHAR_WIDTH);
        while (rest.length() > perLine) {
            int cut = rest.lastIndexOf(' ', perLine);
            cut = cut > 0 ? cut : perLine;
            lines.add(new Line(rest.substring(0, cut)));
            rest = rest.substring(cut).stripLeading();
        }
        if (!rest.isEmpty()) {
            lines.add(new Line(rest));
        }
        return lines;
    }

    public int method_30880(class_5481 text) {
        return method_1727(text.toString());
    }

    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }

    private record Line(String string) implements class_5481 {
        @Override
        public String toString() {
            return string;
        }
    }
}
