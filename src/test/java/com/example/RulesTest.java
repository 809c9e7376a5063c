/*
 * Each test starts from HostTestBase's reset, sets the handler's flags or day directly with its
 * mark and set calls, and then checks what the NPCs, screens and receivers do. The three private
 * helpers give the checks: assertClosed expects field_5812 and no screen, assertDayLocked also
 * expects the day's refusal message, and assertOpensAndClosesAfterTalking talks once and expects
 * the NPC to be closed after that. Together the tests cover the nickname rules, the order in which
 * NPCs unlock, the day gates, clicks inside a dialogue and dropped malformed payloads.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.event.client.ClientEntityInteractHandler;
import com.example.gui.DialogueScreen;
import com.example.gui.NicknameScreen;

import host.Host;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends HostTestBase {

    @Test
    void eachNicknameCheckReopensTheScreenWithItsOwnMessageAndSendsNothing() throws Exception {
        // Each row pairs a nickname with the message it must produce.
        String[][] cases = {
            {"   ", "닉네임을 입력해주세요."},
            {"섬 주민", "띄어쓰기와 특수문자는 사용할 수 없습니다."},
            {"섬주민!", "띄어쓰기와 특수문자는 사용할 수 없습니다."},
            {"지피", "사용할 수 없는 닉네임입니다."},
        };
        for (String[] nicknameAndMessage : cases) {
            host.useItem("이름 변경");
            // The screen before typing is kept so the test can tell whether a new NicknameScreen
            // replaced it.
            class_437 before = host.screen();
            host.typeAndPress(nicknameAndMessage[0]);
            assertInstanceOf(NicknameScreen.class, host.screen());
            assertTrue(host.screen() != before);
            assertTrue(host.render().contains("§c" + nicknameAndMessage[1]), nicknameAndMessage[0]);
        }
        // No case reached the server: none of the four sent a packet.
        assertEquals(List.of(), host.sent());
    }

    @Test
    void theNpcsOpenInStoryOrderAndStayClosedOnceDone() throws Exception {
        assertClosed("피티");
        // Only the shop 예 mark opens 피티.
        ClientEntityInteractHandler.markShopDialogueYesComplete("쫑알이_상점대화_예완료");
        assertOpensAndClosesAfterTalking("피티");

        assertClosed("차르르");
        // Completing 예비탐사시작's dialogue opens the next NPC.
        ClientEntityInteractHandler.markQuestDialogueComplete("예비탐사시작_완료대사");
        assertOpensAndClosesAfterTalking("챠르르");
        assertClosed("차르르");

        assertClosed("엘렐레");
        ClientEntityInteractHandler.markQuestDialogueComplete("나아가자_완료대사");
        assertOpensAndClosesAfterTalking("엘렐레");

        assertOpensAndClosesAfterTalking("지피?");
        assertClosed("지피");
        // containsAll checks neither order nor the absence of other packets.
        assertTrue(host.sent().containsAll(List.of("mymod:command questadmin give %player% 예비탐사시작",
                "mymod:command questadmin give %player% 나아가자", "mymod:command questadmin give %player% 도와줘",
                "mymod:command questadmin give %player% 집을갖고싶어")));
    }

    @Test
    void jipiWaitsForElleleToBeTalkedTo() throws Exception {
        // The 나아가자 dialogue alone leaves 지피 closed until 엘렐레's dialogue is marked too.
        ClientEntityInteractHandler.markQuestDialogueComplete("나아가자_완료대사");
        assertClosed("지피");
        ClientEntityInteractHandler.markDialogueComplete("엘렐레");
        assertOpensAndClosesAfterTalking("지피");
        // After resetting 지피, a finished 지피? dialogue keeps 지피 closed.
        ClientEntityInteractHandler.resetDialogueState("지피");
        ClientEntityInteractHandler.markDialogueComplete("지피?");
        assertClosed("지피");
    }

    @Test
    void dukeMovesThroughHisStagesBehindTheirDays() throws Exception {
        ClientEntityInteractHandler.setMaxUnlockedDay(1);
        // At day 1, talking to 듀크 marks 실패한탐사 complete.
        assertOpensAndClosesAfterTalking("듀크");
        assertTrue(ClientEntityInteractHandler.isQuestComplete("실패한탐사"));

        ClientEntityInteractHandler.markQuestDialogueComplete("실패한탐사_완료대사");
        // Each later stage opens only after the previous completion dialogue and its own day: day
        // 2 here.
        assertDayLocked("듀크", 2);
        ClientEntityInteractHandler.setMaxUnlockedDay(2);
        assertOpensAndClosesAfterTalking("듀크");
        assertClosed("듀크");

        ClientEntityInteractHandler.markQuestDialogueComplete("이어갈탐사_완료대사");
        // After 이어갈탐사 the next stage belongs to 히히, gated at day 3.
        assertDayLocked("히히", 3);
        ClientEntityInteractHandler.setMaxUnlockedDay(3);
        // At day 3, 듀크 only posts a yellow hint toward 히히; chat holds just that line because
        // assertDayLocked cleared it.
        host.rightClick("듀크", MAIN);
        assertEquals(List.of("§e요리섬에 있는 히히를 찾아가자"), host.chat());
        assertOpensAndClosesAfterTalking("히히");

        assertDayLocked("듀크", 4);
        ClientEntityInteractHandler.setMaxUnlockedDay(4);
        assertOpensAndClosesAfterTalking("듀크");

        ClientEntityInteractHandler.markQuestDialogueComplete("설마너_완료대사");
        assertDayLocked("듀크", 5);
        ClientEntityInteractHandler.setMaxUnlockedDay(5);
        assertOpensAndClosesAfterTalking("듀크");
        ClientEntityInteractHandler.markQuestDialogueComplete("무사기원_완료대사");
        assertClosed("듀크");
    }

    @Test
    void dialogueClicksCompleteTheTextThenFollowTheReplyButton() throws Exception {
        host.rightClick("쫑알이", MAIN);
        // The first frame does not yet show the whole line.
        assertFalse(host.render().contains("아, 네가 섬에 떨어졌다던 이방인? 반가워."));
        // A click away from any button completes the shown text.
        host.click(0, 0);
        List<String> frame = host.render();
        assertTrue(frame.contains("아, 네가 섬에 떨어졌다던 이방인? 반가워."));
        assertTrue(frame.contains("네, 반갑습니다. 그런데 여기… 정말 외딴 섬인가요?"));

        // Once the text is complete, a click away from the button is not handled.
        assertFalse(host.click(0, 0));
        assertTrue(host.click(Host.MIDDLE_X, Host.MIDDLE_Y));
        // After the reply button moves on, a click completes the next line.
        host.click(0, 0);
        assertTrue(host.render().contains("그렇지! 이 섬을 설명하자면, 사방이 물, 물, 물이야!"));
    }

    @Test
    void conditionalTextIsShownWithoutPostingToChat() throws Exception {
        // A screen built directly with a single entry whose text map is {0: "응!"}.
        host.client.method_1507(new DialogueScreen(
                List.of(new DialogueScreen.DialogueEntry("플레이어", Map.of(0, "응!"), 0)), "쫑알이", false, null));
        assertTrue(host.render().contains("응!"));
        // The text is drawn but nothing is posted to chat.
        assertEquals(List.of(), host.chat());
    }

    @Test
    void unknownNamesAndTheOffHandPassTheInteractionOn() throws Exception {
        // An unknown name passes with field_5811.
        assertEquals(class_1269.field_5811, host.rightClick("소", MAIN));
        // The off hand field_5810 passes even for a known NPC.
        assertEquals(class_1269.field_5811, host.rightClick("쫑알이", class_1268.field_5810));
        assertNull(host.screen());
    }

    @Test
    void malformedPayloadsAreDroppedWithoutChatOrChange() throws Exception {
        host.deliver("quest_complete", new byte[] {0, 9, 1});
        host.deliver("quest_reset", new byte[] {0});
        // payload(false) stops before the string that follows the flag; the raw arrays are cut
        // short too.
        host.deliver("nick_change_result", Host.payload(false));
        host.deliver("day_unlock", new byte[] {0, 3});
        assertEquals(List.of(), host.chat());
        assertNull(host.screen());
        // The day is still 0 from the base reset.
        assertEquals(0, ClientEntityInteractHandler.getMaxUnlockedDay());
    }

    private void assertClosed(String npc) throws Exception {
        assertEquals(class_1269.field_5812, host.rightClick(npc, MAIN));
        assertNull(host.screen(), npc);
    }

    /**
     * Clearing before and after leaves only the refusal in chat and gives the next check an empty
     * start.
     */
    private void assertDayLocked(String npc, int day) throws Exception {
        host.clear();
        assertClosed(npc);
        assertEquals(List.of("§c서버 " + day + "일차부터 접근 가능한 대화입니다."), host.chat());
        host.clear();
    }

    /**
     * Talking once must be enough to close the NPC.
     */
    private void assertOpensAndClosesAfterTalking(String npc) throws Exception {
        host.rightClick(npc, MAIN);
        assertInstanceOf(DialogueScreen.class, host.screen(), npc);
        host.clickThrough();
        assertClosed(npc);
    }
}
