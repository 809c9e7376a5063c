package com.example.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/**
 * Two-button overlay. The left button (yes fields, labelled 나가기) only closes the screen. The right
 * button (no fields, labelled 입장하기) runs the 입장 command and then closes.
 */
@Environment(EnvType.CLIENT)
public class EntranceConfirmScreen extends class_437 {

    // 설정 가능한 변수들 - 쉽게 조절 가능
    private static final int BUTTON_WIDTH = 280;           // 버튼 너비
    private static final int BUTTON_HEIGHT = 50;           // 버튼 높이
    private static final float BUTTON_WIDTH_RATIO = 0.2f;  // 화면 너비 대비 버튼 너비 비율 (20%)
    private static final float BUTTON_SPACING_RATIO = 0.05f; // 화면 너비 대비 버튼 간격 비율 (5%)
    /**
     * Reference size for baseScale. At 853x480 the ratio is exactly 1 before it is doubled.
     */
    private static final int BASE_SCREEN_WIDTH = 853;      // 기준 화면 너비
    private static final int BASE_SCREEN_HEIGHT = 480;     // 기준 화면 높이

    private int yesButtonX;   // 버튼 X 위치 (초기화에서 계산)
    private int yesButtonY;   // 버튼 Y 위치 (초기화에서 계산)
    private int noButtonX;
    private int noButtonY;

    private boolean isMouseOverYes = false;  // 마우스가 예 버튼 위에 있는지
    private boolean isMouseOverNo = false;   // 마우스가 아니오 버튼 위에 있는지

    public EntranceConfirmScreen() {
        super(class_2561.method_43470("입장 확인"));
    }

