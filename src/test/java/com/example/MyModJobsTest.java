/*
 * Each test drives the loaded mod through Host the way the game would: it uses items, right-clicks
 * named entities through the injected interact handler, delivers server payloads on mymod
 * channels, presses keys and clicks screens, then checks host.screen(), host.sent(),
 * host.commands() and host.chat(). The handler's quest and day state is static and lives for the
 * whole run, so the base class's reset before each test is what makes each test's start known. The
 * last test loads the handler class a second time to show that progress written to files is read
 * back.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.event.client.ClientEntityInteractHandler;
import com.example.gui.DialogueScreen;
import com.example.gui.EntranceConfirmScreen;
import com.example.gui.NicknameScreen;
import com.example.mixin.client.ClientPlayerEntityMixin;

import host.Host;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_2960;
import net.minecraft.class_304;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** One test for each job of the mod, driven through the host as the game would. */
class MyModJobsTest extends HostTestBase {

    @Test
    void loadingRegistersEveryPartAndAppliesTheMixinThroughItsRefmap() {
        // A non-null receiver means a client entry point, run once by Host.load, registered that
        // channel.
        for (String channel : List.of("quest_complete", "quest_reset", "nick_change_result", "day_unlock")) {
            assertNotNull(ClientPlayNetworking.receiver(new class_2960("mymod", channel)), channel);
        }
        // REGISTERED is static and Host loads the mod only once per run, so this count stays at 2
        // however many tests ran first.
        assertEquals(2, KeyBindingHelper.REGISTERED.size());
        // Host.applyMixins throws unless every @Inject target maps through the refmap to INTERACT
        // at HEAD, so one head here means the mapping resolved.
        assertEquals(1, host.interactHeads.size());
        assertEquals(ClientPlayerEntityMixin.class, host.interactHeads.get(0).handler().getDeclaringClass());
    }

    @Test
    void theRenameItemOpensTheNicknameScreenAndOtherItemsPass() {
        // useItem puts a stack with this display name in the main hand and calls UseItemCallback;
        // a name other than 이름 변경 gives field_5811 and opens nothing.
        assertEquals(class_1269.field_5811, host.useItem("낚싯대"));
        assertNull(host.screen());
        assertEquals(class_1269.field_5812, host.useItem("이름 변경"));
        assertInstanceOf(NicknameScreen.class, host.screen());
    }

    @Test
    void aValidNicknameIsSentTrimmedOnTheNickChangeChannel() throws Exception {
        host.useItem("이름 변경");
        // typeAndPress fills every text field, then presses every button on the screen.
        host.typeAndPress("  섬주민7 ");
        // sent() reads each packet as channel, a space and its writeUTF string, so the surrounding
        // spaces are gone here.
        assertEquals(List.of("mymod:nick_change 섬주민7"), host.sent());
    }

    @Test
    void theNickChangeResultClosesTheScreenOrReopensItWithTheServersMessage() throws Exception {
        host.useItem("이름 변경");
        // payload(true, "") writes a boolean then a writeUTF string; true closes the screen and
        // posts the green message.
        host.deliver("nick_change_result", Host.payload(true, ""));
        assertNull(host.screen());
        assertEquals(List.of("§a닉네임이 변경되었습니다."), host.chat());

        // A false result opens a NicknameScreen even though the previous step closed it, and
        // renders the server's message with a §c prefix.
        host.deliver("nick_change_result", Host.payload(false, "이미 있는 닉네임입니다."));
        assertInstanceOf(NicknameScreen.class, host.screen());
        assertTrue(host.render().contains("§c이미 있는 닉네임입니다."));
    }

    @Test
    void talkingToJjongalThroughTheMixinGivesTheFirstQuest() throws Exception {
        // rightClick builds an entity named 쫑알이 and runs each interact head with a fresh
        // CallbackInfoReturnable; a cancelled callback's value is what comes back.
        assertEquals(class_1269.field_5812, host.rightClick("쫑알이", MAIN));
        assertInstanceOf(DialogueScreen.class, host.screen());
        // clickThrough renders, clicks the middle, or FIRST_CHOICE_Y when the middle click is not
        // handled, for at most 100 rounds until no screen is left.
        host.clickThrough();
        assertNull(host.screen());
        // Three packets, in this order, each with %player% left as it is in the sent string.
        assertEquals(List.of("mymod:command questadmin give %player% 첫걸음", "mymod:command flow %player% 첫걸음",
                "mymod:command give %player% fishing_rod 1"), host.sent());
    }

