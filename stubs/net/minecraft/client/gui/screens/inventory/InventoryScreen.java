// Stand-in for the Minecraft 1.21.1 client: draws an entity into the GUI as the preview's comments expect.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class InventoryScreen {
    private InventoryScreen() {
    }

    public static void renderEntityInInventory(GuiGraphics graphics, float x, float y, float scale, Vector3f translation,
            Quaternionf pose, Quaternionf cameraOrientation, LivingEntity entity) {
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        // Keeps depth 0 here, whereas Minecraft's translates to z 50.
        poseStack.translate(x, y, 0);
        poseStack.scale(scale, scale, -scale);
        poseStack.translate(translation.x, translation.y, translation.z);
        poseStack.mulPose(pose);
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        // Has no null check here, unlike Minecraft, which skips the override when
        // cameraOrientation is null.
        dispatcher.overrideCameraOrientation(cameraOrientation.conjugate(new Quaternionf()).rotateY((float)Math.PI));
        dispatcher.setRenderShadow(false);
        try {
            dispatcher.render(entity, 0, 0, 0, 0, 1, poseStack, graphics.bufferSource(), LightTexture.FULL_BRIGHT);
        }
        finally {
            dispatcher.setRenderShadow(true);
            poseStack.popPose();
        }
    }
}
