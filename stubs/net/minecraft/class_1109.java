// Stand-in for Minecraft 1.20.1's class_1109 (Yarn: PositionedSoundInstance): a sound and its pitch.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_6880<?> sound;
    private final float pitch;

    private class_1109(class_6880<?> sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    public static class_1109 method_47978(class_6880<?> sound, float pitch) {
        return new class_1109(sound, pitch);
    }

    @Override
    public String toString() {
        return sound + " x" + pitch;
    }
}
