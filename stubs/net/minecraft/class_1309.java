// Stand-in for Minecraft 1.20.1's class_1309 (Yarn: LivingEntity): holds a stack in each hand.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);

    protected class_1309(class_1937 world, String name) {
        super(world, name);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.field_8037);
    }

    /** Host: setStackInHand. */
    public void method_6122(class_1268 hand, class_1799 stack) {
        hands.put(hand, stack);
    }
}
