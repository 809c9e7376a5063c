// Stand-in for Minecraft 1.20.1's class_4587 (Yarn: MatrixStack). Nothing is rendered here, so no
// transform is kept.
package net.minecraft;

public class class_4587 {
    public void method_22903() {
    }

    public void method_22905(float x, float y, float z) {
    }

    public void method_22909() {
    }
}
