// Stand-in for Minecraft 1.20.1's class_342 (Yarn: TextFieldWidget): keeps its text and maximum length.
package net.minecraft;

public class class_342 implements class_364 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    /** Typing comes only from the host's method_1852 here, so this is not kept. */
    public void method_1888(boolean editable) {
    }

    /** Nothing draws the field here, so this is not kept. */
    public void method_47404(class_2561 placeholder) {
    }

    public String method_1882() {
        return text;
    }

    /** Host: setText, cut to the maximum length. */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
