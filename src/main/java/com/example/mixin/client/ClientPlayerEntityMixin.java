/*
 * Intercepts the start of the player's interact method on the client and, when the hand and entity
 * checks pass, compares the target entity's name to a fixed set of names and opens the matching
 * dialogue through ClientEntityInteractHandler. A match sets a return value, which ends the
 * original interact call with that result so the rest of its body never runs; names that match
 * nothing fall through and leave the call unchanged. For nine names the dialogue opens only while
 * isFragmentQuestComplete returns false for that name's key, but the interaction is consumed
 * either way.
 */
package com.example.mixin.client;

import com.example.event.client.ClientEntityInteractHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public class ClientPlayerEntityMixin {

    /**
     * HEAD places the callback before any of the original body, and cancellable = true is required
     * because Mixin throws when setReturnValue is called on a callback that is not cancellable.
     */
    @Inject(at = @At("HEAD"), method = "interact", cancellable = true)
    private void onInteract(class_1297 entity, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // Both conditions must hold; any other hand value, or a false result from the entity's
        // method_37908().method_8608() chain, skips every name check and lets the original
        // interact run.
        if (hand == class_1268.field_5808
                && entity.method_37908().method_8608()) {
            // Matching uses String.equals on this plain string, so it is exact: a name differing
            // by one character, a space or a suffix reaches no branch.
            String entityName = entity.method_5477().getString();

            // Each branch pairs one name, or a small set of accepted spellings, with one opener
            // and then sets the same return value.
            if (entityName.equals("비스트")) {
                ClientEntityInteractHandler.openBeastDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("쫑알이")) {
                ClientEntityInteractHandler.openDialogueScreen();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("피티")) {
                ClientEntityInteractHandler.openPitiDialogueScreen();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("차르르") || entityName.equals("챠르르")) {
                ClientEntityInteractHandler.openCharrDialogueScreen();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("엘렐레")) {
                ClientEntityInteractHandler.openElleleDialogueScreen();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("지피") || entityName.equals("지피?")) {
                ClientEntityInteractHandler.openJipiDialogueScreen();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("채운")) {
                // The quest key is a fixed lowercase string per name; once that quest reports
                // complete, no screen opens, yet the return value is still set, so the click does
                // nothing visible and the original handling stays suppressed.
                if (!ClientEntityInteractHandler.isFragmentQuestComplete("chaewun")) ClientEntityInteractHandler.openChaewunDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("류헌")) {
                if (!ClientEntityInteractHandler.isFragmentQuestComplete("ryuheon")) ClientEntityInteractHandler.openRyuheonDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("서명")) {
                if (!ClientEntityInteractHandler.isFragmentQuestComplete("seomyeong")) ClientEntityInteractHandler.openSeomyeongDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("하린")) {
                if (!ClientEntityInteractHandler.isFragmentQuestComplete("harin")) ClientEntityInteractHandler.openHarinDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("단휘")) {
                if (!ClientEntityInteractHandler.isFragmentQuestComplete("danhwi")) ClientEntityInteractHandler.openDanhwiDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("은설")) {
                if (!ClientEntityInteractHandler.isFragmentQuestComplete("eunseol")) ClientEntityInteractHandler.openEunseolDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("윤서")) {
                if (!ClientEntityInteractHandler.isFragmentQuestComplete("yunseo")) ClientEntityInteractHandler.openYunseoDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("진호")) {
                if (!ClientEntityInteractHandler.isFragmentQuestComplete("jinho")) ClientEntityInteractHandler.openJinhoDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("미연")) {
                if (!ClientEntityInteractHandler.isFragmentQuestComplete("miyeon")) ClientEntityInteractHandler.openMiyeonDialogue();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("듀크")) {
                ClientEntityInteractHandler.openDukeDialogueScreen();
                cir.setReturnValue(class_1269.field_5812);
            } else if (entityName.equals("히히")) {
                ClientEntityInteractHandler.openHihiDialogueScreen();
                cir.setReturnValue(class_1269.field_5812);
            }
        }
    }
}