    @Test
    void theShopChoiceYesEndsAtItsPathAndOpensPitiWhileNoDoesNot() throws Exception {
        // With both marks, 쫑알이 starts at the shop dialogue instead of giving the first quest.
        ClientEntityInteractHandler.markQuestComplete("첫걸음");
        ClientEntityInteractHandler.markQuestDialogueComplete("첫걸음_완료대사");

        // Choosing 아니요 sends nothing, and 피티 still opens no screen afterwards.
        chooseInShop(1);
        assertEquals(List.of(), host.sent());
        host.rightClick("피티", MAIN);
        assertNull(host.screen());

        // Choosing 예 sends the quest and flow commands, and afterwards 피티 opens a dialogue.
        List<String> drawn = chooseInShop(0);
        assertFalse(drawn.contains("다녀와!"));
        assertEquals(List.of("mymod:command questadmin give %player% 예비탐사준비", "mymod:command flow %player% 예비탐사준비"),
                host.sent());
        host.rightClick("피티", MAIN);
        assertInstanceOf(DialogueScreen.class, host.screen());
    }

    /** Opens 쫑알이's shop dialogue, picks choice (0 예, 1 아니요) and clicks through to its end. */
    private List<String> chooseInShop(int choice) throws Exception {
        host.rightClick("쫑알이", MAIN);
        // One frame is drawn before the first click, as the game would draw it before the player
        // clicks.
        host.render();
        // The middle is the dialogue's next button; clicking it moves on to the line with the two
        // choices.
        host.click(Host.MIDDLE_X, Host.MIDDLE_Y);
        List<String> choices = host.render();
        assertTrue(choices.containsAll(List.of("예", "아니요")));
        // The second choice is clicked at y 273, 66 below FIRST_CHOICE_Y; click returns whether
        // the screen handled it.
        assertTrue(host.click(Host.MIDDLE_X, choice == 0 ? Host.FIRST_CHOICE_Y : 273));
        return host.clickThrough();
    }

    @Test
    void questCompleteMarksTheQuestOpensItsDialogueAndSendsItsCommands() throws Exception {
        // A single writeUTF string naming the quest.
        host.deliver("quest_complete", Host.payload("첫걸음"));
        assertTrue(ClientEntityInteractHandler.isQuestComplete("첫걸음"));
        assertInstanceOf(DialogueScreen.class, host.screen());
        assertEquals(List.of("mymod:command flow %player% 상점갔다"), host.sent());
        assertEquals(List.of("§a[퀘스트] 첫걸음 퀘스트가 완료되었습니다!"), host.chat());

        // 입장 opens EntranceConfirmScreen instead of a DialogueScreen.
        host.deliver("quest_complete", Host.payload("입장"));
        assertInstanceOf(EntranceConfirmScreen.class, host.screen());
    }

    @Test
    void questResetClearsAllOrResetsFromTheNamedQuestOn() throws Exception {
        // Clearing everything first ensures the quests before 나아가자 are incomplete when the named
        // reset runs.
        host.deliver("quest_reset", Host.payload("all"));
        ClientEntityInteractHandler.markQuestComplete("도와줘");
        // Resetting from 나아가자 marks the earlier quests complete and clears 나아가자 and the later 도와줘.
        host.deliver("quest_reset", Host.payload("나아가자"));
        assertTrue(ClientEntityInteractHandler.isQuestComplete("첫걸음"));
        assertTrue(ClientEntityInteractHandler.isQuestComplete("예비탐사시작"));
        assertFalse(ClientEntityInteractHandler.isQuestComplete("나아가자"));
        assertFalse(ClientEntityInteractHandler.isQuestComplete("도와줘"));
        host.rightClick("피티", MAIN);
        assertNull(host.screen());

        host.deliver("quest_reset", Host.payload("all"));
        assertFalse(ClientEntityInteractHandler.isQuestComplete("첫걸음"));

        ClientEntityInteractHandler.markQuestComplete("첫걸음");
        // Clearing first makes the warning the first chat line.
        host.clear();
        // An unknown name falls back to a full reset, so 첫걸음 is cleared and a red warning is
        // posted.
        host.deliver("quest_reset", Host.payload("없는퀘스트"));
        assertFalse(ClientEntityInteractHandler.isQuestComplete("첫걸음"));
        assertEquals("§c[퀘스트] 알 수 없는 퀘스트 이름입니다. 전체 초기화를 수행합니다.", host.chat().get(0));
    }

