/*
 * Client-side hook with an empty register body, so calling it attaches nothing.
 */
package com.example.event;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class EntityInteractHandler {
    public static void register() {
    }
}
