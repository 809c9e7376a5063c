/*
 * Client-only entry point that wires every client feature at startup: packet handling is
 * registered first, then each handler's static register call attaches its listeners once.
 */
package com.example;

import com.example.event.EntityInteractHandler;
import com.example.event.ItemUseHandler;
import com.example.event.client.EntranceScreenKeyHandler;
import com.example.event.client.PluginMessageListener;
import com.example.event.client.ProofKeyHandler;
import com.example.network.NetworkHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class MyModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        NetworkHandler.registerClientPackets();
        
        // Register client-side event handlers
        ItemUseHandler.register();
        // EntityInteractHandler.register has an empty body, so this call attaches nothing.
        EntityInteractHandler.register();
        PluginMessageListener.register();
        ProofKeyHandler.register();
        EntranceScreenKeyHandler.register();
    }
}
