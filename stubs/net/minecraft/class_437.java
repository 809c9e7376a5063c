// Stand-in for Minecraft 1.20.1's class_437 (Yarn: Screen): keeps its size, text renderer and children.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected final class_2561 field_22785;

    private class_310 client;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Host: init(client, width, height), as setScreen calls it. */
    public void method_25423(class_310 client, int width, int height) {
        this.client = client;
        this.field_22793 = client.textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        this.children.clear();
        this.method_25426();
    }

    protected void method_25426() {
    }

    /** Host: children(), what the screen added. */
    public List<class_364> method_25396() {
        return children;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public void method_16014(double mouseX, double mouseY) {
    }

    public void method_25419() {
        client.method_1507(null);
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25420(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    protected <T extends class_364> T method_25429(T child) {
        if (!children.contains(child)) {
            children.add(child);
        }
        return child;
    }

    protected <T extends class_364> T method_37063(T child) {
        return method_25429(child);
    }

    /** Focus has no effect in this stand-in: typing goes straight to the text field's setText. */
    protected void method_48265(class_364 child) {
    }
}