    @Override
    protected void method_25426() {
        // 화면 크기에 따른 동적 버튼 크기 계산
        int dynamicButtonWidth = (int)(this.field_22789 * BUTTON_WIDTH_RATIO);
        int dynamicButtonSpacing = (int)(this.field_22789 * BUTTON_SPACING_RATIO);

        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // 버튼 위치 계산 (절대 픽셀 값)
        int buttonYOffset = (int)(this.field_22790 * 0.1f); // 화면 중앙에서 아래쪽으로 떨어뜨리기

        // 예 버튼 (왼쪽)
        yesButtonX = centerX - dynamicButtonWidth - (dynamicButtonSpacing / 2);
        // Example: field_22790 480 gives an offset of 48, so both buttons sit at y 288.
        yesButtonY = centerY + buttonYOffset;

        // 아니오 버튼 (오른쪽)
        noButtonX = centerX + (dynamicButtonSpacing / 2);
        noButtonY = centerY + buttonYOffset;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // 첫 번째: 전체 화면 반투명 검은색 배경 패널 그리기
        int backgroundColor = 0xCC000000; // 반투명한 검은색 (alpha: 204/255, 약 80% 불투명도)
        context.method_25294(0, 0, this.field_22789, this.field_22790, backgroundColor);

        // 화면 기준 전체 스케일 팩터 계산 (텍스트와 버튼 모두에 적용)
        float baseScale = Math.min((float) this.field_22789 / BASE_SCREEN_WIDTH, (float) this.field_22790 / BASE_SCREEN_HEIGHT);
        // 2배 추가 확대 (텍스트 크기)
        baseScale *= 2.0f;
        // 스케일 최대/최소 제한
        baseScale = Math.max(0.5f, Math.min(3.0f, baseScale));

        // 동적 버튼 크기 계산 (마우스 감지용으로 미리 계산)
        int dynamicButtonWidth = (int)(this.field_22789 * BUTTON_WIDTH_RATIO);
        // Integer truncation: width 170 gives 30.36, so the height is 30.
        int dynamicButtonHeight = (int)(dynamicButtonWidth * BUTTON_HEIGHT / (float)BUTTON_WIDTH);

        // 중앙 질문 텍스트 위치 계산
        int textYOffset = -(int)(this.field_22790 * 0.15f); // 화면 중앙에서 위쪽으로 떨어뜨리기
        int textY = this.field_22790 / 2 + textYOffset;

        // 질문 텍스트 렌더링 (전체 스케일과 함께 크게 확대)
        String questionText = "이 섬에 입장 하시겠습니까?";
        context.method_51448().method_22903();
        context.method_51448().method_22905(baseScale, baseScale, 1.0f);
        int questionTextWidth = this.field_22793.method_1727(questionText);

        // 중앙 정렬: 스케일 역변환
        float question_x = (this.field_22789 - (questionTextWidth * baseScale)) / 2.0f;

        // 역변환된 좌표로 텍스트 렌더링
        context.method_51433(this.field_22793, questionText, (int)(question_x / baseScale), (int)(textY / baseScale), 0xFFFFFF, false);
        // Must pair with the push above, or the scale carries into the button drawing.
        context.method_51448().method_22909();

        // 마우스 위치에 따른 호버 상태 업데이트
        isMouseOverYes = mouseX >= yesButtonX && mouseX <= yesButtonX + dynamicButtonWidth &&
                        mouseY >= yesButtonY && mouseY <= yesButtonY + dynamicButtonHeight;
        isMouseOverNo = mouseX >= noButtonX && mouseX <= noButtonX + dynamicButtonWidth &&
                       mouseY >= noButtonY && mouseY <= noButtonY + dynamicButtonHeight;

        // 예 버튼 배경 그리기
        int yesBgColor = isMouseOverYes ? 0xFF333333 : 0xFF000000;
        context.method_25294(yesButtonX, yesButtonY, yesButtonX + dynamicButtonWidth, yesButtonY + dynamicButtonHeight, yesBgColor);

        // 아니오 버튼 배경 그리기
        int noBgColor = isMouseOverNo ? 0xFF333333 : 0xFF000000;
        context.method_25294(noButtonX, noButtonY, noButtonX + dynamicButtonWidth, noButtonY + dynamicButtonHeight, noBgColor);

        // 버튼 테두리 그리기
        context.method_49601(yesButtonX, yesButtonY, dynamicButtonWidth, dynamicButtonHeight, 0xFF666666);
        context.method_49601(noButtonX, noButtonY, dynamicButtonWidth, dynamicButtonHeight, 0xFF666666);

        // 버튼 텍스트 렌더링 (스케일 적용)
        String yesText = "나가기";
        String noText = "입장하기";
        int yesTextWidth = this.field_22793.method_1727(yesText);
        int noTextWidth = this.field_22793.method_1727(noText);

        // 전체 스케일링과 동일한 baseScale 사용
        context.method_51448().method_22903();
        context.method_51448().method_22905(baseScale, baseScale, 1.0f);

        // 스케일 역변환된 텍스트 위치 (버튼 안에서 중앙 정렬)
        int yesTextX = (int)((yesButtonX + (dynamicButtonWidth - (int)(yesTextWidth * baseScale)) / 2) / baseScale);
        int yesTextY = (int)((yesButtonY + (dynamicButtonHeight - (int)(this.field_22793.field_2000 * baseScale)) / 2) / baseScale);
        context.method_51433(this.field_22793, yesText, yesTextX, yesTextY, 0xFFFFFF, false);

        int noTextX = (int)((noButtonX + (dynamicButtonWidth - (int)(noTextWidth * baseScale)) / 2) / baseScale);
        int noTextY = (int)((noButtonY + (dynamicButtonHeight - (int)(this.field_22793.field_2000 * baseScale)) / 2) / baseScale);
        context.method_51433(this.field_22793, noText, noTextX, noTextY, 0xFFFFFF, false);

        // Closes the second push. An unbalanced stack would scale everything drawn after this.
        context.method_51448().method_22909();

        // Called last, so anything the parent draws lands on top of the overlay.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) { // 좌클릭만 처리
            // 현재 버튼 크기 계산
            int dynamicButtonWidth = (int)(this.field_22789 * BUTTON_WIDTH_RATIO);
            int dynamicButtonHeight = (int)(dynamicButtonWidth * BUTTON_HEIGHT / (float)BUTTON_WIDTH);

            // 예 버튼 클릭 확인
            if (mouseX >= yesButtonX && mouseX <= yesButtonX + dynamicButtonWidth &&
                mouseY >= yesButtonY && mouseY <= yesButtonY + dynamicButtonHeight) {
                playClickSound();
                this.method_25419();
                return true;
            }

            // 아니오 버튼 클릭 확인
            if (mouseX >= noButtonX && mouseX <= noButtonX + dynamicButtonWidth &&
                mouseY >= noButtonY && mouseY <= noButtonY + dynamicButtonHeight) {
                playClickSound();

                // "/입장" 커맨드 실행
                class_310 client = class_310.method_1551();
                // If either is null the command is skipped, but the screen still closes.
                if (client.field_1724 != null && client.method_1562() != null) {
                    client.method_1562().method_45730("입장");
                }

                this.method_25419();
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_16014(double mouseX, double mouseY) {
        // 마우스가 버튼 위에 있는지 실시간 확인
        int dynamicButtonWidth = (int)(this.field_22789 * BUTTON_WIDTH_RATIO);
        int dynamicButtonHeight = (int)(dynamicButtonWidth * BUTTON_HEIGHT / (float)BUTTON_WIDTH);

        isMouseOverYes = mouseX >= yesButtonX && mouseX <= yesButtonX + dynamicButtonWidth &&
                        mouseY >= yesButtonY && mouseY <= yesButtonY + dynamicButtonHeight;
        isMouseOverNo = mouseX >= noButtonX && mouseX <= noButtonX + dynamicButtonWidth &&
                       mouseY >= noButtonY && mouseY <= noButtonY + dynamicButtonHeight;

        super.method_16014(mouseX, mouseY);
    }

    private void playClickSound() {
        class_310 client = class_310.method_1551();
        // No sound is played when field_1687 is null.
        if (client.field_1687 != null) {
            client.method_1483().method_4873(class_1109.method_47978(
                class_3417.field_15015, 1.0f));
        }
    }

    @Override
    public boolean method_25422() {
        return true;
    }
}
