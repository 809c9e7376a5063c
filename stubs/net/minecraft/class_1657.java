// Stand-in for Minecraft 1.20.1's class_1657 (Yarn: PlayerEntity). There is no chat screen: it keeps every
// line sent to the player.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    public final List<String> chat = new ArrayList<>();

    protected class_1657(class_1937 world, String name) {
        super(world, name);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
    }

    /** interact: the stand-in's own body, which ClientPlayerEntityMixin may cancel at its head. */
    public class_1269 method_7287(class_1297 entity, class_1268 hand) {
        return class_1269.field_5811;
    }
}
