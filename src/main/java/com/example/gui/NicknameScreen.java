package com.example.gui;

import com.example.network.NetworkHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Validates locally in the order empty, characters, forbidden list. Each failure replaces this
 * screen with a fresh one showing the message, so typed text is not carried over.
 */
@Environment(EnvType.CLIENT)
public class NicknameScreen extends class_437 {

    private class_342 textField;
    private class_4185 okButton;
    private String errorMessage = "";

    // 금지된 닉네임 목록
    private static final String[] FORBIDDEN_NAMES = {
        "쫑알이", "피티", "차르르", "챠르르", "엘렐레", "지피", "지피?", "듀크", "히히",
        "비스트", "설이", "채운", "류헌", "서명", "하린", "단휘", "은설", "윤서", "진호", "미연",
        "커스텀무기강화", "특별상점", "가구상점", "텔레포트팔이", "커스텀무기상점", "판매", "도구상점", "부동산"
    };

    public NicknameScreen() {
        super(class_2561.method_43470("닉네임 변경"));
    }

    /**
     * errorMessage must not be null, since method_25394 calls isEmpty on it.
     */
    public NicknameScreen(String errorMessage) {
        super(class_2561.method_43470("닉네임 변경"));
        this.errorMessage = errorMessage;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;

        // 텍스트 필드 생성
        this.textField = new class_342(this.field_22793, centerX - 100, centerY - 20, 200, 20, class_2561.method_43470("닉네임을 입력하세요"));
        this.textField.method_1880(16); // 최대 16자 제한
        this.textField.method_1888(true);
        this.textField.method_47404(class_2561.method_43470("닉네임을 입력하세요 (띄어쓰기, 특수문자 불가)"));
        this.method_25429(this.textField);
        this.method_37063(this.textField);
        this.method_48265(this.textField);

        // 확인 버튼 생성
        this.okButton = class_4185.method_46430(class_2561.method_43470("확인"), button -> {
            // Trimmed first, so leading or trailing spaces pass while inner spaces fail the
            // pattern.
            String inputText = this.textField.method_1882().trim();
            class_310 client = class_310.method_1551();

            // 1. 빈 칸 검사
            if (inputText.isEmpty()) {
                // 닉네임 화면을 닫기
                this.method_25419();
                // 빈 칸 오류 메시지와 함께 닉네임 화면 다시 열기
                client.method_1507(new NicknameScreen("닉네임을 입력해주세요."));
                return;
            }

            // 2. 특수문자와 공백 검사 (한글, 영어, 숫자만 허용)
            if (!inputText.matches("[가-힣a-zA-Z0-9]+")) {
                // 닉네임 화면을 닫기
                this.method_25419();
                // 특수문자 오류 메시지와 함께 닉네임 화면 다시 열기
                client.method_1507(new NicknameScreen("띄어쓰기와 특수문자는 사용할 수 없습니다."));
                return;
            }

            // 3. 금지된 닉네임 검사
            for (String forbiddenName : FORBIDDEN_NAMES) {
                // Exact, case-sensitive comparison only.
                if (forbiddenName.equals(inputText)) {
                    // 닉네임 화면을 닫기
                    this.method_25419();
                    // 사용 불가 오류 메시지와 함께 닉네임 화면 다시 열기
                    client.method_1507(new NicknameScreen("사용할 수 없는 닉네임입니다."));
                    return;
                }
            }

            // 4. 모든 검증 통과 시 닉네임 변경 전송
            NetworkHandler.sendNickChange(inputText);
        }).method_46434(centerX - 40, centerY + 10, 80, 20).method_46431();

        this.method_37063(this.okButton);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // 기본 배경 렌더링
        this.method_25420(context);

        // 중앙에 텍스트와 버튼만 표시
        int centerY = this.field_22790 / 2;

        // 제목 텍스트
        context.method_27534(this.field_22793,
            this.field_22785, this.field_22789 / 2, centerY - 50, 0xFFFFFF);

        // 오류 메시지 (있을 경우)
        if (!this.errorMessage.isEmpty()) {
            context.method_27534(this.field_22793,
                class_2561.method_43470("§c" + this.errorMessage), this.field_22789 / 2, centerY + 40, 0xFFFFFF);
        }

        // 안내 텍스트
        context.method_27534(this.field_22793,
            class_2561.method_43470("§7띄어쓰기와 특수문자는 사용할 수 없습니다"), this.field_22789 / 2, centerY + 60, 0xFFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }
}
