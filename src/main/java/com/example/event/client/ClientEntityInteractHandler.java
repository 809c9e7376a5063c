/*
 * Picks which scripted NPC conversation to show on the client and tracks story progress in five
 * static string sets, each mirrored to a UTF-8 text file with one entry per line. The static
 * initializer fills questDayMap and loads the saved sets once, when the class is first used. Each
 * open* method reads the sets and maxUnlockedDay to choose a branch, builds a fixed DialogueEntry
 * list and passes a DialogueScreen to class_310.method_1551().method_1507. The mark* and reset*
 * methods change a set and rewrite its file straight away, so memory and disk match after each
 * call. resetQuestsBefore combines them to mark earlier quests done and clear the chosen quest and
 * every later one.
 */
package com.example.event.client;

import com.example.gui.DialogueScreen;
import com.example.gui.EntranceConfirmScreen;
import com.example.network.NetworkHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Every member is static, so one progress state is shared by the whole client process. Callers use
 * the class directly and never create an instance.
 */
@Environment(EnvType.CLIENT)
public class ClientEntityInteractHandler {
    /**
     * NPC names whose introduction is finished. openCharrDialogueScreen, openElleleDialogueScreen
     * and openJipiDialogueScreen return early when their name is present, and
     * openJipiDialogueScreen also requires "엘렐레" here. The set is saved to COMPLETED_FILE.
     */
    private static final Set<String> completedNPCs = new HashSet<>();
    /**
     * Exact quest names such as "첫걸음" or "설마너". openDialogueScreen, openDukeDialogueScreen and
     * openHihiDialogueScreen branch on them. The set is saved to COMPLETED_QUESTS_FILE.
     */
    private static final Set<String> completedQuests = new HashSet<>();
    /**
     * Holds keys built as quest name plus "_완료대사", plus the separate key "피티_대화완료". Each key gates
     * the next NPC in the chain; for example "예비탐사시작_완료대사" opens the way to
     * openCharrDialogueScreen.
     */
    private static final Set<String> completedQuestDialogue = new HashSet<>(); // 퀘스트 완료대사 완료 추적
    /**
     * The only key the shown code reads or writes here is "쫑알이_상점대화_예완료". It moves
     * openDialogueScreen past the shop conversation and lets openPitiDialogueScreen proceed.
     */
    private static final Set<String> completedShopDialogueYes = new HashSet<>(); // 상점대화 예 버튼 완료 추적
    /**
     * Keys are lowercase romanized names such as "chaewun", which the fragment dialogue methods
     * test. Unlike the other sets, its file path is resolved against the working directory.
     */
    private static final Set<String> completedFragmentQuests = new HashSet<>(); // 조각 퀘스트 완료 추적
    /**
     * Starts at 0 and changes only through setMaxUnlockedDay. It is never written to a file, so it
     * is 0 again after a restart until that setter runs. The Duke and Hihi gates compare it with
     * thresholds 1 to 5.
     */
    private static int maxUnlockedDay = 0;
    /**
     * Maps each of the five Duke and Hihi side quests to the day that gates its dialogue. For
     * example "설마너" → 4 matches the maxUnlockedDay < 4 check before openDukeSeolmanaDialogue, and
     * "가끔은모르는것이좋다" → 3 matches the day-3 check in openHihiDialogueScreen.
     */
    private static final Map<String, Integer> questDayMap = new HashMap<>();

    /**
     * Plain directory name. The four main files resolve it under client.field_1697, while the
     * fragment file resolves it relative to the process working directory.
     */
    private static final String CONFIG_DIR = "dialogue_data";
    /**
     * Each file stores one set, one entry per line, each line ending in "\n". The load methods
     * trim lines and skip blank ones.
     */
    private static final String COMPLETED_FILE = "completed_dialogues.txt";
    private static final String COMPLETED_QUESTS_FILE = "completed_quests.txt";
    private static final String COMPLETED_QUEST_DIALOGUE_FILE = "completed_quest_dialogue.txt"; // 퀘스트 완료대사 파일
    private static final String COMPLETED_SHOP_DIALOGUE_YES_FILE = "completed_shop_dialogue_yes.txt"; // 상점대화 예 버튼 파일
    private static final String COMPLETED_FRAGMENT_QUESTS_FILE = "completed_fragment_quests.txt";

    static {
        // This block comes after the field initializers on purpose. Static initializers run in
        // textual order, so the sets already exist when the loads below add to them; placed
        // earlier, the loads would hit null fields.
        questDayMap.put("실패한탐사", 1);
        questDayMap.put("이어갈탐사", 2);
        questDayMap.put("가끔은모르는것이좋다", 3);
        questDayMap.put("설마너", 4);
        questDayMap.put("무사기원", 5);
        // Each load returns quietly if method_1551() gives null or the file is absent, and
        // swallows IOException. A missing save therefore leaves the sets empty instead of failing
        // class initialization.
        loadCompletedDialogues();
        loadCompletedQuests();
        loadCompletedQuestDialogue(); // 퀘스트 완료대사 상태 로드
        loadCompletedShopDialogueYes(); // 상점대화 예 버튼 상태 로드
        loadCompletedFragmentQuests(); // 조각 퀘스트 상태 로드
    }

    /**
     * Checks the states from latest to earliest. With fresh state it shows the first dialogue.
     * Once "첫걸음" and "첫걸음_완료대사" are both recorded it shows the shop dialogue. After "쫑알이_상점대화_예완료"
     * is stored it shows nothing.
     */
    public static void openDialogueScreen() {
        if (completedQuests.contains("첫걸음") && completedQuestDialogue.contains("첫걸음_완료대사")) {
            if (completedShopDialogueYes.contains("쫑알이_상점대화_예완료")) {
                return;
            }
            openShopDialogue();
            return;
        }
        // Reached only when the combined check above failed. It covers the gap where "첫걸음" is done
        // but its completion dialogue is not yet recorded, so the introduction does not replay.
        if (completedQuests.contains("첫걸음")) {
            return;
        }
        openFirstDialogue();
    }

    private static void openFirstDialogue() {
        // Uses the two-argument DialogueScreen constructor, so no completion key is attached here.
        // Ten entries alternate between 쫑알이 and the player.
        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("쫑알이", "아, 네가 섬에 떨어졌다던 이방인? 반가워."),
                new DialogueScreen.DialogueEntry( "플레이어", "네, 반갑습니다. 그런데 여기… 정말 외딴 섬인가요?"),
                new DialogueScreen.DialogueEntry( "쫑알이", "그렇지! 이 섬을 설명하자면, 사방이 물, 물, 물이야!"),
                new DialogueScreen.DialogueEntry( "플레이어", "어... 그럼 여기선 어떻게 먹고살면 되나요?"),
                new DialogueScreen.DialogueEntry( "쫑알이", "당연히 낚시 아니겠어? 물고기가 넘쳐나니까 낚시는 생존의 기본이지."),
                new DialogueScreen.DialogueEntry( "플레이어", "당분간 섬에서 지내려면 저도 낚시를 해야겠군요."),
                new DialogueScreen.DialogueEntry( "쫑알이", "물론이지. 자, 이 낚싯대를 줄게. 한번 이걸로 가자미를 낚아 봐. 쉬운 상대는 아닐 거야!"),
                new DialogueScreen.DialogueEntry( "플레이어", "저는 낚시를 많이 해본 적이 없는걸요..."),
                new DialogueScreen.DialogueEntry( "쫑알이", "이 정도도 못 잡으면 섬들로부터 우릴 지켜줄 수도 없을 걸! 낚시를 잘 하려면 전략을 세워야 해."),
                new DialogueScreen.DialogueEntry( "플레이어", "알겠습니다… 최선을 다해 잡아볼게요!")
        );

