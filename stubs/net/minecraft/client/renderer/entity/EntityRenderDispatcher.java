// Stand-in for the Minecraft 1.21.1 client: draws an entity's bounding box, with no model, texture, light or shadow.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class EntityRenderDispatcher {
    private final EntityRenderer<LivingEntity> renderer = new EntityRenderer<>();
    private Quaternionf cameraOrientation = new Quaternionf();

    /**
     * Returns the same renderer for every entity, whereas Minecraft's picks one by entity type.
     */
    public <T extends LivingEntity> EntityRenderer<? super T> getRenderer(T entity) {
        return renderer;
    }

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }

    public void overrideCameraOrientation(Quaternionf cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    /**
     * No shadow is drawn here either way.
     */
    public void setRenderShadow(boolean renderShadow) {
    }

    /**
     * Ignores yaw, partialTick and packedLight, which Minecraft's passes on to the entity's
     * renderer.
     */
    public void render(LivingEntity entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight) {
        // Feet at the origin, turned about Y by the body yaw.
        Matrix4f pose = new Matrix4f(poseStack.last().pose()).translate((float)x, (float)y, (float)z)
                .rotateY(-entity.yBodyRot * Mth.DEG_TO_RAD);
        VertexConsumer consumer = buffers.getBuffer(RenderType.SOLID);
        float half = entity.getBbWidth() / 2;
        for (float boxX : new float[] {-half, half}) {
            for (float boxY : new float[] {0, entity.getBbHeight()}) {
                for (float boxZ : new float[] {-half, half}) {
                    Vector3f vertex = pose.transformPosition(new Vector3f(boxX, boxY, boxZ));
                    consumer.addVertex(vertex.x, vertex.y, vertex.z);
                }
            }
        }
    }
}
