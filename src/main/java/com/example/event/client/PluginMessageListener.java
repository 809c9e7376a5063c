/*
 * Receives four server-to-client messages on fixed mymod channels and applies them to client quest
 * state, the nickname screen and chat. Each receiver decodes its payload inside a try, then passes
 * the decoded values to client.execute so state and screen changes run on the client's main
 * thread. Quest completion, resets and the unlocked day are all stored through
 * ClientEntityInteractHandler's static methods, which the receivers share. Decoding errors are
 * swallowed, so a malformed packet changes no state and shows nothing.
 */
package com.example.event.client;

import com.example.gui.NicknameScreen;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public class PluginMessageListener {
    
    /**
     * A packet reaches a receiver below only when its channel equals one of these four values, so
     * the sender must use exactly these namespace and path strings.
     */
    public static final class_2960 QUEST_COMPLETE_CHANNEL = new class_2960("mymod", "quest_complete");
    public static final class_2960 QUEST_RESET_CHANNEL = new class_2960("mymod", "quest_reset");
    public static final class_2960 NICK_CHANGE_RESULT_CHANNEL = new class_2960("mymod", "nick_change_result");
    public static final class_2960 DAY_UNLOCK_CHANNEL = new class_2960("mymod", "day_unlock");
    
    public static void register() {
        // 퀘스트 완료 메시지 수신
        ClientPlayNetworking.registerGlobalReceiver(QUEST_COMPLETE_CHANNEL, (client, handler, buf, responseSender) -> {
            try {
                // PacketByteBuf에서 바이트 배열로 변환
                byte[] data = new byte[buf.readableBytes()];
                buf.readBytes(data);
                
                // DataInputStream으로 읽기
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                // Only the first string is read and any trailing bytes are ignored; a payload
                // shorter than its stated length throws EOFException, which the outer catch drops
                // before anything is scheduled.
                String questName = dis.readUTF();
                // Closing a byte-array-backed stream has no effect, so an exception that skips
                // this line leaves nothing open.
                dis.close();
                
                // Everything inside runs later on the client thread, so exceptions thrown there
                // are not caught by the surrounding try; questName can be captured because it is
                // never reassigned.
                client.execute(() -> {
                    // 퀘스트 완료 상태 업데이트
                    ClientEntityInteractHandler.markQuestComplete(questName);
                    
                    // 퀘스트별 완료 대화 열기
                    if ("첫걸음".equals(questName)) {
                        // The quest is marked complete before any dialogue opens, so a dialogue
                        // that throws still leaves the completion recorded, and each dialogue call
                        // has its own try so its failure does not stop the chat notice below.
                        try {
                            ClientEntityInteractHandler.openQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("예비탐사시작".equals(questName)) {
                        try {
                            ClientEntityInteractHandler.openPitiQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("나아가자".equals(questName)) {
                        try {
                            ClientEntityInteractHandler.openCharrQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("도와줘".equals(questName)) {
                        try {
                            ClientEntityInteractHandler.openElleleQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("집을갖고싶어".equals(questName)) {
                        try {
                            ClientEntityInteractHandler.openJipiQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("입장".equals(questName)) {
                        // This name opens the entrance dialogue rather than a completion dialogue,
                        // yet it is still marked complete above like the others.
                        try {
                            ClientEntityInteractHandler.openEntranceDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("실패한탐사".equals(questName)) {
                        try {
                            ClientEntityInteractHandler.openDukeSilpaeQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("이어갈탐사".equals(questName)) {
                        try {
                            ClientEntityInteractHandler.openDukeIeogalQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("가끔은모르는것이좋다".equals(questName)) {
                        try {
                            ClientEntityInteractHandler.openHihiGakkeunQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("설마너".equals(questName)) {
                        try {
                            ClientEntityInteractHandler.openDukeSeolmanaQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    } else if ("무사기원".equals(questName)) {
                        // A name that matches none of the eleven literals opens no dialogue but is
                        // still marked complete and announced in chat.
                        try {
                            ClientEntityInteractHandler.openDukeMuseaQuestCompleteDialogue();
                        } catch (Exception e) {
                            // Silent fail
                        }
                    }
                    
                    // 퀘스트 완료 메시지 표시
                    if (client.field_1724 != null) {
                        // Without a player the completion is still recorded but no message is
                        // shown; the §a formatting code colors the text green.
                        client.field_1724.method_7353(
                            class_2561.method_43470("§a[퀘스트] " + questName + " 퀘스트가 완료되었습니다!"),
                            false
                        );
                    }
                });
            } catch (Exception e) {
                // Silent fail - prevent crash
            }
        });
        
        // 퀘스트 리셋 메시지 수신
        ClientPlayNetworking.registerGlobalReceiver(QUEST_RESET_CHANNEL, (client, handler, buf, responseSender) -> {
            // Decoded the same way as the completion payload: one writeUTF string, with extra
            // bytes ignored and short payloads dropped by the catch.
            try {
                // PacketByteBuf에서 바이트 배열로 변환
                byte[] data = new byte[buf.readableBytes()];
                buf.readBytes(data);
                
                // DataInputStream으로 읽기
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                // For example the literal all arrives as five bytes, 00 03 followed by a, l and l,
                // and selects the full reset below; any other name goes to resetQuestsBefore.
                String questName = dis.readUTF();
                dis.close();
                
                client.execute(() -> {
                    if ("all".equals(questName)) {
                        // 모든 퀘스트 상태 초기화
                        ClientEntityInteractHandler.resetAllQuestStates();
                        
                        // Only the full reset prints a chat message; the per-quest reset in the
                        // else branch is silent.
                        if (client.field_1724 != null) {
                            client.field_1724.method_7353(
                                class_2561.method_43470("§a[퀘스트] 모든 퀘스트 상태가 초기화되었습니다."),
                                false
                            );
                        }
                    } else {
                        // 해당 퀘스트 이전 퀘스트들 초기화
                        ClientEntityInteractHandler.resetQuestsBefore(questName);
                    }
                });
            } catch (Exception e) {
                // Silent fail - prevent crash
            }
        });
        
        // 닉네임 변경 결과 메시지 수신
        ClientPlayNetworking.registerGlobalReceiver(NICK_CHANGE_RESULT_CHANNEL, (client, handler, buf, responseSender) -> {
            try {
                // PacketByteBuf에서 바이트 배열로 변환
                byte[] data = new byte[buf.readableBytes()];
                buf.readBytes(data);
                
                // DataInputStream으로 읽기
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
                // Payload order is fixed: one boolean byte, then a writeUTF string that must be
                // present even on success, otherwise readUTF throws and the whole result is
                // dropped.
                boolean success = dis.readBoolean();
                String errorMessage = dis.readUTF();
                dis.close();
                
                client.execute(() -> {
                    // Both branches first close an open NicknameScreen; success then only reports
                    // in chat, while failure opens a new screen carrying the error text.
                    if (success) {
                        // 닉네임 변경 성공 시 현재 NicknameScreen 닫기
                        if (client.field_1755 instanceof NicknameScreen) {
                            // The instanceof test leaves any other open screen untouched.
                            client.field_1755.method_25419();
                        }
                        
                        if (client.field_1724 != null) {
                            client.field_1724.method_7353(
                                class_2561.method_43470("§a닉네임이 변경되었습니다."),
                                false
                            );
                        }
                    } else {
                        // 닉네임 변경 실패 시 에러 메시지와 함께 NicknameScreen 새로 열기
                        // 현재 화면이 NicknameScreen이라면 닫기
                        if (client.field_1755 instanceof NicknameScreen) {
                            // A new screen with the error opens even when no NicknameScreen was
                            // open, for example if the player had already left it before the
                            // result arrived.
                            client.field_1755.method_25419();
                        }
                        
                        // 에러 메시지와 함께 새로운 닉네임 변경 화면 열기
                        client.method_1507(new NicknameScreen(errorMessage));
                    }
                });
            } catch (Exception e) {
                // Silent fail - prevent crash
            }
        });
        
        // 날짜 해금 메시지 수신
        ClientPlayNetworking.registerGlobalReceiver(DAY_UNLOCK_CHANNEL, (client, handler, buf, responseSender) -> {
            // Unlike the other three payloads this one is not copied: a single four-byte int is
            // read straight from the buffer, so bytes 00 00 00 03 give day 3, and fewer than four
            // readable bytes throw into the catch.
            try {
                // PacketByteBuf에서 정수 읽기
                int day = buf.readInt();
                
                // The day is stored and shown exactly as received; no bounds are checked here, so
                // zero or a negative value is passed on unchanged.
                client.execute(() -> {
                    // 클라이언트에서 해당 날짜까지 해금 처리
                    ClientEntityInteractHandler.setMaxUnlockedDay(day);
                    
                    if (client.field_1724 != null) {
                        client.field_1724.method_7353(
                            class_2561.method_43470("§a" + day + "일차 퀘스트에 접근 가능합니다."),
                            false
                        );
                    }
                });
            } catch (Exception e) {
                // Silent fail - prevent crash
            }
        });
    }
}