        class_310.method_1551().method_1507(new DialogueScreen(dialogues, "쫑알이"));
    }

    /**
     * The key "첫걸음_완료대사" passed below is the one openDialogueScreen needs before it moves on to
     * the shop conversation. Any exception is swallowed, so the caller gets no sign of failure.
     */
    public static void openQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("쫑알이", "오, 너 재능 있는데! 생각보다 얼마 안 걸렸어."),
                    new DialogueScreen.DialogueEntry("쫑알이", "아, 방금 네가 얻은 소라는 이 섬의 화폐야."),
                    new DialogueScreen.DialogueEntry("쫑알이", "쓰고 싶으면 상점에 가봐. 상점은 저기 청록색 지붕이 달린 건물이야.")
            );

            class_310 client = class_310.method_1551();
            // Returning here skips both the server command and the screen.
            if (client == null) return;
            // The command is sent before the screen is built, so it has already gone out even if
            // method_1507 throws afterwards. The "%player%" token is passed literally; this class
            // does no substitution.
            NetworkHandler.sendCommand("flow %player% 상점갔다");
            // The false flag and the quest+"_완료대사" key follow the pattern shared by every
            // quest-complete dialogue here. resetQuestState removes keys of this form.
            DialogueScreen screen = new DialogueScreen(dialogues, "쫑알이", false, "첫걸음_완료대사");
            client.method_1507(screen);
        } catch (Exception e) {

        }
    }

    /**
     * Its key "예비탐사시작_완료대사" is what openCharrDialogueScreen requires, so this dialogue unlocks
     * 차르르.
     */
    public static void openPitiQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("피티", "고마워, 너 소질 있구나. 선착장에 있는 챠르르를 찾아가")
            );

            class_310 client = class_310.method_1551();
            if (client == null) return;
            NetworkHandler.sendCommand("flow %player% 차르르찾아가");
            DialogueScreen screen = new DialogueScreen(dialogues, "피티", false, "예비탐사시작_완료대사");
            client.method_1507(screen);
        } catch (Exception e) {

        }
    }

    /**
     * Follows the same null-check, command and screen order as the other completion dialogues.
     */
    public static void openElleleQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry(
                            "엘렐레",
                            "배부르당. 아 맞아 너 짐 좀 많지? 그럼 터를 잡아놔. 아마 지피? 가 알려줄거야. 아마두"
                    )
            );

            class_310 client = class_310.method_1551();
            if (client == null) return;

            // Two commands are sent in order, the coordinate command first and then the flow
            // update, before the screen opens.
            NetworkHandler.sendCommand("특별한좌표 %player%");
            NetworkHandler.sendCommand("flow %player% 항해시작");

            DialogueScreen screen = new DialogueScreen(dialogues, "엘렐레", false, "도와줘_완료대사");
            client.method_1507(screen);
        } catch (Exception e) {

        }
    }

    /**
     * Sends the quest grant before the flow update, then shows twelve entries under the key
     * "집을갖고싶어_완료대사".
     */
    public static void openJipiQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("지피", "벌써 집을 구했구나~ 축하해."),
                    new DialogueScreen.DialogueEntry("플레이어", "응! 고마워!"),
                    new DialogueScreen.DialogueEntry("지피", "야생에 가는 방법은 알고 있어?"),
                    new DialogueScreen.DialogueEntry("플레이어", "티켓 이용해서 가는 거 아니야?"),
                    new DialogueScreen.DialogueEntry("지피", "맞아."),
                    new DialogueScreen.DialogueEntry("플레이어", "그럼 그걸 타고 가서 집을 꾸미면 돼?"),
                    new DialogueScreen.DialogueEntry("지피", "맞아."),
                    new DialogueScreen.DialogueEntry("플레이어", "고마워, 농사도 거기서 진행하면 되지?"),
                    new DialogueScreen.DialogueEntry("지피", "맞아."),
                    new DialogueScreen.DialogueEntry("플레이어", "알겠어."),
                    new DialogueScreen.DialogueEntry("지피", "만약 양배추를 얻으면 나한테 찾아와~"),
                    new DialogueScreen.DialogueEntry("플레이어", "응!")
            );

            class_310 client = class_310.method_1551();
            if (client == null) return;
            NetworkHandler.sendCommand("questadmin give %player% 농사를하고싶어");
            NetworkHandler.sendCommand("flow %player% 농사를하고싶어");
            DialogueScreen screen = new DialogueScreen(dialogues, "지피", false, "집을갖고싶어_완료대사");
            client.method_1507(screen);

        } catch (Exception e) {

        }
    }

    /**
     * Sends no server command. Its key "실패한탐사_완료대사" is what lets openDukeDialogueScreen reach its
     * 이어갈탐사 branch.
     */
    public static void openDukeSilpaeQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("듀크", "고마워, 망할 그 하마가 날 찾진 않았지?")
            );

            class_310 client = class_310.method_1551();
            if (client == null) return;
            DialogueScreen screen = new DialogueScreen(dialogues, "듀크", false, "실패한탐사_완료대사");
            client.method_1507(screen);
        } catch (Exception e) {

        }
    }

    /**
     * The key "이어갈탐사_완료대사" is required both by openHihiDialogueScreen and by the Duke branch that
     * points the player to 히히.
     */
    public static void openDukeIeogalQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("듀크", "고마워, 너도 조심해")
            );

            class_310 client = class_310.method_1551();
            if (client == null) return;
            DialogueScreen screen = new DialogueScreen(dialogues, "듀크", false, "이어갈탐사_완료대사");
            client.method_1507(screen);
        } catch (Exception e) {

        }
    }

    /**
     * Its key "가끔은모르는것이좋다_완료대사" together with the quest name makes openHihiDialogueScreen return
     * at its first check.
     */
    public static void openHihiGakkeunQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("히히", "...")
            );

            class_310 client = class_310.method_1551();
            if (client == null) return;
            DialogueScreen screen = new DialogueScreen(dialogues, "히히", false, "가끔은모르는것이좋다_완료대사");
            client.method_1507(screen);
        } catch (Exception e) {

        }
    }

    /**
     * "설마너_완료대사" is part of the condition for the Duke branch that leads to openDukeMuseaDialogue.
     */
    public static void openDukeSeolmanaQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("듀크", "뒤처지지 마렴. 그녀석은.. 자신이 챙길 수 있는 사람을 좋아해.")
            );

            class_310 client = class_310.method_1551();
            if (client == null) return;
            DialogueScreen screen = new DialogueScreen(dialogues, "듀크", false, "설마너_완료대사");
            client.method_1507(screen);
        } catch (Exception e) {

        }
    }

    /**
     * Once "무사기원_완료대사" is recorded, openDukeDialogueScreen returns at its very first check.
     */
    public static void openDukeMuseaQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("듀크", "나머지는 너희를 인간이 아니라 일꾼으로 보고 있으니까. 뭐.. 시킨 일만 하는 괴물? 그런 거.")
            );

            class_310 client = class_310.method_1551();
            if (client == null) return;
            DialogueScreen screen = new DialogueScreen(dialogues, "듀크", false, "무사기원_완료대사");
            client.method_1507(screen);
        } catch (Exception e) {

        }
    }

    /**
     * Its key "나아가자_완료대사" is the precondition of openElleleDialogueScreen.
     */
    public static void openCharrQuestCompleteDialogue() {
        try {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("차르르", "이제 자유롭게 항해하시면 됩니다. 참, 항해를 잘 하고 싶으시다면 왼쪽으로 쭉 가면 있는 이상한 나무 더미속 엘렐레님을 찾아가는것을 추천드립니다.")
            );

            class_310 client = class_310.method_1551();
            if (client == null) return;
            NetworkHandler.sendCommand("flow %player% 엘렐레찾아가");
            DialogueScreen screen = new DialogueScreen(dialogues, "차르르", false, "나아가자_완료대사");
            client.method_1507(screen);
        } catch (Exception e) {

        }
    }

    private static void openShopDialogue() {
        // The first entry pairs labels with target numbers by position. "예" goes with 1, the
        // player's "네, 다녀왔습니다!" line, and "아니요" goes with 5, the closing "다녀와!" line.
        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("쫑알이", "상점은 다녀왔니?", new String[]{"예", "아니요"}, new int[]{1, 5}),
                new DialogueScreen.DialogueEntry("플레이어", "네, 다녀왔습니다!"),
                new DialogueScreen.DialogueEntry("쫑알이", "잘했어! 그럼 모험을 떠나기 전에, 네가 용감한지 시험을 해봐야겠지?"),
                new DialogueScreen.DialogueEntry("플레이어", "나 자신 있어!"),
                new DialogueScreen.DialogueEntry("쫑알이", "좋아, 그럼 광산 근처 입구에 있는 피티를 찾아가봐! 피티가 안내해줄거야"),
                new DialogueScreen.DialogueEntry("쫑알이", "다녀와!")
        );

        // Passes the int 4 rather than a String key, which selects a different DialogueScreen
        // overload. Entry 4 is the line that sends the player to 피티.
        class_310.method_1551().method_1507(new DialogueScreen(dialogues, "쫑알이", true, 4));
    }

    /**
     * Opens only after the shop "예" key exists and before "피티_대화완료" is recorded. That key, not
     * completedNPCs, is what stops a repeat.
     */
    public static void openPitiDialogueScreen() {
        class_310 client = class_310.method_1551();

        if (!completedShopDialogueYes.contains("쫑알이_상점대화_예완료")) {
            return;
        }
        if (completedQuestDialogue.contains("피티_대화완료")) {
            return;
        }

        // Both choices on entry 2 point to 3, so "응" and "아니" continue to the same line.
        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("피티", "응? 네가 그 이방인이야?"),
                new DialogueScreen.DialogueEntry("플레이어", "아, 응! 맞아! 쫑알이를 통해서 찾아왔어!"),
                new DialogueScreen.DialogueEntry("피티", "아, 그래. 음 광질은 해본 적 있어?",
                        new String[]{"응", "아니"}, new int[]{3, 3}),
                new DialogueScreen.DialogueEntry("피티", "그래, 뭐든 좋아."),
                new DialogueScreen.DialogueEntry("플레이어", "뭘 하면 될까?"),
                new DialogueScreen.DialogueEntry("피티", "별 건 아니고, 모아다이아 5개만 구해와줘"),
                new DialogueScreen.DialogueEntry("플레이어", "근데 광산은 어떻게 가..?"),
                new DialogueScreen.DialogueEntry("피티", "상점 가면 광산 티켓이 있어. 그걸 우클릭 하면 1분동안 광산을 이용할 수 있어"),
                new DialogueScreen.DialogueEntry("플레이어", "아하 고마워!")
        );
        try {
            // Passes "피티_대화완료" as the screen key. resetDialogueState("피티") and resetQuestsBefore
            // read or clear this same string.
            client.method_1507(new DialogueScreen(dialogues, "피티", true, "피티_대화완료"));
        } catch (Exception e) {

        }
    }

    /**
     * Either spelling in completedNPCs blocks a repeat, matching the alias handling in
     * resetDialogueState. The conversation also needs "예비탐사시작_완료대사".
     */
    public static void openCharrDialogueScreen() {
        class_310 client = class_310.method_1551();

        if (completedNPCs.contains("차르르") || completedNPCs.contains("챠르르")) {
            return;
        }

        if (!completedQuestDialogue.contains("예비탐사시작_완료대사")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("차르르", "아, 당신이 이방인이십니까."),
                new DialogueScreen.DialogueEntry("플레이어", "맞아! 피티의 소개를 받고 찾아왔어"),
                new DialogueScreen.DialogueEntry("차르르", "좋습니다. 바다는 이제 익숙하신지요?"),
                new DialogueScreen.DialogueEntry("플레이어", "응, 이제 익숙해"),
                new DialogueScreen.DialogueEntry("차르르", "그럼 배를 타고 나아가도 되겠습니다. 그러나.."),
                new DialogueScreen.DialogueEntry("플레이어", "응? 무슨 문제 있어?"),
                new DialogueScreen.DialogueEntry("차르르", "배를 타는 비용은 준비하셨습니까?"),
                new DialogueScreen.DialogueEntry("플레이어", "어어? 아니아니"),
                new DialogueScreen.DialogueEntry("차르르", "이런, 피티님이 안내하지 않으셨습니까?"),
                new DialogueScreen.DialogueEntry("플레이어", "응…"),
                new DialogueScreen.DialogueEntry("차르르", "뱃몫은 10만 소라입니다. 준비가 되면 찾아오세요."),
                new DialogueScreen.DialogueEntry("플레이어", "플레이어: 알겠어..")
        );
        try {
            // The null key means no completion string is handed to the screen for this
            // conversation.
            client.method_1507(new DialogueScreen(dialogues, "차르르", true, null));
        } catch (Exception e) {

        }
    }

    /**
     * Needs "나아가자_완료대사" and is blocked once "엘렐레" is in completedNPCs.
     */
    public static void openElleleDialogueScreen() {
        class_310 client = class_310.method_1551();

        if (completedNPCs.contains("엘렐레")) {
            return;
        }

        if (!completedQuestDialogue.contains("나아가자_완료대사")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("엘렐레", "몰 랏 어"),
                new DialogueScreen.DialogueEntry("플레이어", "?"),
                new DialogueScreen.DialogueEntry("엘렐레", "이방인이 있는 줄 몰 랏 어"),
                new DialogueScreen.DialogueEntry( "플레이어", "?????"),
                new DialogueScreen.DialogueEntry( "엘렐레", "근데 나는 왜 찾아왔는감?"),
                new DialogueScreen.DialogueEntry( "플레이어", "잘 모르면 엘렐레를 찾아가래서.."),
                new DialogueScreen.DialogueEntry( "엘렐레", "으잉? 나도 잘 모르는뎅"),
                new DialogueScreen.DialogueEntry( "플레이어", "?"),
                new DialogueScreen.DialogueEntry( "엘렐레", "섬 탐사 말하는거야?"),
                new DialogueScreen.DialogueEntry( "플레이어", "아 맞아!"),
                new DialogueScreen.DialogueEntry( "엘렐레", "새로운 섬을 찾고 싶어?"),
                new DialogueScreen.DialogueEntry("플레이어", "맞아!"),
                new DialogueScreen.DialogueEntry( "엘렐레", "나한테 도움을 받으려고?"),
                new DialogueScreen.DialogueEntry( "플레이어", "정답이야"),
                new DialogueScreen.DialogueEntry( "엘렐레", "근데 나도 잘 모르는뎅"),
                new DialogueScreen.DialogueEntry("플레이어", "?"),
                new DialogueScreen.DialogueEntry( "엘렐레", "모아다이아 3개 랑 모아에메랄드 3개랑 고등어? 주면 알려줄겡"),
                new DialogueScreen.DialogueEntry( "플레이어", "어 응…")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "엘렐레", true, null));
        } catch (Exception e) {

        }
    }

    /**
     * Both "지피" and "지피?" block a repeat. The gate is "엘렐레" in completedNPCs, not a quest
     * completion key.
     */
    public static void openJipiDialogueScreen() {
        class_310 client = class_310.method_1551();

        if (completedNPCs.contains("지피") || completedNPCs.contains("지피?")) {
            return;
        }

        if (!completedNPCs.contains("엘렐레")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("지피", "아, 이방인! 피티에게 이야기 들었어~"),
                new DialogueScreen.DialogueEntry( "플레이어", "반가워!"),
                new DialogueScreen.DialogueEntry( "지피", "이 섬에 꽤 정착한 것 같은데.. 아직 집이 없구나.."),
                new DialogueScreen.DialogueEntry("플레이어", "응…"),
                new DialogueScreen.DialogueEntry( "지피", "집은 마을회관에서 상담을 통해 구할 수 있어!"),
                new DialogueScreen.DialogueEntry("플레이어", "아하, 그렇구나!"),
                new DialogueScreen.DialogueEntry( "지피", "지형마다 위치, 풍경이 달라 가격이 많이 다를거야.."),
                new DialogueScreen.DialogueEntry("플레이어", "아.."),
                new DialogueScreen.DialogueEntry( "지피", "거리는 상관 없어! 돈을 모아서 집 텔레포트권을 사면 되거든!"),
                new DialogueScreen.DialogueEntry("플레이어", "그렇구나!"),
                new DialogueScreen.DialogueEntry( "지피", "집을 구하면 나를 찾아와! 내가 더 알려줄게!")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "지피", true, null));
        } catch (Exception e) {

        }
    }

    /**
     * Tests the stages from last to first, so the latest matching stage wins. Example: quests
     * {실패한탐사, 이어갈탐사}, both completion keys recorded and maxUnlockedDay 3 give false at the 설마너 and
     * 가끔은 checks, then the 이어갈탐사 branch shows the Hihi guide. With maxUnlockedDay 2, the same
     * branch returns silently.
     */
    public static void openDukeDialogueScreen() {
        class_310 client = class_310.method_1551();

        // The last hidden stage is finished once its completion dialogue is recorded, so Duke has
        // nothing more to say.
        if (completedQuestDialogue.contains("무사기원_완료대사")) {
            return;
        }

        if (completedQuests.contains("설마너") && completedQuestDialogue.contains("설마너_완료대사")) {
            // Each day gate sends a colour-coded chat line through field_1724.method_7353 when
            // field_1724 is non-null, then returns without opening a screen.
            if (maxUnlockedDay < 5) {
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("§c서버 5일차부터 접근 가능한 대화입니다."), false);
                }
                return;
            }
            // All three earlier side quests must be complete. If any is missing, nothing opens and
            // no message is shown.
            if (completedQuests.contains("실패한탐사") && completedQuests.contains("이어갈탐사") && completedQuests.contains("가끔은모르는것이좋다")) {
                // While 무사기원 is done but its completion dialogue is still pending, the call waits
                // instead of replaying the Musea dialogue.
                if (completedQuests.contains("무사기원") && !completedQuestDialogue.contains("무사기원_완료대사")) {
                    return;
                }
                openDukeMuseaDialogue();
            }
            return;
        }
        // Unlike the neighbouring branches, this one tests only the quest name and not
        // "가끔은모르는것이좋다_완료대사".
        if (completedQuests.contains("가끔은모르는것이좋다")) {
            if (maxUnlockedDay < 4) {
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("§c서버 4일차부터 접근 가능한 대화입니다."), false);
                }
                return;
            }
            if (completedQuests.contains("실패한탐사") && completedQuests.contains("이어갈탐사")) {
                // Same pending-completion wait as above, applied to 설마너 before
                // openDukeSeolmanaDialogue.
                if (completedQuests.contains("설마너") && !completedQuestDialogue.contains("설마너_완료대사")) {
                    return;
                }
                openDukeSeolmanaDialogue();
            }
            return;
        }
        // Duke opens no screen at this stage. He only sends the Hihi hint, and only from day 3.
        if (completedQuests.contains("이어갈탐사") && completedQuestDialogue.contains("이어갈탐사_완료대사")) {
            if (maxUnlockedDay >= 3 && !completedQuests.contains("가끔은모르는것이좋다")) {
                openDukeHihiGuideDialogue();
            }
            return;
        }
        // Stage one is fully done, so from day 2 the 이어갈탐사 dialogue opens. It is held back while
        // that quest is complete but its completion dialogue is missing.
        if (completedQuests.contains("실패한탐사") && completedQuestDialogue.contains("실패한탐사_완료대사")) {
            if (maxUnlockedDay < 2) {
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(class_2561.method_43470("§c서버 2일차부터 접근 가능한 대화입니다."), false);
                }
                return;
            }
            if (completedQuests.contains("이어갈탐사") && !completedQuestDialogue.contains("이어갈탐사_완료대사")) {
                return;
            }
            openDukeIeogalDialogue();
            return;
        }
        // 실패한탐사 is complete but its completion dialogue is not recorded yet, so the call returns
        // silently.
        if (completedQuests.contains("실패한탐사")) {
            return;
        }
        // maxUnlockedDay starts at 0, so Duke stays closed until setMaxUnlockedDay is called with
        // at least 1.
        if (maxUnlockedDay < 1) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("§c서버 1일차부터 접근 가능한 대화입니다."), false);
            }
            return;
        }
        openDukeSilpaeDialogue();
    }

    /**
     * Shows the first meeting and passes the bare quest name "실패한탐사" as the screen key, not the
     * "_완료대사" form.
     */
    private static void openDukeSilpaeDialogue() {
        class_310 client = class_310.method_1551();
        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("???", "…."),
                new DialogueScreen.DialogueEntry("플레이어", "누구..?"),
                new DialogueScreen.DialogueEntry("???", "네가 그 들리던 이방인이구나..?"),
                new DialogueScreen.DialogueEntry("플레이어", "누구세요..?"),
                new DialogueScreen.DialogueEntry("듀크", "아, 내 이름 잊어버린지 좀 됐는데.. 음.. 그냥.. 듀크라고 불러."),
                new DialogueScreen.DialogueEntry("플레이어", "아 넵.. 듀크.."),
                new DialogueScreen.DialogueEntry("듀크", "일단, 목이 좀 마른데 물을 부탁해도 될까? 하도 이상한 음식만 먹어서.."),
                new DialogueScreen.DialogueEntry("플레이어", "네!")
        );
        try {
            client.method_1507(new DialogueScreen(dialogues, "듀크", true, "실패한탐사"));
        } catch (Exception e) {

        }
    }

    /**
     * Passes "이어갈탐사" as the screen key. It is reached only from day 2 and after the 실패한탐사
     * completion dialogue.
     */
    private static void openDukeIeogalDialogue() {
        class_310 client = class_310.method_1551();
        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("듀크", "근데 너는 어쩌다 이 섬에 갇히게 되었니?"),
                new DialogueScreen.DialogueEntry( "플레이어", "비행기 추락사고로…"),
                new DialogueScreen.DialogueEntry("듀크", "응? 아..설마.."),
                new DialogueScreen.DialogueEntry("플레이어", "…?"),
                new DialogueScreen.DialogueEntry("듀크", "혹시.. 하마녀석이 널 해하진 않았지?"),
                new DialogueScreen.DialogueEntry("플레이어", "응? 아니아니 전혀!"),
                new DialogueScreen.DialogueEntry("듀크", "그래, 그럼 다행이야. ..미안하지만 음식 몇개 부탁해도 되겠니?"),
                new DialogueScreen.DialogueEntry("플레이어", "아 응! 그럼"),
                new DialogueScreen.DialogueEntry("듀크", "고마워, 좀 정상적인 음식을 먹고 싶어서. ..스테이크..부탁할게")
        );
        try {
            client.method_1507(new DialogueScreen(dialogues, "듀크", true, "이어갈탐사"));
        } catch (Exception e) {

        }
    }

    /**
     * Passes "설마너" as the screen key. It is reached only from day 4 and after 실패한탐사 and 이어갈탐사 are
     * complete.
     */
    private static void openDukeSeolmanaDialogue() {
        class_310 client = class_310.method_1551();
        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("듀크", "너.. 혹시 그 하마랑 얘기했어?"),
                new DialogueScreen.DialogueEntry("플레이어", "…"),
                new DialogueScreen.DialogueEntry("듀크", "하.. 어쩐지, 집착이 더 심해졌더라."),
                new DialogueScreen.DialogueEntry("플레이어", "..네.?"),
                new DialogueScreen.DialogueEntry("듀크", "이 섬의 비밀.. 아직 모르는구나.. 뭐, 떨어진지 얼마 안 됐으니.."),
                new DialogueScreen.DialogueEntry("플레이어", "?!?"),
                new DialogueScreen.DialogueEntry("듀크", "이 섬의 동물들은.. 전부 이 곳을 벗어날 수 없어. 그러니까, 여기밖에 없다고"),
                new DialogueScreen.DialogueEntry("플레이어", "그래서.. 섬을.."),
                new DialogueScreen.DialogueEntry("듀크", "그 하마녀석도, 그래서 나를 이곳에 가둬놨지. 아무도 움직이지 못하게."),
                new DialogueScreen.DialogueEntry("플레이어", "아…"),
                new DialogueScreen.DialogueEntry("듀크", "너도 꼼짝 없이 하마에게 잡히기 싫으면, 얼른 도망가"),
                new DialogueScreen.DialogueEntry("플레이어", "하지만.. 비행기가 고장나서…"),
                new DialogueScreen.DialogueEntry("듀크", "..그럼 걔 눈에 안 띄게 조심해. 그녀석 빼곤 전부 ..괜찮으니까"),
                new DialogueScreen.DialogueEntry("플레이어", "…네.."),
                new DialogueScreen.DialogueEntry("듀크", "다른 녀석들은 큰 관심 없어. 모든건.. 하마 그녀석이.."),
                new DialogueScreen.DialogueEntry("플레이어", "…."),
                new DialogueScreen.DialogueEntry("듀크", "…배고픈데 또 도와줄 수 있니..?"),
                new DialogueScreen.DialogueEntry("플레이어", "네!"),
                new DialogueScreen.DialogueEntry("듀크", "…고마워, 스테이크 부탁해")
        );
        try {
            client.method_1507(new DialogueScreen(dialogues, "듀크", true, "설마너"));
        } catch (Exception e) {

        }
    }

    /**
     * Passes "무사기원" as the screen key. It is reached from day 5 after all three earlier side
     * quests plus 설마너 and its completion dialogue.
     */
    private static void openDukeMuseaDialogue() {
        class_310 client = class_310.method_1551();
        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("듀크", "..난 이제 여기서 벗어날 수 없어."),
                new DialogueScreen.DialogueEntry( "플레이어", "..?"),
                new DialogueScreen.DialogueEntry("듀크", ".. 아무래도 너와 대화를 나눠서 그럴지도 모르겠네."),
                new DialogueScreen.DialogueEntry( "플레이어", "어…"),
                new DialogueScreen.DialogueEntry( "듀크", "꼭 무사하길 바라. ..궁금한 것이 있니?"),
                new DialogueScreen.DialogueEntry( "플레이어", "…"),
                new DialogueScreen.DialogueEntry( "듀크", "걱정 마. 다행이지, 하마 말고 인간에 큰 관심이 없으니. 하하, 어쩌면 그게 제일 문제일지도 모르겠네"),
                new DialogueScreen.DialogueEntry( "플레이어", "..?"),
                new DialogueScreen.DialogueEntry( "듀크", "스테이크 부탁할게. 다음말이 궁금하지?")
        );
        try {
            client.method_1507(new DialogueScreen(dialogues, "듀크", true, "무사기원"));
        } catch (Exception e) {

        }
    }

    /**
     * Sends one chat hint and opens no screen. It does nothing when field_1724 is null.
     */
    private static void openDukeHihiGuideDialogue() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("§e요리섬에 있는 히히를 찾아가자"), false);
        }
    }

    /**
     * Any state with "가끔은모르는것이좋다" complete returns before the day check. After that come the day-3
     * gate and the 이어갈탐사 requirement. If that requirement fails, the method falls through with no
     * message.
     */
    public static void openHihiDialogueScreen() {
        class_310 client = class_310.method_1551();

        if (completedQuests.contains("가끔은모르는것이좋다") && completedQuestDialogue.contains("가끔은모르는것이좋다_완료대사")) {
            return;
        }

        if (completedQuests.contains("가끔은모르는것이좋다")) {
            return;
        }
        if (maxUnlockedDay < 3) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("§c서버 3일차부터 접근 가능한 대화입니다."), false);
            }
            return;
        }

        if (completedQuests.contains("이어갈탐사") && completedQuestDialogue.contains("이어갈탐사_완료대사")) {
            List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                    new DialogueScreen.DialogueEntry("히히", "응? 무슨일이야~?"),
                    new DialogueScreen.DialogueEntry( "플레이어", "…아니야"),
                    new DialogueScreen.DialogueEntry( "히히", "너 설마…"),
                    new DialogueScreen.DialogueEntry( "플레이어", "응? 뭐가?"),
                    new DialogueScreen.DialogueEntry( "히히", "그분을 만났어..?"),
                    new DialogueScreen.DialogueEntry( "플레이어", "?!?"),
                    new DialogueScreen.DialogueEntry("히히", "그사람은,, 내가 가장 좋아하는 사람이야. 너에게 줄 수 없어."),
                    new DialogueScreen.DialogueEntry( "플레이어", "어 아니아니 몰라!!"),
                    new DialogueScreen.DialogueEntry( "히히", "정말?"),
                    new DialogueScreen.DialogueEntry( "플레이어", "…"),
                    new DialogueScreen.DialogueEntry( "히히", "조용히 지내는게 좋을거야")
            );
            try {
                // Passes "가끔은모르는것이좋다" as the screen key, the same name questDayMap ties to day 3.
                client.method_1507(new DialogueScreen(dialogues, "히히", true, "가끔은모르는것이좋다"));
            } catch (Exception e) {

            }
            return;
        }
    }

    /**
     * Adding a name already in the set changes nothing, but the whole file is still rewritten.
     */
    public static void markDialogueComplete(String npcName) {
        completedNPCs.add(npcName);
        saveCompletedDialogues();
    }

    /**
     * Rewrites the full quest file on each call, so the cost grows with the set size, not with the
     * change.
     */
    public static void markQuestComplete(String questName) {
        completedQuests.add(questName);
        saveCompletedQuests();
    }

    /**
     * Plain exact-string lookup, with no alias handling and no trimming.
     */
    public static boolean isQuestComplete(String questName) {
        return completedQuests.contains(questName);
    }

    public static void resetDialogueState(String npcName) {
        // Both spellings are cleared together, so either alias reopens openCharrDialogueScreen.
        // "지피" and "지피?" work the same way below.
        if ("차르르".equals(npcName) || "챠르르".equals(npcName)) {
            completedNPCs.remove("차르르");
            completedNPCs.remove("챠르르");
        } else if ("지피".equals(npcName) || "지피?".equals(npcName)) {
            completedNPCs.remove("지피");
            completedNPCs.remove("지피?");
        } else {
            // A name not in the set is a no-op removal, but the file is still rewritten.
            completedNPCs.remove(npcName);
        }

        saveCompletedDialogues();

        // 피티 대화도 별도로 초기화 (퀘스트 완료대사 파일과 연동)
        if ("피티".equals(npcName)) {
            // 퀘스트 완료대사 파일에서도 "피티_대화완료" 초기화
            completedQuestDialogue.remove("피티_대화완료");
            // Needed because openPitiDialogueScreen checks "피티_대화완료" in completedQuestDialogue,
            // not completedNPCs. Clearing only the NPC name would leave 피티 closed.
            saveCompletedQuestDialogue();
        }
    }

    public static void resetQuestState(String questName) {
        // Also drops the derived quest+"_완료대사" key, so a reset quest cannot satisfy the combined
        // quest-and-completion checks in the open methods.
        completedQuests.remove(questName);
        // 퀘스트 완료대사 상태도 함께 초기화
        completedQuestDialogue.remove(questName + "_완료대사");
        // 첫걸음 퀘스트 관련 상점대화 예 버튼 상태도 초기화
        if ("첫걸음".equals(questName)) {
            // Clearing this key together with 첫걸음 sends openDialogueScreen back to the first
            // conversation, not the shop one.
            completedShopDialogueYes.remove("쫑알이_상점대화_예완료");
            saveCompletedShopDialogueYes();
        }
        // For 첫걸음 three files are rewritten (shop, quests, completion dialogue); for any other
        // name two.
        saveCompletedQuests();
        saveCompletedQuestDialogue(); // 퀘스트 완료대사 상태도 저장
    }

    // 퀘스트 완료대사 상태 관리 메서드들
    public static void markQuestDialogueComplete(String questDialogueKey) {
        // Completion keys are stored exactly as given, so callers must use the quest+"_완료대사" form
        // or "피티_대화완료" to match the gates.
        completedQuestDialogue.add(questDialogueKey);
        saveCompletedQuestDialogue();
    }

    public static boolean isQuestDialogueComplete(String questDialogueKey) {
        // Exact-string lookup in the same set the open methods test.
        return completedQuestDialogue.contains(questDialogueKey);
    }

    // 해금된 최대 일차 설정
    public static void setMaxUnlockedDay(int day) {
        // Accepts any int without clamping. A value of 0 or less keeps every day-gated Duke and
        // Hihi branch closed.
        maxUnlockedDay = day;
    }

    public static int getMaxUnlockedDay() {
        return maxUnlockedDay;
    }

    // 상점대화 예 버튼 완료 상태 관리 메서드들
    public static void markShopDialogueYesComplete(String key) {
        // Storing "쫑알이_상점대화_예완료" ends the shop conversation and unlocks openPitiDialogueScreen.
        completedShopDialogueYes.add(key);
        saveCompletedShopDialogueYes();
    }

    // 개별 퀘스트 완료대사 상태 초기화 메서드
    public static void resetQuestDialogueState(String questDialogueKey) {
        // client.field_1697 supplies the base directory for the path built below.
        class_310 client = class_310.method_1551();
        completedQuestDialogue.remove(questDialogueKey);
        saveCompletedQuestDialogue();

        try {
            File gameDir = client.field_1697;
            File dataFile = new File(gameDir, CONFIG_DIR + File.separator + COMPLETED_QUEST_DIALOGUE_FILE);
            if (dataFile.exists()) {
                // 파일에 실제로 저장
                StringBuilder content = new StringBuilder();
                for (String key : completedQuestDialogue) {
                    content.append(key).append("\n");
                }
                // Writes the set in HashSet iteration order, one key per line, replacing the
                // file's contents.
                Files.write(dataFile.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
        }
    }

    // 상점대화 예 버튼 완료 상태 초기화 메서드
    public static void resetShopDialogueYesState(String key) {
        // Same pattern as resetQuestDialogueState, applied to the shop "예" set and its file.
        class_310 client = class_310.method_1551();
        completedShopDialogueYes.remove(key);
        saveCompletedShopDialogueYes();

        try {
            File gameDir = client.field_1697;
            File dataFile = new File(gameDir, CONFIG_DIR + File.separator + COMPLETED_SHOP_DIALOGUE_YES_FILE);
            if (dataFile.exists()) {
                // 파일에 실제로 저장
                StringBuilder content = new StringBuilder();
                for (String k : completedShopDialogueYes) {
                    content.append(k).append("\n");
                }
                Files.write(dataFile.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
        }
    }

    // 퀘스트 상태 초기화 명령어용 메서드 (모든 관련 상태 초기화)
    public static void resetAllQuestStates() {
        // Resets through the per-item methods over fixed name lists instead of clearing the sets.
        // Each call rewrites its file, and only the listed names, their aliases and "피티_대화완료" are
        // removed. It finishes by clearing fragment quests and sending a chat confirmation.
        class_310 client = class_310.method_1551();

        // 1. 모든 NPC 대화 상태 초기화
        resetDialogueState("쫑알이");
        resetDialogueState("피티");
        resetDialogueState("차르르");
        resetDialogueState("엘렐레");
        resetDialogueState("지피");
        resetDialogueState("듀크");
        resetDialogueState("히히");

        // 2. 메인 퀘스트 상태 초기화
        resetQuestState("첫걸음");
        resetQuestState("예비탐사시작");
        resetQuestState("나아가자");
        resetQuestState("도와줘");
        resetQuestState("집을갖고싶어");
        resetQuestState("농사를하고싶어");

        // 3. 히든 퀘스트 상태 초기화
        resetQuestState("실패한탐사");
        resetQuestState("이어갈탐사");
        resetQuestState("가끔은모르는것이좋다");
        resetQuestState("설마너");
        resetQuestState("무사기원");

        // 4. 모든 퀘스트 완료대사 상태 초기화
        resetQuestDialogueState("첫걸음_완료대사");
        resetQuestDialogueState("예비탐사시작_완료대사");
        resetQuestDialogueState("나아가자_완료대사");
        resetQuestDialogueState("도와줘_완료대사");
        resetQuestDialogueState("집을갖고싶어_완료대사");

        // 5. 히든 퀘스트 완료대사 상태 초기화
        resetQuestDialogueState("실패한탐사_완료대사");
        resetQuestDialogueState("이어갈탐사_완료대사");
        resetQuestDialogueState("가끔은모르는것이좋다_완료대사");
        resetQuestDialogueState("설마너_완료대사");
        resetQuestDialogueState("무사기원_완료대사");

        // 6. 상점대화 예 버튼 상태 초기화 (모든 관련 선택지)
        resetShopDialogueYesState("쫑알이_상점대화_예완료");

        // 7. 조각 퀘스트 완료 상태 초기화
        resetFragmentQuests();

        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("§a[퀘스트] 모든 퀘스트 상태가 초기화되었습니다."), false);
        }
    }

    // 완료 처리 전용 메서드 (알림 없음)
    public static void markQuestCompleteState(String questName) {
        // Example: "도와줘" adds "도와줘" to completedQuests and "도와줘_완료대사" to completedQuestDialogue,
        // and writes both files. No chat message is sent.
        markQuestComplete(questName);
        markQuestDialogueComplete(questName + "_완료대사");
    }

    // 선택된 퀘스트 이전 퀘스트들 처리 (이전 퀘스트는 완료 처리, 선택 퀘스트와 그 이후 퀘스트들은 초기화)
    public static void resetQuestsBefore(String targetQuestName) {
        // Looks for the target in the main order first and in the hidden order only if that fails,
        // so each call changes one chain and leaves the other as it is. Example: "나아가자" is at
        // index 2. 첫걸음 and 예비탐사시작 are marked done with their extras, and 나아가자 through 농사를하고싶어 are
        // reset, which clears 차르르, 엘렐레 and 지피.
        class_310 client = class_310.method_1551();

        // 퀘스트 순서 정의 (메인 퀘스트와 서브 퀘스트를 별도로 관리)
        String[] mainQuestOrder = {"첫걸음", "예비탐사시작", "나아가자", "도와줘", "집을갖고싶어", "농사를하고싶어"};
        // Position in these arrays defines "before" and "after". Reordering them changes which
        // quests are marked and which are reset.
        String[] subQuestOrder = {"실패한탐사", "이어갈탐사", "가끔은모르는것이좋다", "설마너", "무사기원"};

        boolean isMainQuest = false;
        boolean isSubQuest = false;
        int mainTargetIndex = -1;
        int subTargetIndex = -1;

        // 메인 퀘스트에서 찾기
        for (int i = 0; i < mainQuestOrder.length; i++) {
            if (mainQuestOrder[i].equals(targetQuestName)) {
                isMainQuest = true;
                mainTargetIndex = i;
                break;
            }
        }

        // 서브 퀘스트에서 찾기 (메인 퀘스트에 없는 경우)
        if (!isMainQuest) {
            for (int i = 0; i < subQuestOrder.length; i++) {
                if (subQuestOrder[i].equals(targetQuestName)) {
                    isSubQuest = true;
                    subTargetIndex = i;
                    break;
                }
            }
        }

        // Covers any name in neither array, including null because equals(null) is false. It falls
        // back to resetAllQuestStates.
        if (!isMainQuest && !isSubQuest) {
            if (client.field_1724 != null) {
                client.field_1724.method_7353(class_2561.method_43470("§c[퀘스트] 알 수 없는 퀘스트 이름입니다. 전체 초기화를 수행합니다."), false);
            }
            resetAllQuestStates();
            return;
        }

        // 메인 퀘스트 처리
        if (isMainQuest) {
            // 이전 퀘스트는 완료 처리
            for (int i = 0; i < mainTargetIndex; i++) {
                // With index 0 (첫걸음 or 실패한탐사) this loop runs zero times and only the reset loop
                // acts.
                String questName = mainQuestOrder[i];
                markQuestCompleteState(questName);

                // 각 퀘스트별 추가 처리
                if ("첫걸음".equals(questName)) {
                    markDialogueComplete("쫑알이");
                    markShopDialogueYesComplete("쫑알이_상점대화_예완료");
                } else if ("예비탐사시작".equals(questName)) {
                    markDialogueComplete("피티");
                    markQuestDialogueComplete("피티_대화완료");
                } else if ("나아가자".equals(questName)) {
                    markDialogueComplete("차르르");
                } else if ("도와줘".equals(questName)) {
                    markDialogueComplete("엘렐레");
                } else if ("집을갖고싶어".equals(questName)) {
                    markDialogueComplete("지피");
                }
            }

            // 선택 퀘스트부터 이후 퀘스트들은 초기화
            for (int i = mainTargetIndex; i < mainQuestOrder.length; i++) {
                // Runs from the target to the end of the array. 농사를하고싶어 has no extra dialogue
                // state, so only its quest and completion keys are cleared.
                String questName = mainQuestOrder[i];
                resetQuestState(questName);
                // 퀘스트별 상세 초기화
                resetQuestDialogueState(questName + "_완료대사");

                // 각 퀘스트별 추가 초기화
                if ("첫걸음".equals(questName)) {
                    resetDialogueState("쫑알이");
                    resetShopDialogueYesState("쫑알이_상점대화_예완료");
                } else if ("예비탐사시작".equals(questName)) {
                    resetDialogueState("피티");
                } else if ("나아가자".equals(questName)) {
                    resetDialogueState("차르르");
                } else if ("도와줘".equals(questName)) {
                    resetDialogueState("엘렐레");
                } else if ("집을갖고싶어".equals(questName)) {
                    resetDialogueState("지피");
                }
            }
        } else if (isSubQuest) {
            // 서브 퀘스트 처리
            for (int i = 0; i < subTargetIndex; i++) {
                // The four Duke quests share the single "듀크" entry in completedNPCs, and
                // 가끔은모르는것이좋다 maps to "히히".
                String questName = subQuestOrder[i];
                markQuestCompleteState(questName);

                // 서브 퀘스트별 추가 처리
                if ("실패한탐사".equals(questName) || "이어갈탐사".equals(questName) ||
                        "설마너".equals(questName) || "무사기원".equals(questName)) {
                    markDialogueComplete("듀크");
                } else if ("가끔은모르는것이좋다".equals(questName)) {
                    markDialogueComplete("히히");
                }
            }

            // 선택 퀘스트부터 이후 서브 퀘스트들은 초기화
            for (int i = subTargetIndex; i < subQuestOrder.length; i++) {
                // Resets the target and every later hidden quest, including their "_완료대사" keys,
                // which the Duke and Hihi gates test.
                String questName = subQuestOrder[i];
                resetQuestState(questName);
                // 퀘스트별 상세 초기화
                resetQuestDialogueState(questName + "_완료대사");

                // 서브 퀘스트별 추가 초기화
                if ("실패한탐사".equals(questName) || "이어갈탐사".equals(questName) ||
                        "설마너".equals(questName) || "무사기원".equals(questName)) {
                    resetDialogueState("듀크");
                } else if ("가끔은모르는것이좋다".equals(questName)) {
                    resetDialogueState("히히");
                }
            }
        }

        // Confirms the operation in chat with the target name only when field_1724 is non-null.
        // The unknown-name path above sends its own message instead.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("§a[퀘스트] " + targetQuestName + " 이전 퀘스트는 완료 처리되었고, " +
                    targetQuestName + "와 그 이후 퀘스트는 초기화되었습니다."), false);
        }
    }

    // 모든 상태 초기화
    public static void resetAllStates() {
        // Clears four sets and deletes their four files. completedFragmentQuests, its file and
        // maxUnlockedDay keep their values.
        class_310 client = class_310.method_1551();
        completedNPCs.clear();
        completedQuests.clear();
        completedQuestDialogue.clear(); // 퀘스트 완료대사 상태도 초기화
        completedShopDialogueYes.clear(); // 상점대화 예 버튼 상태도 초기화

        try {
            File gameDir = client.field_1697;
            File configDir = new File(gameDir, CONFIG_DIR);
            File completedFile = new File(configDir, COMPLETED_FILE);
            File questFile = new File(configDir, COMPLETED_QUESTS_FILE);
            File questDialogueFile = new File(configDir, COMPLETED_QUEST_DIALOGUE_FILE);
            File shopFile = new File(configDir, COMPLETED_SHOP_DIALOGUE_YES_FILE);

            // The delete results are not checked, and any exception is swallowed by the
            // surrounding catch.
            if (completedFile.exists()) {
                completedFile.delete();
            }
            if (questFile.exists()) {
                questFile.delete();
            }
            if (questDialogueFile.exists()) {
                questDialogueFile.delete();
            }
            if (shopFile.exists()) {
                shopFile.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the directory when needed, then replaces the file with the set's entries in HashSet
     * order. An empty set yields an empty file. If an IOException occurs, memory stays updated but
     * the file keeps its old content.
     */
    private static void saveCompletedDialogues() {
        try {
            class_310 client = class_310.method_1551();
            File gameDir = client.field_1697;
            File configDir = new File(gameDir, CONFIG_DIR);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }

            File dataFile = new File(configDir, COMPLETED_FILE);
            StringBuilder content = new StringBuilder();

            for (String npcName : completedNPCs) {
                content.append(npcName).append("\n");
            }

            Files.write(dataFile.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));

        } catch (IOException e) {
        }
    }

    /**
     * Adds to the existing set instead of replacing it. Lines are trimmed and blank ones are
     * skipped, so stray spaces or empty lines in the file have no effect.
     */
    private static void loadCompletedDialogues() {
        try {
            class_310 client = class_310.method_1551();
            if (client == null) return;

            File gameDir = client.field_1697;
            File dataFile = new File(gameDir, CONFIG_DIR + File.separator + COMPLETED_FILE);

            if (dataFile.exists()) {
                List<String> lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    String trimmed = line.trim();
                    if (!trimmed.isEmpty()) {
                        completedNPCs.add(trimmed);
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Same write pattern as saveCompletedDialogues, for completedQuests and COMPLETED_QUESTS_FILE.
     */
    private static void saveCompletedQuests() {
        try {
            class_310 client = class_310.method_1551();
            File gameDir = client.field_1697;
            File configDir = new File(gameDir, CONFIG_DIR);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }

            File dataFile = new File(configDir, COMPLETED_QUESTS_FILE);
            StringBuilder content = new StringBuilder();

            for (String questName : completedQuests) {
                content.append(questName).append("\n");
            }

            Files.write(dataFile.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));

        } catch (IOException e) {
        }
    }

    /**
     * Same read pattern as loadCompletedDialogues, filling completedQuests from
     * COMPLETED_QUESTS_FILE.
     */
    private static void loadCompletedQuests() {
        try {
            class_310 client = class_310.method_1551();
            if (client == null) return;

            File gameDir = client.field_1697;
            File dataFile = new File(gameDir, CONFIG_DIR + File.separator + COMPLETED_QUESTS_FILE);

            if (dataFile.exists()) {
                List<String> lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    String trimmed = line.trim();
                    if (!trimmed.isEmpty()) {
                        completedQuests.add(trimmed);
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    // 퀘스트 완료대사 상태 저장/로드 메서드들
    private static void saveCompletedQuestDialogue() {
        // Same write pattern, for completedQuestDialogue and COMPLETED_QUEST_DIALOGUE_FILE.
        try {
            class_310 client = class_310.method_1551();
            File gameDir = client.field_1697;
            File configDir = new File(gameDir, CONFIG_DIR);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }

            File dataFile = new File(configDir, COMPLETED_QUEST_DIALOGUE_FILE);
            StringBuilder content = new StringBuilder();

            for (String key : completedQuestDialogue) {
                content.append(key).append("\n");
            }

            Files.write(dataFile.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));

        } catch (IOException e) {
        }
    }

    /**
     * Same read pattern, filling completedQuestDialogue.
     */
    private static void loadCompletedQuestDialogue() {
        try {
            class_310 client = class_310.method_1551();
            if (client == null) return;

            File gameDir = client.field_1697;
            File dataFile = new File(gameDir, CONFIG_DIR + File.separator + COMPLETED_QUEST_DIALOGUE_FILE);

            if (dataFile.exists()) {
                List<String> lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    String trimmed = line.trim();
                    if (!trimmed.isEmpty()) {
                        completedQuestDialogue.add(trimmed);
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    // 상점대화 예 버튼 완료 상태 저장/로드 메서드들
    private static void saveCompletedShopDialogueYes() {
        // Same write pattern, for completedShopDialogueYes and COMPLETED_SHOP_DIALOGUE_YES_FILE.
        try {
            class_310 client = class_310.method_1551();
            File gameDir = client.field_1697;
            File configDir = new File(gameDir, CONFIG_DIR);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }

            File dataFile = new File(configDir, COMPLETED_SHOP_DIALOGUE_YES_FILE);
            StringBuilder content = new StringBuilder();

            for (String key : completedShopDialogueYes) {
                content.append(key).append("\n");
            }

            Files.write(dataFile.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));

        } catch (IOException e) {
        }
    }

    /**
     * Same read pattern, filling completedShopDialogueYes.
     */
    private static void loadCompletedShopDialogueYes() {
        try {
            class_310 client = class_310.method_1551();
            if (client == null) return;

            File gameDir = client.field_1697;
            File dataFile = new File(gameDir, CONFIG_DIR + File.separator + COMPLETED_SHOP_DIALOGUE_YES_FILE);

            if (dataFile.exists()) {
                List<String> lines = Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    String trimmed = line.trim();
                    if (!trimmed.isEmpty()) {
                        completedShopDialogueYes.add(trimmed);
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    // 입장 확인 화면 열기
    public static void openEntranceDialogue() {
        class_310 client = class_310.method_1551();

        try {
            // Has no progress gate and reads no state, so it can be opened at any time.
            client.method_1507(new EntranceConfirmScreen());
        } catch (Exception e) {

        }
    }

    // 비스트 NPC 대화 - 섬과 조각 이야기 안내
    public static void openBeastDialogue() {
        class_310 client = class_310.method_1551();

        // Eight lines from 비스트 with no gate and a null key, so this conversation can repeat on
        // every call.
        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("비스트", "이 섬은 원래 '소원을 이뤄주는 섬'이라는 이름을 갖고 있었어."),
                new DialogueScreen.DialogueEntry("비스트", "섬의 중심부에는 오래전부터 '기억석(記憶石, Memory Core)'이라고 불리는 결정체가 있었고,"),
                new DialogueScreen.DialogueEntry("비스트", "누군가가 간절한 소원을 빌면 그 소원을 이뤄주는 대신,"),
                new DialogueScreen.DialogueEntry("비스트", "소원을 빈 사람의 감정 한 조각(기쁨·분노·후회·사랑 등)을 대가로 받는 방식으로 작동했어."),
                new DialogueScreen.DialogueEntry("비스트", "그런데 문제는, 10년 전 마지막으로 섬에 도착한 탐험대 9명이"),
                new DialogueScreen.DialogueEntry("비스트", "각자의 이유로 기억석에 소원을 빌었고,"),
                new DialogueScreen.DialogueEntry("비스트", "그 결과 그들의 감정이 찢겨나가 '조각(Fragment)'의 형태로 섬 곳곳에 남겨졌어."),
                new DialogueScreen.DialogueEntry("비스트", "너... 이 섬에 있는 9명의 소원을 이루어주겠니?")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "비스트", true, null));
        } catch (Exception e) {

        }
    }

    // 개별 조각 퀘스트 대화 - 채운
    public static void openChaewunDialogue() {
        class_310 client = class_310.method_1551();

        // Checks the romanized key "chaewun" but passes "조각1" to the screen. Callers marking
        // completion must use the romanized form that this check reads.
        if (completedFragmentQuests.contains("chaewun")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("채운", "누군가에게 고백하고 싶어.")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "채운", true, "조각1"));
        } catch (Exception e) {

        }
    }

    // 개별 조각 퀘스트 대화 - 류헌
    public static void openRyuheonDialogue() {
        class_310 client = class_310.method_1551();

        // Same pattern: the gate checks "ryuheon" and the screen gets "조각2".
        if (completedFragmentQuests.contains("ryuheon")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("류헌", "누군가를 지키고 싶었어.")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "류헌", true, "조각2"));
        } catch (Exception e) {

        }
    }

    // 개별 조각 퀘스트 대화 - 서명
    public static void openSeomyeongDialogue() {
        class_310 client = class_310.method_1551();

        // Same pattern: the gate checks "seomyeong" and the screen gets "조각3".
        if (completedFragmentQuests.contains("seomyeong")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("서명", "이 섬의 모든 비밀을 알고 싶었어.")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "서명", true, "조각3"));
        } catch (Exception e) {

        }
    }

    // 개별 조각 퀘스트 대화 - 하린
    public static void openHarinDialogue() {
        class_310 client = class_310.method_1551();

        // Same pattern: the gate checks "harin" and the screen gets "조각4".
        if (completedFragmentQuests.contains("harin")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("하린", "이 섬에 축제를 열고 싶어!")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "하린", true, "조각4"));
        } catch (Exception e) {

        }
    }

    // 개별 조각 퀘스트 대화 - 단휘
    public static void openDanhwiDialogue() {
        class_310 client = class_310.method_1551();

        // Same pattern: the gate checks "danhwi" and the screen gets "조각5".
        if (completedFragmentQuests.contains("danhwi")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("단휘", "누군가를 구하고 싶었어.")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "단휘", true, "조각5"));
        } catch (Exception e) {

        }
    }

    // 개별 조각 퀘스트 대화 - 은설
    public static void openEunseolDialogue() {
        class_310 client = class_310.method_1551();

        // Same pattern: the gate checks "eunseol" and the screen gets "조각6".
        if (completedFragmentQuests.contains("eunseol")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("은설", "단 하루만 다시 만나고 싶어.")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "은설", true, "조각6"));
        } catch (Exception e) {

        }
    }

    // 개별 조각 퀘스트 대화 - 윤서
    public static void openYunseoDialogue() {
        class_310 client = class_310.method_1551();

        // Same pattern: the gate checks "yunseo" and the screen gets "조각7".
        if (completedFragmentQuests.contains("yunseo")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("윤서", "내 진심을 전하고 싶었어.")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "윤서", true, "조각7"));
        } catch (Exception e) {

        }
    }

    // 개별 조각 퀘스트 대화 - 진호
    public static void openJinhoDialogue() {
        class_310 client = class_310.method_1551();

        // Same pattern: the gate checks "jinho" and the screen gets "조각8".
        if (completedFragmentQuests.contains("jinho")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("진호", "모두가 편히 쉴 곳을 만들고 싶어.")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "진호", true, "조각8"));
        } catch (Exception e) {

        }
    }

    // 개별 조각 퀘스트 대화 - 미연
    public static void openMiyeonDialogue() {
        class_310 client = class_310.method_1551();

        // Same pattern: the gate checks "miyeon" and the screen gets "조각9".
        if (completedFragmentQuests.contains("miyeon")) {
            return;
        }

        List<DialogueScreen.DialogueEntry> dialogues = Arrays.asList(
                new DialogueScreen.DialogueEntry("미연", "언젠가 세상을 바꿀 기계를 만들고 싶어!")
        );

        try {
            client.method_1507(new DialogueScreen(dialogues, "미연", true, "조각9"));
        } catch (Exception e) {

        }
    }

    // 조각 퀘스트 완료 여부 확인
    public static boolean isFragmentQuestComplete(String fragmentKey) {
        // Exact match against the romanized keys that the fragment dialogue methods test.
        return completedFragmentQuests.contains(fragmentKey);
    }

    // 조각 퀘스트 완료 처리
    public static void markFragmentQuestComplete(String fragmentKey) {
        // Adding a key that is already present is a no-op in the set, but the fragment file is
        // still rewritten.
        completedFragmentQuests.add(fragmentKey);
        saveCompletedFragmentQuests();
    }

    // 조각 퀘스트 초기화
    public static void resetFragmentQuests() {
        // After clearing, the save writes an empty file, so a later load also yields an empty set.
        completedFragmentQuests.clear();
        saveCompletedFragmentQuests();
    }

    // 조각 퀘스트 완료 상태 저장 (작업 디렉터리 기준 경로)
    private static void saveCompletedFragmentQuests() {
        try {
            // A relative File, so the path depends on the process working directory, not
            // client.field_1697. This method never calls method_1551().
            File configDir = new File(CONFIG_DIR);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }

            File file = new File(configDir, COMPLETED_FRAGMENT_QUESTS_FILE);
            StringBuilder content = new StringBuilder();

            for (String key : completedFragmentQuests) {
                content.append(key).append("\n");
            }

            Files.write(file.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));

        } catch (IOException e) {
        }
    }

    // 조각 퀘스트 완료 상태 로드
    private static void loadCompletedFragmentQuests() {
        try {
            // Uses the same relative path as the save, so both sides agree only while the working
            // directory stays the same.
            File file = new File(CONFIG_DIR, COMPLETED_FRAGMENT_QUESTS_FILE);
            if (file.exists()) {
                List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    if (line != null && !line.trim().isEmpty()) {
                        completedFragmentQuests.add(line.trim());
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    // 증명서 개수 반환 (항상 0)
    public static int getProofCount() {
        // Reads none of the progress sets; the result does not depend on any stored state.
        return 0;
    }
}
