// The host's part, in place of Minecraft 1.20.1 and Fabric Loader, which cannot run here: it makes the
// stand-in client, loads the mod from its manifests as the loader and Mixin would, and drives it as a
// player and the server would. It is an example and the tests' way in, not a feature of the mod.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2817;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Host {
    /** The one target this host can inject into: class_1657.method_7287, the player's interact. */
    public static final String INTERACT =
            "Lnet/minecraft/class_1657;method_7287(Lnet/minecraft/class_1297;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;";

    /** The window's size, its middle where a dialogue's next button stands, and the first of two choices. */
    public static final int WIDTH = 853;
    public static final int HEIGHT = 480;
    public static final int MIDDLE_X = WIDTH / 2;
    public static final int MIDDLE_Y = HEIGHT / 2;
    public static final int FIRST_CHOICE_Y = 207;

    private static Host started;

    public final class_634 network = new class_634();
    public final class_310 client;
    /** The mixin handlers applied at the head of interact. */
    public final List<Head> interactHeads = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private int mouseX;
    private int mouseY;

    /** A mixin's @Inject handler, with the mixin instance it runs on. */
    public record Head(Object mixin, Method handler) {
    }

    private Host() {
        client = new class_310(new File(System.getProperty("user.dir")), WIDTH, HEIGHT, network);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687, "Player");
    }

    /** The client as the game has it while connected, with the mod loaded once per run. */
    public static synchronized Host start() throws Exception {
        if (started == null) {
            started = new Host();
            started.load();
        }
        return started;
    }

    private void load() throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            applyMixins(readJson(config.getAsString()));
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name.getAsString())).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        }
    }

    private void applyMixins(JsonObject config) throws Exception {
        JsonObject refmap = readJson(config.get("refmap").getAsString()).getAsJsonObject("mappings");
        for (JsonElement entry : config.getAsJsonArray("client")) {
            Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + entry.getAsString());
            JsonObject names = refmap.getAsJsonObject(mixin.getName().replace('.', '/'));
            Object instance = create(mixin.getName());
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                if (inject == null) {
                    continue;
                }
                for (String target : inject.method()) {
                    String mapped = names.get(target).getAsString();
                    if (!INTERACT.equals(mapped) || !"HEAD".equals(inject.at()[0].value())) {
                        throw new IllegalStateException("no such injection point here: " + mapped);
                    }
                    handler.setAccessible(true);
                    interactHeads.add(new Head(instance, handler));
                }
            }
        }
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static JsonObject readJson(String resource) throws IOException {
        try (Reader reader = new InputStreamReader(Host.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The player uses the stack in the main hand, named displayName, as the game calls UseItemCallback. */
    public class_1269 useItem(String displayName) {
        client.field_1724.method_6122(class_1268.field_5808, new class_1799(displayName));
        return UseItemCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808).method_5467();
    }

    /** The player right-clicks an entity named name with hand: the mixin's heads run, then interact unless cancelled. */
    public class_1269 rightClick(String name, class_1268 hand) throws Exception {
        class_1297 entity = new class_1297(client.field_1687, name) {
        };
        CallbackInfoReturnable<class_1269> cir = new CallbackInfoReturnable<>("method_7287", true);
        for (Head head : interactHeads) {
            head.handler().invoke(head.mixin(), entity, hand, cir);
            if (cir.isCancelled()) {
                return cir.getReturnValue();
            }
        }
        return client.field_1724.method_7287(entity, hand);
    }

    /** The server's payload: each value written as DataOutputStream does, a String by writeUTF. */
    public static byte[] payload(Object... values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object value : values) {
            if (value instanceof Boolean flag) {
                out.writeBoolean(flag);
            } else if (value instanceof Integer number) {
                out.writeInt(number);
            } else {
                out.writeUTF((String) value);
            }
        }
        return bytes.toByteArray();
    }

    /** The server sends bytes on mymod:channel, to the receiver registered for it. */
    public void deliver(String channel, byte[] bytes) {
        ClientPlayNetworking.receiver(new class_2960("mymod", channel))
                .receive(client, network, new class_2540(Unpooled.wrappedBuffer(bytes)), new PacketSender() {
                });
    }

    /** The key with this GLFW code is pressed, then a client tick ends. */
    public void pressKey(int keyCode) {
        class_304.press(keyCode);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** One frame of the current screen, at the mouse's place: the text and textures drawn. */
    public List<String> render() {
        class_332 context = new class_332();
        screen().method_25394(context, mouseX, mouseY, 0f);
        return context.drawn;
    }

    public void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
        screen().method_16014(x, y);
    }

    public boolean click(int x, int y) {
        moveMouse(x, y);
        return screen().method_25402(x, y, 0);
    }

    /** Types text into the current screen's text field, then presses its button. */
    public void typeAndPress(String text) {
        for (class_364 child : screen().method_25396()) {
            if (child instanceof class_342 field) {
                field.method_1852(text);
            }
        }
        for (class_364 child : screen().method_25396()) {
            if (child instanceof class_4185 button) {
                button.method_25306();
            }
        }
    }

    public class_437 screen() {
        return client.field_1755;
    }

    /** Each packet sent, as its channel, a space and the writeUTF string it carries. */
    public List<String> sent() throws IOException {
        while (sent.size() < network.packets.size()) {
            class_2817 packet = (class_2817) network.packets.get(sent.size());
            byte[] bytes = new byte[packet.method_36170().readableBytes()];
            packet.method_36170().readBytes(bytes);
            sent.add(packet.method_36169() + " " + new DataInputStream(new ByteArrayInputStream(bytes)).readUTF());
        }
        return sent;
    }

    public List<String> commands() {
        return network.commands;
    }

    public List<String> chat() {
        return client.field_1724.chat;
    }

    /** Forgets what the stand-ins recorded so far. */
    public void clear() {
        network.commands.clear();
        network.packets.clear();
        sent.clear();
        chat().clear();
        client.method_1483().played.clear();
    }

    /**
     * Renders a frame, then clicks the screen's middle, where a dialogue's next button stands, or where nothing
     * stands there, the first of two choices, until no screen is left; returns all that was drawn.
     */
    public List<String> clickThrough() {
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < 100 && screen() != null; i++) {
            drawn.addAll(render());
            if (!click(MIDDLE_X, MIDDLE_Y)) {
                click(MIDDLE_X, FIRST_CHOICE_Y);
            }
        }
        return drawn;
    }

    private void show(String step) throws IOException {
        System.out.println("== " + step);
        System.out.println("  screen:   " + (screen() == null ? "none" : screen().getClass().getSimpleName()));
        System.out.println("  packets:  " + sent());
        System.out.println("  commands: " + commands());
        System.out.println("  chat:     " + chat());
        System.out.println("  sounds:   " + client.method_1483().played);
        clear();
    }

    public static void main(String[] args) throws Exception {
        Host host = start();
        host.show("loaded mymod");
        host.deliver("quest_reset", payload("all"));
        host.show("server: quest_reset all, so that every run starts afresh");
        host.useItem("이름 변경");
        host.show("used an item named 이름 변경");
        host.typeAndPress("섬주민");
        host.show("typed 섬주민 and pressed 확인");
        host.deliver("nick_change_result", payload(true, ""));
        host.show("server: nick_change_result true");
        host.rightClick("쫑알이", class_1268.field_5808);
        host.show("right-clicked 쫑알이");
        host.clickThrough();
        host.show("clicked through the dialogue");
        host.deliver("quest_complete", payload("첫걸음"));
        host.show("server: quest_complete 첫걸음");
        host.clickThrough();
        host.pressKey(GLFW.GLFW_KEY_GRAVE_ACCENT);
        host.show("closed the dialogue and pressed the proof key");
    }
}
