package com.example.gui;

import com.example.event.client.ClientEntityInteractHandler;
import com.example.network.NetworkHandler;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public class DialogueScreen extends class_437 {
    
    // 텍스처 리소스
    private static final class_2960 DIALOGUE_PLAYER = new class_2960("mymod", "textures/gui/dialogue_.png");
    private static final class_2960 DIALOGUE_NPC = new class_2960("mymod", "textures/gui/dialogue_nametag.png");
    private static final class_2960 BUTTON_OFF = new class_2960("mymod", "textures/gui/sayoff.png");
    private static final class_2960 BUTTON_ON = new class_2960("mymod", "textures/gui/sayon.png");
    
    // 일러스트 리소스
    private static final class_2960 CHONGARI = new class_2960("mymod", "textures/gui/chongari.png");
    private static final class_2960 PITI = new class_2960("mymod", "textures/gui/piti.png");
    private static final class_2960 CHARR = new class_2960("mymod", "textures/gui/charr.png");
    private static final class_2960 ELLELE = new class_2960("mymod", "textures/gui/ellele.png");
    private static final class_2960 JIPI = new class_2960("mymod", "textures/gui/jipi.png"); // 지피
    private static final class_2960 SOL = new class_2960("mymod", "textures/gui/sol.png"); // 설이
    
    private static final class_2960 HIHI = new class_2960("mymod", "textures/gui/hihi.png"); // 히히
    private static final class_2960 DUK = new class_2960("mymod", "textures/gui/duk.png"); // 듀크
    private static final class_2960 BEAST = new class_2960("mymod", "textures/gui/beast.png"); // 비스트
    private static final class_2960 CHAEWUN = new class_2960("mymod", "textures/gui/chaeon.png"); // 채운
    private static final class_2960 RYUHEON = new class_2960("mymod", "textures/gui/yrohun.png"); // 류헌
    private static final class_2960 SEOMYEONG = new class_2960("mymod", "textures/gui/seomyong.png"); // 서명
    private static final class_2960 HARIN = new class_2960("mymod", "textures/gui/halin.png"); // 하린
    private static final class_2960 DANHWI = new class_2960("mymod", "textures/gui/dan.png"); // 단휘
    private static final class_2960 EUNSEOL = new class_2960("mymod", "textures/gui/ensol.png"); // 은설
    private static final class_2960 YUNSEO = new class_2960("mymod", "textures/gui/yoons.png"); // 윤서
    private static final class_2960 JINHO = new class_2960("mymod", "textures/gui/jinho.png"); // 진호
    private static final class_2960 MIYEON = new class_2960("mymod", "textures/gui/miyon.png"); // 미연
    
    // GUI 크기 상수
    private static final int TEXTURE_WIDTH = 512;
    private static final int TEXTURE_HEIGHT = 120;
    private static final int BUTTON_WIDTH = 280;
    private static final int BUTTON_HEIGHT = 28;
    private static final int ILLUST_SIZE = 250; // 일러스트 크기
    
    // 화면 비율 상수 (상대적 크기/위치)
    private static final float DIALOGUE_WIDTH_RATIO = 0.6f; // 대화창 너비 비율 (화면 너비의 60%)
    private static final float ILLUST_HEIGHT_RATIO = 0.52f; // 일러스트 높이 비율 (화면 높이의 52%)
    private static final float BUTTON_WIDTH_RATIO = 0.33f; // 버튼 너비 비율
    private static final int BASE_SCREEN_WIDTH = 853; // 기준 화면 너비 (512/0.6 = 853.33)
    private static final int BASE_SCREEN_HEIGHT = 480; // 기준 화면 높이
    
    private List<DialogueEntry> dialogues;
    private int currentDialogueIndex = 0;
    private boolean isMouseOverButton = false;
    private boolean isMouseOverChoice1 = false;
    private boolean isMouseOverChoice2 = false;
    private boolean isMouseOverChoice3 = false;
    private boolean showButtonMode = false; // 선택에 따라 버튼 표시 여부
    private boolean showChoiceMode = false; // 선택지 모드
    private String npcName = ""; // NPC 이름
    private boolean shouldExecuteCommand = true; // 명령어 실행 여부
    private String selectedQuestName = ""; // 선택된 퀘스트 이름 (예: "예비탐사준비" 또는 "SKIP")
    private String questDialogueKey = null; // 퀘스트 대사 완료 체크용 키
    private int pathEndIndex = -1; // 경로가 끝나는 인덱스 (-1이면 경로 끝 없음)
    private boolean isYesPathSelected = false; // 상점 대사 "예" 경로 선택 여부
    
    // 선택지 선택 추적 (currentDialogueIndex -> selectedChoiceIndex)
    private Map<Integer, Integer> selectedChoices = new HashMap<>();
    
    // 글자별 출력 애니메이션 변수
    private int displayedCharCount = 0; // 현재까지 출력된 글자 수
    private long lastCharDisplayTime = 0; // 마지막 글자 출력 시간
    private static final int CHAR_DISPLAY_INTERVAL = 25; // 글자 출력 간격 (밀리초)
    private boolean isTextComplete = false; // 글자 출력 완료 여부
    private boolean wasTextComplete = false; // 이전 프레임의 글자 출력 완료 여부 (페이드 인을 위해)
    private long buttonShowStartTime = -1; // 버튼이 표시되기 시작한 시간 (페이드 인을 위해)
    private static final int BUTTON_FADE_DURATION = 100; // 버튼 페이드 인 지속 시간 (밀리초)
    private int lastDialogueIndexForButton = -1; // 버튼이 표시된 대화 인덱스 추적
    
    public DialogueScreen(List<DialogueEntry> dialogues, String npcName) {
        super(class_2561.method_43470("대화"));
        this.dialogues = dialogues;
        this.npcName = npcName;
        this.shouldExecuteCommand = true;
    }
    
    public DialogueScreen(List<DialogueEntry> dialogues, String npcName, boolean shouldExecuteCommand) {
        super(class_2561.method_43470("대화"));
        this.dialogues = dialogues;
        this.npcName = npcName;
        this.shouldExecuteCommand = shouldExecuteCommand;
        this.questDialogueKey = null;
    }
    
    public DialogueScreen(List<DialogueEntry> dialogues, String npcName, boolean shouldExecuteCommand, String questDialogueKey) {
        super(class_2561.method_43470("대화"));
        this.dialogues = dialogues;
        this.npcName = npcName;
        this.shouldExecuteCommand = shouldExecuteCommand;
        this.questDialogueKey = questDialogueKey;
        this.pathEndIndex = -1;
    }
    
    public DialogueScreen(List<DialogueEntry> dialogues, String npcName, boolean shouldExecuteCommand, int pathEndIndex) {
        super(class_2561.method_43470("대화"));
        this.dialogues = dialogues;
        this.npcName = npcName;
        this.shouldExecuteCommand = shouldExecuteCommand;
        this.questDialogueKey = null;
        this.pathEndIndex = pathEndIndex;
    }
    
    @Override
    protected void method_25426() {
        // 초기화
        displayedCharCount = 0;
        lastCharDisplayTime = System.currentTimeMillis();
        isTextComplete = false;
        wasTextComplete = false; // 이전 프레임 페이드 인 상태 초기화

    }
    
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) { // 좌클릭
            if (!isTextComplete) {
                // 현재 텍스트가 다 출력되지 않았다면 즉시 전체 텍스트 출력
                displayedCharCount = Integer.MAX_VALUE;
                isTextComplete = true;
                return true;
            }
            
            // 선택지 버튼 확인
            if (showChoiceMode) {
                DialogueEntry currentDialogue = dialogues.get(currentDialogueIndex);
                if (currentDialogue.choices != null && currentDialogue.choices.length > 0) {
                    int scaledButtonWidth = (int)(this.field_22789 * BUTTON_WIDTH_RATIO);
                    int scaledButtonHeight = (int)(scaledButtonWidth * (float)BUTTON_HEIGHT / BUTTON_WIDTH);  // 비율 유지
                    int buttonX = (this.field_22789 - scaledButtonWidth) / 2;
                    
                    int choiceCount = currentDialogue.choices.length;
                    int totalHeight = choiceCount * scaledButtonHeight + (choiceCount - 1) * (scaledButtonHeight + 10);
                    int startY = this.field_22790 / 2 - totalHeight / 2;
                    
                    for (int i = 0; i < choiceCount && i < 3; i++) {
                        if (currentDialogue.choices[i] != null) {
                            int choiceY = startY + i * (scaledButtonHeight + (scaledButtonHeight + 10));
                            if (mouseX >= buttonX && mouseX <= buttonX + scaledButtonWidth && 
                                mouseY >= choiceY && mouseY <= choiceY + scaledButtonHeight) {
                                playClickSound();
                                handleChoiceSelection(i);
                                return true;
                            }
                        }
                    }
                    return false;
                }
                return false;
            }
            
            if (showButtonMode) {
                // 다음 버튼 클릭 확인
                int scaledButtonWidth = (int)(this.field_22789 * BUTTON_WIDTH_RATIO);
                int scaledButtonHeight = (int)(scaledButtonWidth * (float)BUTTON_HEIGHT / BUTTON_WIDTH);  // 비율 유지
                int buttonX = (this.field_22789 - scaledButtonWidth) / 2;
                int buttonY = this.field_22790 / 2 - scaledButtonHeight / 2;
                
                if (mouseX >= buttonX && mouseX <= buttonX + scaledButtonWidth && 
                    mouseY >= buttonY && mouseY <= buttonY + scaledButtonHeight) {
                    playClickSound();
                    nextDialogue();
                    return true;
                }
                return false;
            } else {
                // 일반 대화 클릭
                playClickSound();
                nextDialogue();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }
    
    private void playClickSound() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 != null) {
            // 버튼 클릭 사운드 재생
            client.method_1483().method_4873(class_1109.method_47978(
                class_3417.field_15015, 1.0f));
        }
    }
    
    /**
     * 선택지 버튼을 렌더링하는 헬퍼 메서드
     */
    private void renderChoiceButton(class_332 context, int x, int y, int width, int height, 
                                   String choiceText, boolean isMouseOver, float scale) {
        // 선택지 버튼 이미지 렌더링 (선택지는 일반 버튼 이미지 사용)
        class_2960 buttonTexture = isMouseOver ? BUTTON_ON : BUTTON_OFF;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_25290(buttonTexture, x, y, 0, 0, width, height, width, height);
        RenderSystem.disableBlend();
        
        // 선택지 텍스트 렌더링
        int buttonTextMaxWidth = (int)((width * 0.9f) / scale);
        List<class_5481> choiceWrappedText = this.field_22793.method_1728(class_2561.method_43470(choiceText), buttonTextMaxWidth);
        if (!choiceWrappedText.isEmpty()) {
            class_5481 firstLine = choiceWrappedText.get(0);
            int textWidth = this.field_22793.method_30880(firstLine);
            int choiceTextX = x + (width - (int)(textWidth * scale)) / 2;
            int choiceTextY = y + (height - (int)(this.field_22793.field_2000 * scale)) / 2;
            
            context.method_51448().method_22903();
            context.method_51448().method_22905(scale, scale, 1f);
            context.method_51430(this.field_22793, firstLine, (int)(choiceTextX / scale), (int)(choiceTextY / scale), 0xFFFFFF, false);
            context.method_51448().method_22909();
        }
    }
    
    @Override
    public void method_16014(double mouseX, double mouseY) {
        // 다음 버튼 호버 확인
        int scaledButtonWidth = (int)(this.field_22789 * BUTTON_WIDTH_RATIO);
        int scaledButtonHeight = (int)(scaledButtonWidth * (float)BUTTON_HEIGHT / BUTTON_WIDTH);  // 비율 유지
        int buttonX = (this.field_22789 - scaledButtonWidth) / 2;
        int buttonY = this.field_22790 / 2 - scaledButtonHeight / 2;
        isMouseOverButton = (mouseX >= buttonX && mouseX <= buttonX + scaledButtonWidth && 
                            mouseY >= buttonY && mouseY <= buttonY + scaledButtonHeight);
        
        // 선택지 버튼 호버 확인
        DialogueEntry currentDialogue = dialogues.get(currentDialogueIndex);
        if (currentDialogue.choices != null && currentDialogue.choices.length > 0) {
            // 선택지는 일반 버튼과 동일한 비율 사용
            int choiceWidth = scaledButtonWidth;
            int choiceHeight = scaledButtonHeight;
            int choiceBtnX = buttonX; // 가로 중앙 정렬과 동일
            
            // 선택지 개수에 따라 Y 위치 동적 계산
            int choiceCount = currentDialogue.choices.length;
            int spacing = scaledButtonHeight + 10;
            int totalHeight = choiceCount * choiceHeight + (choiceCount - 1) * spacing;
            int centerY = this.field_22790 / 2;
            int startY = centerY - totalHeight / 2;
            
            // 호버 상태 초기화
            isMouseOverChoice1 = false;
            isMouseOverChoice2 = false;
            isMouseOverChoice3 = false;
            
            // 각 선택지 버튼의 호버 확인
            for (int i = 0; i < choiceCount && i < 3; i++) {
                if (currentDialogue.choices[i] != null) {
                    int choiceY = startY + i * (choiceHeight + spacing);
                    boolean isOver = (mouseX >= choiceBtnX && mouseX <= choiceBtnX + choiceWidth && 
                                    mouseY >= choiceY && mouseY <= choiceY + choiceHeight);
                    
                    if (i == 0) {
                        isMouseOverChoice1 = isOver;
                    } else if (i == 1) {
                        isMouseOverChoice2 = isOver;
                    } else if (i == 2) {
                        isMouseOverChoice3 = isOver;
                    }
                }
            }
        } else {
            // 선택지 모드가 아닐 때는 모두 false
            isMouseOverChoice1 = false;
            isMouseOverChoice2 = false;
            isMouseOverChoice3 = false;
        }
        
        super.method_16014(mouseX, mouseY);
    }
    
    private void handleChoiceSelection(int choiceIndex) {
        DialogueEntry currentDialogue = dialogues.get(currentDialogueIndex);
        
        if (currentDialogue.nextIndices != null && choiceIndex < currentDialogue.nextIndices.length) {
            // 선택지 선택 기록
            selectedChoices.put(currentDialogueIndex, choiceIndex);
            
            // 선택된 퀘스트 이름 기록
            if (choiceIndex == 0) {
                selectedQuestName = "예비탐사준비";
                isYesPathSelected = true;
            } else {
                selectedQuestName = "SKIP";
                isYesPathSelected = false;
            }
            
            // 선택지에 따른 다음 인덱스로 이동
            currentDialogueIndex = currentDialogue.nextIndices[choiceIndex];
            
            // 다음 대화로 이동 후 초기화
            displayedCharCount = 0;
            lastCharDisplayTime = System.currentTimeMillis();
            isTextComplete = false;
            showChoiceMode = false;
            buttonShowStartTime = -1; // 버튼 시간 초기화
        }
    }
    
    private void nextDialogue() {
        // 경로 끝 인덱스 체크
        if (pathEndIndex >= 0 && currentDialogueIndex == pathEndIndex) {
            // 경로가 끝났으므로 화면 닫기
            // 퀘스트 대사 완료 체크
            if (questDialogueKey != null && !questDialogueKey.isEmpty()) {
                ClientEntityInteractHandler.markQuestDialogueComplete(questDialogueKey);
                
                // 집을갖고싶어_완료대사 특별 처리
                if ("집을갖고싶어_완료대사".equals(questDialogueKey)) {
                    // 퀘스트 지급: 농사를하고싶어 퀘스트 추가
                    NetworkHandler.sendCommand("questadmin give %player% 농사를하고싶어");
                    NetworkHandler.sendCommand("flow %player% 농사를하고싶어");
                }
            }
            
            if (pathEndIndex == 4 && "쫑알이".equals(npcName) && isYesPathSelected) {
                // 예 경로 완전 종료 시 YES 완료 처리
                ClientEntityInteractHandler.markShopDialogueYesComplete("쫑알이_상점대화_예완료");
            }
            
            // 대화 완료 시 명령어 실행
            if (shouldExecuteCommand) {
                executeDialogueCompleteCommand();
            }
            
            // 화면 닫기
            this.method_25419();
            return;
        }
        
        DialogueEntry currentDialogue = dialogues.get(currentDialogueIndex);
        
        // nextIndices가 있으면 우선 사용 (choices가 있는 대화이거나 plain text 대화이거나)
        if (currentDialogue.nextIndices != null && currentDialogue.nextIndices.length > 0) {
            // 기본적으로 첫 번째 nextIndices 사용
            currentDialogueIndex = currentDialogue.nextIndices[0];
        } else if (currentDialogue.conditionalNextIndices != null && currentDialogue.choiceSourceIndex >= 0) {
            // 선택지가 없지만 conditionalNextIndices가 있는 경우 - 이전 선택지에 따라 다음 대화로 이동
            Integer conditionalNextIndex = currentDialogue.getNextIndex(selectedChoices);
            
            // 디버그 메시지
            try {
                class_310 client = class_310.method_1551();
                if (client != null && client.field_1724 != null) {
                    String debugMsg = String.format("§e[CONDITIONAL NEXT] choiceSourceIndex=%d, conditionalNextIndex=%s, selectedChoices=%s",
                        currentDialogue.choiceSourceIndex, conditionalNextIndex, selectedChoices);
                    client.field_1724.method_7353(class_2561.method_43470(debugMsg), false);
                }
            } catch (Exception e) {}
            
            if (conditionalNextIndex != null) {
                currentDialogueIndex = conditionalNextIndex;
            } else {
                // 기본 다음 대화로 (순차적)
                if (currentDialogueIndex < dialogues.size() - 1) {
                    currentDialogueIndex++;
                }
            }
        } else {
            // 순차적으로 다음 대화로
            if (currentDialogueIndex < dialogues.size() - 1) {
                currentDialogueIndex++;
            } else {
                // 대화 완료
                // 퀘스트 대사 완료 체크
                if (questDialogueKey != null && !questDialogueKey.isEmpty()) {
                    ClientEntityInteractHandler.markQuestDialogueComplete(questDialogueKey);
                }
                
                // 대화 완료 시 명령어 실행
                if (shouldExecuteCommand) {
                    executeDialogueCompleteCommand();
                }
                
                // 화면 닫기
                this.method_25419();
                return;
            }
        }
        
        // showButtonMode에 따라 다음 대화가 플레이어 대화인지 확인
        if (showButtonMode) {
            // 버튼 클릭 시: 다음이 플레이어 대화면 그 다음 NPC 대화로
            DialogueEntry nextDialogue = dialogues.get(currentDialogueIndex);
            if (nextDialogue.speaker.equals("플레이어") && currentDialogueIndex + 1 < dialogues.size()) {
                if (!dialogues.get(currentDialogueIndex + 1).speaker.equals("플레이어")) {
                    currentDialogueIndex++;
                }
            }
        }
        
        // 새로운 대화로 이동했으므로 텍스트 출력 초기화
        displayedCharCount = 0;
        lastCharDisplayTime = System.currentTimeMillis();
        isTextComplete = false;
        showButtonMode = false;
    }
    
    private void executeDialogueCompleteCommand() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        
        // 쫑알이 대화인 경우
        if ("쫑알이".equals(this.npcName)) {
            // 선택된 퀘스트 이름이 있으면 해당 퀘스트 지급, 없으면 기본값(첫걸음)
            if (selectedQuestName != null && !selectedQuestName.isEmpty() && !"SKIP".equals(selectedQuestName)) {
                // 선택된 퀘스트 완료 표시
                ClientEntityInteractHandler.markQuestComplete(selectedQuestName);
                
                NetworkHandler.sendCommand("questadmin give %player% " + selectedQuestName);
                
                // 예비탐사준비 퀘스트 시작 flow 실행
                if ("예비탐사준비".equals(selectedQuestName)) {
                    NetworkHandler.sendCommand("flow %player% 예비탐사준비");
                }
            } else if (!"SKIP".equals(selectedQuestName)) {
                // 기본값: 첫걸음 퀘스트 (SKIP 선택 시 제외)
                // 첫걸음 퀘스트 추가
                ClientEntityInteractHandler.markQuestComplete("첫걸음");
                
                // 첫걸음 퀘스트 지급
                NetworkHandler.sendCommand("questadmin give %player% 첫걸음");
                // 첫걸음 퀘스트 시작 flow 실행
                NetworkHandler.sendCommand("flow %player% 첫걸음");
                // 낚시대 지급
                NetworkHandler.sendCommand("give %player% fishing_rod 1");
            }
            
            // 쫑알이 대화 완료 추적
            ClientEntityInteractHandler.markDialogueComplete("쫑알이");
        }
        // 피티인 경우
        else if ("피티".equals(this.npcName)) {
            // "피티_대화완료" 퀘스트 체크
            if ("피티_대화완료".equals(questDialogueKey)) {
                // "예비탐사시작_완료대사" 퀘스트를 이미 완료했는지 확인
                if (!ClientEntityInteractHandler.isQuestDialogueComplete("예비탐사시작_완료대사")) {
                    // 예비탐사시작 퀘스트 지급
                    NetworkHandler.sendCommand("questadmin give %player% 예비탐사시작");
                    // 예비탐사시작 퀘스트 시작 flow 실행
                    NetworkHandler.sendCommand("flow %player% 예비탐사시작");
                    // 철곡괭이 지급
                    NetworkHandler.sendCommand("give %player% iron_pickaxe 1");
                }
            }
            
            // 피티 대화 완료 추적
            ClientEntityInteractHandler.markDialogueComplete("피티");
        }
        // 차르르/챠르르인 경우
        else if ("차르르".equals(this.npcName) || "챠르르".equals(this.npcName)) {
            // 나아가자 퀘스트 지급
            NetworkHandler.sendCommand("questadmin give %player% 나아가자");
            // 나아가자 퀘스트 시작 flow 실행
            NetworkHandler.sendCommand("flow %player% 나아가자");
            
            // 차르르 대화 완료 추적
            ClientEntityInteractHandler.markDialogueComplete("차르르");
        }
        // 엘렐레인 경우
        else if ("엘렐레".equals(this.npcName)) {
            // 도와줘 퀘스트 지급
            NetworkHandler.sendCommand("questadmin give %player% 도와줘");
            // 도와줘 퀘스트 시작 flow 실행
            NetworkHandler.sendCommand("flow %player% 도와줘");
            
            // 엘렐레 대화 완료 추적
            ClientEntityInteractHandler.markDialogueComplete("엘렐레");
        }
        // 지피인 경우 (지피, 지피?)
        else if ("지피".equals(this.npcName) || "지피?".equals(this.npcName)) {
            // 집을갖고싶어_완료대사가 아닌 경우에만 퀘스트 지급
            if (!"집을갖고싶어_완료대사".equals(questDialogueKey)) {
                // 집을갖고싶어 퀘스트 지급
                NetworkHandler.sendCommand("questadmin give %player% 집을갖고싶어");
                // 집을갖고싶어 퀘스트 시작 flow 실행
                NetworkHandler.sendCommand("flow %player% 집을갖고싶어");
            }
            
            // 지피 대화 완료 추적
            ClientEntityInteractHandler.markDialogueComplete("지피");
        }
        else if ("듀크".equals(this.npcName)) {
            // 듀크 퀘스트별 처리 - questDialogueKey에 따라 구분
            if ("실패한탐사".equals(questDialogueKey)) {
                NetworkHandler.sendCommand("questadmin give %player% 실패한탐사");
                ClientEntityInteractHandler.markQuestComplete("실패한탐사");
            } else if ("이어갈탐사".equals(questDialogueKey)) {
                NetworkHandler.sendCommand("questadmin give %player% 이어갈탐사");
                ClientEntityInteractHandler.markQuestComplete("이어갈탐사");
            } else if ("설마너".equals(questDialogueKey)) {
                NetworkHandler.sendCommand("questadmin give %player% 설마너");
                ClientEntityInteractHandler.markQuestComplete("설마너");
            } else if ("무사기원".equals(questDialogueKey)) {
                NetworkHandler.sendCommand("questadmin give %player% 무사기원");
                ClientEntityInteractHandler.markQuestComplete("무사기원");
            }
            ClientEntityInteractHandler.markDialogueComplete("듀크");
        }
        else if ("히히".equals(this.npcName)) {
            // 히히와의 대화 완료 추적
            if ("가끔은모르는것이좋다".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markQuestComplete("가끔은모르는것이좋다");
            }
            ClientEntityInteractHandler.markDialogueComplete("히히");
        }
        // 설이인 경우
        else if ("설이".equals(this.npcName)) {
            if ("sol_stage1".equals(questDialogueKey)) {
            }
        }
        // 비스트인 경우: 처리 없음
        else if ("비스트".equals(this.npcName)) {
        }
        // 조각 퀘스트 NPC: 해당 조각 대사일 때 조각 퀘스트 완료 및 지급
        else if ("채운".equals(this.npcName)) {
            if ("조각1".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markFragmentQuestComplete("chaewun");
                NetworkHandler.sendCommand("questadmin give %player% 조각1");
            }
            ClientEntityInteractHandler.markDialogueComplete("채운");
        }
        else if ("류헌".equals(this.npcName)) {
            if ("조각2".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markFragmentQuestComplete("ryuheon");
                NetworkHandler.sendCommand("questadmin give %player% 조각2");
            }
            ClientEntityInteractHandler.markDialogueComplete("류헌");
        }
        else if ("서명".equals(this.npcName)) {
            if ("조각3".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markFragmentQuestComplete("seomyeong");
                NetworkHandler.sendCommand("questadmin give %player% 조각3");
            }
            ClientEntityInteractHandler.markDialogueComplete("서명");
        }
        else if ("하린".equals(this.npcName)) {
            if ("조각4".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markFragmentQuestComplete("harin");
                NetworkHandler.sendCommand("questadmin give %player% 조각4");
            }
            ClientEntityInteractHandler.markDialogueComplete("하린");
        }
        else if ("단휘".equals(this.npcName)) {
            if ("조각5".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markFragmentQuestComplete("danhwi");
                NetworkHandler.sendCommand("questadmin give %player% 조각5");
            }
            ClientEntityInteractHandler.markDialogueComplete("단휘");
        }
        else if ("은설".equals(this.npcName)) {
            if ("조각6".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markFragmentQuestComplete("eunseol");
                NetworkHandler.sendCommand("questadmin give %player% 조각6");
            }
            ClientEntityInteractHandler.markDialogueComplete("은설");
        }
        else if ("윤서".equals(this.npcName)) {
            if ("조각7".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markFragmentQuestComplete("yunseo");
                NetworkHandler.sendCommand("questadmin give %player% 조각7");
            }
            ClientEntityInteractHandler.markDialogueComplete("윤서");
        }
        else if ("진호".equals(this.npcName)) {
            if ("조각8".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markFragmentQuestComplete("jinho");
                NetworkHandler.sendCommand("questadmin give %player% 조각8");
            }
            ClientEntityInteractHandler.markDialogueComplete("진호");
        }
        else if ("미연".equals(this.npcName)) {
            if ("조각9".equals(questDialogueKey)) {
                ClientEntityInteractHandler.markFragmentQuestComplete("miyeon");
                NetworkHandler.sendCommand("questadmin give %player% 조각9");
            }
            ClientEntityInteractHandler.markDialogueComplete("미연");
        }
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // 배경 어둡게
        this.method_25420(context);
        
        if (dialogues.isEmpty() || currentDialogueIndex >= dialogues.size()) {
            return;
        }
        
        // 화면 비율에 따라 UI 크기 조정 (약간 확대)
        float uiScale = Math.min((float) this.field_22789 / BASE_SCREEN_WIDTH, (float) this.field_22790 / BASE_SCREEN_HEIGHT);
        uiScale *= 1.2f; // 약간 확대 (1.2배)
        uiScale = Math.max(0.5f, Math.min(3.0f, uiScale));
        
        DialogueEntry currentDialogue = dialogues.get(currentDialogueIndex);
        boolean isPlayer = currentDialogue.speaker.equals("플레이어");
        
        // 대화창 텍스처 선택
        class_2960 dialogueTexture = isPlayer ? DIALOGUE_PLAYER : DIALOGUE_NPC;
        
        // 화면 비율에 따른 대화창 크기 계산
        int displayWidth = (int)(this.field_22789 * DIALOGUE_WIDTH_RATIO);
        int displayHeight = (int)(displayWidth * (float)TEXTURE_HEIGHT / TEXTURE_WIDTH);  // 비율 유지
        int x = (this.field_22789 - displayWidth) / 2;
        int y = this.field_22790 - displayHeight - (int)(this.field_22790 * 0.04f); // 화면 하단에서 4% 위
        
        // 대화창 이미지 렌더링
        context.method_25290(dialogueTexture, x, y, 0, 0, displayWidth, displayHeight, displayWidth, displayHeight);
        
        // NPC 일러스트 렌더링 (플레이어가 아닐 때만) - 화면 비율에 맞춤
        if (!isPlayer) {
            // 화면 비율에 따른 일러스트 크기 계산
            int scaledIllustSize = (int)(this.field_22790 * ILLUST_HEIGHT_RATIO);
            int illustX = this.field_22789 - scaledIllustSize - (int)(this.field_22789 * 0.09f); // 화면 오른쪽에서 9% 안쪽
            int illustY = this.field_22790 - scaledIllustSize; // 화면 하단에 딱 붙임
            
            // 투명도 적용을 위해 블렌드 활성화
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            
            class_2960 illustTexture;
            if ("비스트".equals(this.npcName)) {
                illustTexture = BEAST;
            } else if ("피티".equals(this.npcName)) {
                illustTexture = PITI;
            } else if ("차르르".equals(this.npcName) || "챠르르".equals(this.npcName)) {
                illustTexture = CHARR;
            } else if ("엘렐레".equals(this.npcName)) {
                illustTexture = ELLELE;
            } else if ("지피".equals(this.npcName) || "지피?".equals(this.npcName)) {
                illustTexture = JIPI;
            } else if ("설이".equals(this.npcName)) {
                illustTexture = SOL;
            } else if ("채운".equals(this.npcName)) {
                illustTexture = CHAEWUN;
            } else if ("류헌".equals(this.npcName)) {
                illustTexture = RYUHEON;
            } else if ("서명".equals(this.npcName)) {
                illustTexture = SEOMYEONG;
            } else if ("하린".equals(this.npcName)) {
                illustTexture = HARIN;
            } else if ("단휘".equals(this.npcName)) {
                illustTexture = DANHWI;
            } else if ("은설".equals(this.npcName)) {
                illustTexture = EUNSEOL;
            } else if ("윤서".equals(this.npcName)) {
                illustTexture = YUNSEO;
            } else if ("진호".equals(this.npcName)) {
                illustTexture = JINHO;
            } else if ("미연".equals(this.npcName)) {
                illustTexture = MIYEON;
            } else if ("히히".equals(this.npcName)) {
                illustTexture = HIHI;
            } else if ("듀크".equals(this.npcName)) {
                illustTexture = DUK;
            } else {
                illustTexture = CHONGARI; // 기본 일러스트
            }
            
            // 일러스트 렌더링
            context.method_25290(illustTexture, illustX, illustY, 0, 0, 
                              scaledIllustSize, scaledIllustSize, scaledIllustSize, scaledIllustSize);
            
            RenderSystem.disableBlend();
        }
        
        // 화면 비율에 따른 텍스트 위치 계산
        int textStartX = x + (int)(displayWidth * 0.04f); // 대화창 왼쪽에서 4% 안쪽 (텍스처에 맞춤)
        int textStartY = y + (int)(displayHeight * 0.33f); // 대화창 위쪽에서 33% 아래 (닉네임 아래)
        int textMaxWidth = (int)(displayWidth * 0.88f); // 대화창 너비의 88% (텍스처에 맞춤)
        int lineHeight = Math.max(8, (int)(displayHeight * 0.1f)); // 대화창 높이의 10% 간격 (최소 8픽셀)
        
        // NPC 이름 태그 텍스트 (대화창 왼쪽 상단)
        if (!isPlayer) {
            // 닉네임 태그 영역: 왼쪽에서 약 12%, 위쪽에서 약 11%
            int nametagX = x + (int)(displayWidth * 0.12f) - (int)(displayWidth * 0.01f) + (int)(displayWidth * 0.003f) + (int)(displayWidth * 0.001f) + (int)(displayWidth * 0.003f); // 12% - 1% + 0.3% + 0.1% + 0.3%
            int nametagY = y + (int)(displayHeight * 0.11f) - (int)(displayHeight * 0.01f) - (int)(displayHeight * 0.003f) - (int)(displayHeight * 0.001f) - (int)(displayHeight * 0.001f); // 11% - 1% - 0.3% - 0.1% - 0.1%
            
            // 텍스트 렌더링 (어두운 색 글씨)
            context.method_51448().method_22903();
            context.method_51448().method_22905(uiScale, uiScale, 1f);
            context.method_51439(this.field_22793, class_2561.method_43470(currentDialogue.speaker), 
                           (int)(nametagX / uiScale), (int)(nametagY / uiScale), 0xFF664D4D, false);
            context.method_51448().method_22909();
        }
        
        // 텍스트 렌더링 (글자별 출력 애니메이션)
        List<class_5481> wrappedText;
        class_2561 displayText = currentDialogue.getText(selectedChoices); // 조건부 텍스트 가져오기 (선택지에 따른 다음 대화 텍스트)
        wrappedText = this.field_22793.method_1728(displayText, (int)(textMaxWidth / uiScale));
        
        // 플레이어 대화는 즉시 전체 텍스트 표시
        if (isPlayer) {
            context.method_51448().method_22903();
            context.method_51448().method_22905(uiScale, uiScale, 1f);
            for (int i = 0; i < wrappedText.size() && i < 3; i++) { // 최대 3줄
                class_5481 line = wrappedText.get(i);
                context.method_51430(this.field_22793, line, (int)(textStartX / uiScale), (int)((textStartY + i * lineHeight) / uiScale), 0xFF664D4D, false);
            }
            context.method_51448().method_22909();
            isTextComplete = true; // 플레이어 대화는 항상 완료
        } else {
            // NPC 대화: 글자별 출력 애니메이션
            long currentTime = System.currentTimeMillis();
            String fullText = displayText.getString(); // 선택된 텍스트 사용
            
            // 시간 경과에 따라 글자 추가
            if (currentTime - lastCharDisplayTime >= CHAR_DISPLAY_INTERVAL) {
                if (displayedCharCount < fullText.length()) {
                    displayedCharCount++;
                    lastCharDisplayTime = currentTime;
                } else {
                    isTextComplete = true;
                }
            }
            
            // 현재까지 출력된 텍스트로 줄바꿈
            String displayedText = fullText.substring(0, Math.min(displayedCharCount, fullText.length()));
            List<class_5481> displayedLines = this.field_22793.method_1728(class_2561.method_43470(displayedText), (int)(textMaxWidth / uiScale));
            
            context.method_51448().method_22903();
            context.method_51448().method_22905(uiScale, uiScale, 1f);
            for (int i = 0; i < displayedLines.size() && i < 3; i++) { // 최대 3줄
                class_5481 line = displayedLines.get(i);
                context.method_51430(this.field_22793, line, (int)(textStartX / uiScale), (int)((textStartY + i * lineHeight) / uiScale), 0xFF664D4D, false);
            }
            context.method_51448().method_22909();
        }
        
        // 버튼 또는 선택지 모드 확인 - 글자 출력 완료 후에만 표시
        if (isTextComplete) {
            // 선택지가 있는 경우
            if (currentDialogue.choices != null && currentDialogue.choices.length > 0) {
            showChoiceMode = true;
            
            // 선택지 크기 동적 계산
            int scaledButtonWidth = (int)(this.field_22789 * BUTTON_WIDTH_RATIO);
            int scaledButtonHeight = (int)(scaledButtonWidth * (float)BUTTON_HEIGHT / BUTTON_WIDTH);  // 비율 유지
            int choiceWidth = scaledButtonWidth;
            int choiceHeight = scaledButtonHeight;
            int choiceX = (this.field_22789 - scaledButtonWidth) / 2; // CENTER 모드
            
            // 선택지 개수에 따라 Y 위치 동적 계산
            int choiceCount = currentDialogue.choices.length;
            int spacing = scaledButtonHeight + 10;
            int totalHeight = choiceCount * choiceHeight + (choiceCount - 1) * spacing;
            int centerY = this.field_22790 / 2;
            int startY = centerY - totalHeight / 2;
            
            // 선택지 렌더링
            for (int i = 0; i < choiceCount && i < 3; i++) {
                if (currentDialogue.choices[i] != null) {
                    int choiceY = startY + i * (choiceHeight + spacing);
                    boolean isMouseOverChoice = false;
                    if (i == 0) isMouseOverChoice = isMouseOverChoice1;
                    else if (i == 1) isMouseOverChoice = isMouseOverChoice2;
                    else if (i == 2) isMouseOverChoice = isMouseOverChoice3;
                    
                    renderChoiceButton(context, choiceX, choiceY, choiceWidth, choiceHeight, 
                                     currentDialogue.choices[i], isMouseOverChoice, uiScale);
                }
            }
            } else {
            showChoiceMode = false;
            
            // 다음 대화가 플레이어 대화인지 확인
            boolean isNPCDialogue = !isPlayer;
            boolean nextIsPlayerDialogue = (currentDialogueIndex + 1 < dialogues.size()) && 
                                         dialogues.get(currentDialogueIndex + 1).speaker.equals("플레이어");
            
            // NPC 대화이고 다음이 플레이어 대화인 경우에만 버튼 표시
            if (isNPCDialogue && nextIsPlayerDialogue) {
                // 새로 버튼이 표시되는 대화인지 추적
                if (!wasTextComplete && isTextComplete) {
                    // 텍스트가 완료된 첫 프레임
                    buttonShowStartTime = System.currentTimeMillis();
                    lastDialogueIndexForButton = currentDialogueIndex;
                }
                
                showButtonMode = true;
                
                // 화면 비율에 따른 버튼 크기 및 위치 계산
                int scaledButtonWidth = (int)(this.field_22789 * BUTTON_WIDTH_RATIO);
                int scaledButtonHeight = (int)(scaledButtonWidth * (float)BUTTON_HEIGHT / BUTTON_WIDTH);  // 비율 유지
                int buttonX = (this.field_22789 - scaledButtonWidth) / 2; // CENTER 기준
                int buttonY = this.field_22790 / 2 - scaledButtonHeight / 2; // MIDDLE에 가깝게
                
                // 페이드 인 효과 계산
                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - buttonShowStartTime;
                float fadeProgress = Math.min(1.0f, elapsedTime / (float)BUTTON_FADE_DURATION);
                // 최소 투명도 30% 보장
                float alpha = Math.max(0.3f, fadeProgress);
                int alphaInt = (int)(alpha * 255);
                
                // 버튼 이미지 렌더링 (투명도 적용)
                class_2960 buttonTexture = isMouseOverButton ? BUTTON_ON : BUTTON_OFF;
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);
                context.method_25290(buttonTexture, buttonX, buttonY, 0, 0, scaledButtonWidth, scaledButtonHeight, scaledButtonWidth, scaledButtonHeight);
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                RenderSystem.disableBlend();
                
                // 다음 대화 텍스트를 버튼 위에 렌더링
                DialogueEntry nextDialogue = dialogues.get(currentDialogueIndex + 1);
                int buttonTextMaxWidth = (int)((scaledButtonWidth * 0.9f) / uiScale);
                List<class_5481> buttonWrappedText = this.field_22793.method_1728(nextDialogue.text, buttonTextMaxWidth);
                
                // 버튼 텍스트 렌더링 (중앙 정렬)
                if (!buttonWrappedText.isEmpty()) {
                    class_5481 firstLine = buttonWrappedText.get(0);
                    int textWidth = this.field_22793.method_30880(firstLine);
                    int buttonTextX = buttonX + (scaledButtonWidth - (int)(textWidth * uiScale)) / 2;
                    int buttonTextY = buttonY + (scaledButtonHeight - (int)(this.field_22793.field_2000 * uiScale)) / 2;
                    
                    context.method_51448().method_22903();
                    context.method_51448().method_22905(uiScale, uiScale, 1f);
                    // 텍스트에도 투명도 적용
                    int textColor = (alphaInt << 24) | 0xFFFFFF;
                    context.method_51430(this.field_22793, firstLine, (int)(buttonTextX / uiScale), (int)(buttonTextY / uiScale), textColor, false);
                    context.method_51448().method_22909();
                }
            } else {
                // NPC가 아닌 대화 또는 다음이 플레이어 대화가 아닌 경우
                showButtonMode = false;
                // "클릭하여 계속/닫기" 안내 텍스트 렌더링
                context.method_51448().method_22903();
                context.method_51448().method_22905(uiScale, uiScale, 1f);
                if (currentDialogueIndex < dialogues.size() - 1) {
                    String continueText = "클릭하여 계속...";
                    int textWidth = (int)(this.field_22793.method_1727(continueText) * uiScale);
                    int continueX = x + displayWidth - (int)(displayWidth * 0.03f) - textWidth;
                    int continueY = y + displayHeight - (int)(displayHeight * 0.15f);
                    context.method_51439(this.field_22793, class_2561.method_43470(continueText), (int)(continueX / uiScale), (int)(continueY / uiScale), 0xAAAAAA, false);
                } else {
                    String endText = "클릭하여 닫기...";
                    int textWidth = (int)(this.field_22793.method_1727(endText) * uiScale);
                    int endX = x + displayWidth - (int)(displayWidth * 0.03f) - textWidth;
                    int endY = y + displayHeight - (int)(displayHeight * 0.15f);
                    context.method_51439(this.field_22793, class_2561.method_43470(endText), (int)(endX / uiScale), (int)(endY / uiScale), 0xAAAAAA, false);
                }
                context.method_51448().method_22909();
            }
            }
        }
        
        // 다음 프레임을 위해 상태 저장
        wasTextComplete = isTextComplete;
        
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    @Override
    public void method_25419() {
        super.method_25419();
    }
    
    @Environment(EnvType.CLIENT)
    public static class DialogueEntry {
        public final String speaker; // "플레이어" 또는 NPC 닉네임
        public final class_2561 text;
        public final String[] choices; // 선택지 텍스트 (null이면 선택지 없음)
        public final int[] nextIndices; // 각 선택지별 다음 대화 인덱스
        public final Map<Integer, String> conditionalTexts; // 선택지에 따른 조건부 텍스트 (choiceIndex -> text)
        public final int choiceSourceIndex; // 조건부 텍스트/다음 인덱스가 참조하는 선택지 대화의 인덱스 (-1이면 선택지 없음)
        public final Map<Integer, Integer> conditionalNextIndices; // 이전 선택지에 따라 다음 대화를 결정 (이전 선택지 인덱스 -> 다음 대화 인덱스)
        
        public DialogueEntry(String speaker, String text) {
            this.speaker = speaker;
            this.text = class_2561.method_43470(text);
            this.choices = null;
            this.nextIndices = null;
            this.conditionalTexts = null;
            this.choiceSourceIndex = -1;
            this.conditionalNextIndices = null;
        }
        
        public DialogueEntry(String speaker, String text, String[] choices, int[] nextIndices) {
            this.speaker = speaker;
            this.text = class_2561.method_43470(text);
            if (choices != null) {
                this.choices = new String[choices.length];
                System.arraycopy(choices, 0, this.choices, 0, choices.length);
            } else {
                this.choices = null;
            }
            if (nextIndices != null) {
                this.nextIndices = new int[nextIndices.length];
                System.arraycopy(nextIndices, 0, this.nextIndices, 0, nextIndices.length);
            } else {
                this.nextIndices = null;
            }
            this.conditionalTexts = null;
            this.choiceSourceIndex = -1;
            this.conditionalNextIndices = null;
        }
        
        public DialogueEntry(String speaker, String text, int nextIndex) {
            this.speaker = speaker;
            this.text = class_2561.method_43470(text);
            this.choices = null;
            this.nextIndices = new int[]{nextIndex};
            this.conditionalTexts = null;
            this.choiceSourceIndex = -1;
            this.conditionalNextIndices = null;
        }
        
        // 조건부 텍스트를 가진 DialogueEntry
        public DialogueEntry(String speaker, Map<Integer, String> conditionalTexts, int choiceSourceIndex) {
            this.speaker = speaker;
            this.text = null; // 조건부 텍스트 사용
            this.choices = null;
            this.nextIndices = null;
            this.conditionalTexts = conditionalTexts;
            this.choiceSourceIndex = choiceSourceIndex;
            this.conditionalNextIndices = null;
        }
        
        // 조건부 텍스트와 조건부 다음 대화를 가진 DialogueEntry
        public DialogueEntry(String speaker, Map<Integer, String> conditionalTexts, int choiceSourceIndex, Map<Integer, Integer> conditionalNextIndices) {
            this.speaker = speaker;
            this.text = null; // 조건부 텍스트 사용
            this.choices = null;
            this.nextIndices = null;
            this.conditionalTexts = conditionalTexts;
            this.choiceSourceIndex = choiceSourceIndex;
            this.conditionalNextIndices = conditionalNextIndices;
        }
        
        // 선택지에 따라 적절한 텍스트를 반환
        public class_2561 getText(Map<Integer, Integer> selectedChoices) {
            if (this.conditionalTexts != null && this.choiceSourceIndex >= 0) {
                Integer selectedChoice = selectedChoices.get(this.choiceSourceIndex);
                
                if (selectedChoice != null && this.conditionalTexts.containsKey(selectedChoice)) {
                    String text = this.conditionalTexts.get(selectedChoice);
                    return class_2561.method_43470(text);
                }
                // 조건 없을 시 첫 번째 텍스트 반환
                if (!this.conditionalTexts.isEmpty()) {
                    String defaultText = this.conditionalTexts.values().iterator().next();
                    return class_2561.method_43470(defaultText);
                }
            }
            return this.text != null ? this.text : class_2561.method_43470("");
        }
        
        // 이전 선택지에 따라 다음 대화 인덱스를 반환
        public Integer getNextIndex(Map<Integer, Integer> selectedChoices) {
            if (this.conditionalNextIndices != null && this.choiceSourceIndex >= 0) {
                Integer selectedChoice = selectedChoices.get(this.choiceSourceIndex);
                if (selectedChoice != null && this.conditionalNextIndices.containsKey(selectedChoice)) {
                    return this.conditionalNextIndices.get(selectedChoice);
                }
            }
            return null; // 조건 없을 시 기본 순차 이동
        }
    }
}