    @Test
    void dayUnlockOpensDukeFromItsDay() throws Exception {
        // The base start sets the day to 0, so 듀크 refuses with a message naming day 1.
        host.rightClick("듀크", MAIN);
        assertNull(host.screen());
        assertEquals(List.of("§c서버 1일차부터 접근 가능한 대화입니다."), host.chat());

        // payload(1) writes one int; the day-1 message becomes the second chat line, after the
        // earlier refusal.
        host.deliver("day_unlock", Host.payload(1));
        assertEquals(1, ClientEntityInteractHandler.getMaxUnlockedDay());
        assertEquals("§a1일차 퀘스트에 접근 가능합니다.", host.chat().get(1));
        host.rightClick("듀크", MAIN);
        assertInstanceOf(DialogueScreen.class, host.screen());
    }

    @Test
    void aFragmentNpcGivesItsFragmentOnceThenOnlyConsumesTheClick() throws Exception {
        host.rightClick("채운", MAIN);
        assertInstanceOf(DialogueScreen.class, host.screen());
        host.clickThrough();
        // Talking once gives 조각1 through one packet.
        assertEquals(List.of("mymod:command questadmin give %player% 조각1"), host.sent());

        // The second click is still answered with field_5812 but opens nothing.
        assertEquals(class_1269.field_5812, host.rightClick("채운", MAIN));
        assertNull(host.screen());
    }

    @Test
    void theKeysSendTheirCommandOncePerPressAndOnlyInGame() {
        // A press with no tick between it and pressKey's own press: the one tick then sends 증표
        // twice, once per press.
        class_304.press(GLFW.GLFW_KEY_GRAVE_ACCENT);
        host.pressKey(GLFW.GLFW_KEY_GRAVE_ACCENT);
        host.pressKey(GLFW.GLFW_KEY_Y);
        host.pressKey(GLFW.GLFW_KEY_Z);
        // Y and Z together add a single 보이기.
        assertEquals(List.of("증표", "증표", "보이기"), host.commands());

        // With no player, the tick sends nothing, so the count stays at 3.
        host.client.field_1724 = null;
        host.pressKey(GLFW.GLFW_KEY_Y);
        assertEquals(3, host.commands().size());
    }

    @Test
    void theEntranceScreenEntersOnlyThroughItsEnterButton() {
        ClientEntityInteractHandler.openEntranceDialogue();
        host.render();
        // Clicking at x 320 closes the entrance screen without any command.
        assertTrue(host.click(320, 303));
        assertNull(host.screen());
        assertEquals(List.of(), host.commands());

        ClientEntityInteractHandler.openEntranceDialogue();
        // Clicking at x 532 closes it and runs the 입장 command, here without a frame drawn first.
        assertTrue(host.click(532, 303));
        assertNull(host.screen());
        assertEquals(List.of("입장"), host.commands());
    }

    @Test
    void progressIsWrittenToFilesAndReadBackByAFreshHandler() throws Exception {
        ClientEntityInteractHandler.markQuestComplete("첫걸음");
        ClientEntityInteractHandler.markFragmentQuestComplete("chaewun");
        // Progress is stored under the client's directory field_1697, in dialogue_data.
        File data = new File(host.client.field_1697, "dialogue_data");
        assertTrue(Files.readAllLines(new File(data, "completed_quests.txt").toPath(), StandardCharsets.UTF_8).contains("첫걸음"));

        // The fresh class runs its static start again, so it can only know what the files hold.
        Class<?> fresh = freshHandlerClass();
        // Reflection is needed because the fresh class is a different Class object; calling the
        // imported class would read the state already in memory.
        Method isQuestComplete = fresh.getMethod("isQuestComplete", String.class);
        assertTrue((Boolean) isQuestComplete.invoke(null, "첫걸음"));
        assertFalse((Boolean) isQuestComplete.invoke(null, "나아가자"));
        assertTrue((Boolean) fresh.getMethod("isFragmentQuestComplete", String.class).invoke(null, "chaewun"));
    }

    /** ClientEntityInteractHandler loaded anew, so that its static start reads the files again. */
    private static Class<?> freshHandlerClass() throws Exception {
        URL classes = ClientEntityInteractHandler.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader loader = new URLClassLoader(new URL[] {classes}, MyModJobsTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("com.example.")) {
                    return super.loadClass(name, resolve);
                }
                // The per-name lock and findLoadedClass keep a class from being defined twice by
                // this loader, which would throw LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
            }
        };
        // initialize is true, so the static start runs here, before any method is called.
        return Class.forName(ClientEntityInteractHandler.class.getName(), true, loader);
    }
}
