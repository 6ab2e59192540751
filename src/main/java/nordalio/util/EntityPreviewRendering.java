/*
 * Draws a living entity into a fixed 57 by 73 pixel panel, turning the model toward the mouse and
 * sizing it so its whole animated motion fits. render advances a wall-clock animation tick and
 * clips drawing to the panel. renderModel then poses and draws the entity, using the scale and
 * centring offset from frame. frame measures the model by rendering it into a
 * PreviewGeometryBounds across sampled ticks and poses, and caches the result per entity.
 * Rotations and the dispatcher's camera orientation are restored in finally blocks, while the tick
 * and walk animation keep their preview values.
 */
package nordalio.util;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import nordalio.api.render.IMobRenderHook;
import nordalio.compatibility.api.MobRegistryImpl;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class EntityPreviewRendering {
    public static final int PREVIEW_WIDTH = 57;
    public static final int PREVIEW_HEIGHT = 73;
    private static final int PREVIEW_X = 8;
    private static final int PREVIEW_Y = 44;
    private static final float PREVIEW_CENTER_X = PREVIEW_X + PREVIEW_WIDTH / 2f;
    private static final float PREVIEW_CENTER_Y = PREVIEW_Y + PREVIEW_HEIGHT / 2f;
    /**
     * Mouse box in screen pixels; with the panel centre it bounds the offsets fed to atan in
     * renderModel.
     */
    private static final float MOUSE_MIN_X = 10;
    private static final float MOUSE_MAX_X = 63;
    private static final float MOUSE_MIN_Y = 55;
    private static final float MOUSE_MAX_Y = 99;
    private static final float MOUSE_DISTANCE_SCALE = 40;
    private static final float POSE_ROTATION_DEGREES = 20;
    /**
     * Largest angle, in atan radians, sampled by frame; the live angles in renderModel stay below
     * it.
     */
    private static final float FIT_ANGLE_LIMIT = 0.6f;
    /**
     * frame samples ticks 0 to 256 every 4 ticks, 65 ticks in all, each under 9 poses.
     */
    private static final int FIT_ANIMATION_TICKS = 256;
    private static final int FIT_SAMPLE_INTERVAL = 4;
    private static final long MILLIS_PER_TICK = 50;
    /**
     * Wraps the wall-clock tick so it fits the int tickCount.
     */
    private static final int ANIMATION_PERIOD_TICKS = 1_000_000;
    /**
     * Last wall-clock tick each entity was drawn at, so animation advances by elapsed time; weak
     * keys drop entries for entities no longer referenced elsewhere.
     */
    private static final Map<LivingEntity, Long> LAST_TICKS = new WeakHashMap<>();
    /**
     * Measured framing per entity, reused by frame until PreviewFrame.matches fails.
     */
    private static final Map<LivingEntity, PreviewFrame> FRAMES = new WeakHashMap<>();

    private EntityPreviewRendering() {
    }

    public static void render(GuiGraphics graphics, LivingEntity entity, double mouseX, double mouseY) {
        // Flushes batched GUI drawing before depth testing is switched on for the 3D model.
        graphics.flush();
        RenderSystem.enableDepthTest();
        long now = Util.getMillis() / MILLIS_PER_TICK;
        Long previous = LAST_TICKS.put(entity, now);
        // A first draw advances one step; later draws advance one step per elapsed tick, capped at
        // 5 so a long pause does not jump the walk cycle, and none if the tick is unchanged. E.g.
        // previous 100 and now 103 gives 3 updates.
        int steps = previous == null ? 1 : (int)Mth.clamp(now - previous, 0, 5);
        // Preview ticks are derived from wall-clock time rather than world time.
        entity.tickCount = (int)(now % ANIMATION_PERIOD_TICKS);
        for (int i = 0; i < steps; i++) {
            entity.walkAnimation.update(0.25f, 0.4f);
        }
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        // Copied because measuring and drawing override the dispatcher's orientation; the finally
        // block puts it back.
        Quaternionf oldCameraOrientation = new Quaternionf(dispatcher.cameraOrientation());
        // Panel corners go through the current GUI transform so the scissor matches where the
        // panel actually lands under any screen translation or scale.
        Vector3f topLeft = graphics.pose().last().pose().transformPosition(new Vector3f(PREVIEW_X, PREVIEW_Y, 0));
        Vector3f bottomRight = graphics.pose().last().pose().transformPosition(new Vector3f(PREVIEW_X + PREVIEW_WIDTH, PREVIEW_Y + PREVIEW_HEIGHT, 0));
        graphics.enableScissor(Mth.floor(topLeft.x), Mth.floor(topLeft.y), Mth.ceil(bottomRight.x), Mth.ceil(bottomRight.y));
        try {
            renderModel(graphics, entity, mouseX, mouseY);
        }
        finally {
            graphics.disableScissor();
            dispatcher.overrideCameraOrientation(oldCameraOrientation);
        }
    }

    private static void renderModel(GuiGraphics graphics, LivingEntity entity, double mouseX, double mouseY) {
        float oldBodyYaw = entity.yBodyRot;
        float oldYaw = entity.getYRot();
        float oldPitch = entity.getXRot();
        float oldHeadYaw = entity.yHeadRot;
        float oldHeadYawO = entity.yHeadRotO;
        int oldAge = entity.tickCount;
        try {
            // Measuring poses the entity, so the rotations above must be captured before this
            // call.
            PreviewGeometryBounds bounds = frame(entity);
            // Hooks receive the panel centre, the fitted scale and the mouse offsets from the
            // centre, and may replace any of them before they are used below.
            IMobRenderHook.RenderInfo info = MobRegistryImpl.applyRenderHooks(entity,
                new IMobRenderHook.RenderInfo(Math.round(PREVIEW_CENTER_X), Math.round(PREVIEW_CENTER_Y),
                    bounds.scale(), PREVIEW_CENTER_X - mouseX, PREVIEW_CENTER_Y - mouseY));
            // Hook output is held to the mouse box around the centre (36.5, 80.5). atan(26.5/40) ≈
            // 0.585 and atan(25.5/40) ≈ 0.567 both stay under FIT_ANGLE_LIMIT, so the live pose never
            // leaves the sampled framing.
            float yaw = (float)Math.atan(Mth.clamp(info.yaw, PREVIEW_CENTER_X - MOUSE_MAX_X, PREVIEW_CENTER_X - MOUSE_MIN_X) / MOUSE_DISTANCE_SCALE);
            float pitch = (float)Math.atan(Mth.clamp(info.pitch, PREVIEW_CENTER_Y - MOUSE_MAX_Y, PREVIEW_CENTER_Y - MOUSE_MIN_Y) / MOUSE_DISTANCE_SCALE);
            // frame builds the same rotation from its sampled pitch, so the drawn view lies within
            // the measured ones. E.g. pitch 0.567 tilts by about 11.3 degrees.
            Quaternionf pitchRotation = new Quaternionf().rotateX(pitch * POSE_ROTATION_DEGREES * Mth.DEG_TO_RAD);
            Quaternionf cameraOrientation = new Quaternionf().rotateZ((float)Math.PI).mul(pitchRotation);
            // oldAge is the wall-clock tick set by render, so the tick stays the same while
            // rotations follow the mouse.
            applyPose(entity, oldAge, yaw, pitch);
            // The negated bounds centre moves the middle of the measured extents, rather than the
            // entity's origin, onto the panel centre.
            InventoryScreen.renderEntityInInventory(graphics, info.x - 0.5f, info.y - 0.5f, (float)info.scale,
                    new Vector3f(-bounds.centerX(), -bounds.centerY(), 0), cameraOrientation, pitchRotation, entity);
        }
        finally {
            // Rotations are restored even if a hook or renderer throws; tickCount is left alone
            // because applyPose set it back to the value render chose.
            entity.yBodyRot = oldBodyYaw;
            entity.setYRot(oldYaw);
            entity.setXRot(oldPitch);
            entity.yHeadRot = oldHeadYaw;
            entity.yHeadRotO = oldHeadYawO;
        }
    }

    private static PreviewGeometryBounds frame(LivingEntity entity) {
        EntityRenderer<? super LivingEntity> renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
        PreviewFrame cached = FRAMES.get(entity);
        if (cached != null && cached.matches(entity, renderer)) {
            return cached.bounds();
        }
        int oldAge = entity.tickCount;
        PreviewGeometryBounds bounds = new PreviewGeometryBounds();
        // The bat's fly animation restarts at tick 0 so its phase lines up with the sampled ticks;
        // the finally block restarts it at the entity's real tick.
        if (entity instanceof Bat bat) {
            bat.flyAnimationState.start(0);
        }
        try {
            // Each sampled tick first advances the walk cycle by four updates with factor 1
            // instead of render's 0.4, then measures a 3 by 3 grid of yaw and pitch at -0.6, 0 and
            // 0.6, so 585 renders merge into one bounds.
            for (int sampledTick = 0; sampledTick <= FIT_ANIMATION_TICKS; sampledTick += FIT_SAMPLE_INTERVAL) {
                for (int step = 0; step < FIT_SAMPLE_INTERVAL; step++) {
                    entity.walkAnimation.update(0.25f, 1f);
                }
                for (int normalYaw = -1; normalYaw <= 1; normalYaw++) {
                    for (int normalPitch = -1; normalPitch <= 1; normalPitch++) {
                        float yaw = normalYaw * FIT_ANGLE_LIMIT;
                        float pitch = normalPitch * FIT_ANGLE_LIMIT;
                        applyPose(entity, sampledTick, yaw, pitch);
                        Quaternionf pitchRotation = new Quaternionf().rotateX(pitch * POSE_ROTATION_DEGREES * Mth.DEG_TO_RAD);
                        Quaternionf cameraOrientation = new Quaternionf().rotateZ((float)Math.PI).mul(pitchRotation);
                        bounds.include(measure(entity, cameraOrientation, pitchRotation));
                    }
                }
            }
        }
        finally {
            entity.tickCount = oldAge;
            if (entity instanceof Bat bat) {
                bat.flyAnimationState.start(oldAge);
            }
        }
        // Stacks are copied so later changes to the live items show up in matches; the list
        // follows EquipmentSlot.values() order, which matches indexes by ordinal().
        List<ItemStack> equipment = Arrays.stream(EquipmentSlot.values()).map(slot -> entity.getItemBySlot(slot).copy()).toList();
        FRAMES.put(entity, new PreviewFrame(renderer, entity.getBbWidth(), entity.getBbHeight(), equipment, bounds));
        return bounds;
    }

    /**
     * Maps atan angles to entity rotations from a base of 180: body by yaw times 20 degrees, head
     * by yaw times 40, and head pitch by minus pitch times 20. E.g. yaw 0.5 gives body 190 and
     * head 200.
     */
    private static void applyPose(LivingEntity entity, int tick, float yaw, float pitch) {
        entity.tickCount = tick;
        entity.yBodyRot = 180 + yaw * POSE_ROTATION_DEGREES;
        entity.setYRot(180 + yaw * MOUSE_DISTANCE_SCALE);
        entity.setXRot(-pitch * POSE_ROTATION_DEGREES);
        // Current and previous head yaw are set equal so partial-tick interpolation adds no turn.
        entity.yHeadRot = entity.getYRot();
        entity.yHeadRotO = entity.getYRot();
        animateSpecialModel(entity, yaw);
    }

    private record PreviewFrame(EntityRenderer<?> renderer, float width, float height, List<ItemStack> equipment,
                                PreviewGeometryBounds bounds) {
        /**
         * Valid only while the renderer instance, bounding box size and each slot's stack,
         * compared with ItemStack.matches, are all unchanged.
         */
        private boolean matches(LivingEntity entity, EntityRenderer<?> currentRenderer) {
            if (renderer != currentRenderer || width != entity.getBbWidth() || height != entity.getBbHeight()) {
                return false;
            }
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (!ItemStack.matches(equipment.get(slot.ordinal()), entity.getItemBySlot(slot))) {
                    return false;
                }
            }
            return true;
        }
    }

    private static void animateSpecialModel(LivingEntity entity, float yaw) {
        if (entity instanceof WaterAnimal || entity instanceof Axolotl) {
            // Render swimming creatures in their in-water pose.
            entity.wasTouchingWater = true;
        }
        if (entity instanceof Guardian guardian) {
            // Hold the spikes fully extended and drive the tail from the preview tick.
            guardian.clientSideSpikesAnimation = 1;
            guardian.clientSideSpikesAnimationO = 1;
            // E.g. tick 7 gives 1.0; the O fields take the same values so interpolation blends in
            // no older state.
            guardian.clientSideTailAnimation = (entity.tickCount + 1) * 0.125f;
            guardian.clientSideTailAnimationO = guardian.clientSideTailAnimation;
        }
        if (entity instanceof WitherBoss wither) {
            // Every head takes the main head's yaw and pitch so all of them turn with the mouse
            // together.
            Arrays.fill(wither.yRotHeads, wither.yHeadRot);
            Arrays.fill(wither.xRotHeads, wither.getXRot());
        }
        if (entity instanceof Squid squid) {
            // Drive the tentacle swing from the preview tick.
            squid.tentacleAngle = Mth.abs(Mth.sin(entity.tickCount * 0.1f)) * (float)Math.PI * 0.25f;
            squid.oldTentacleAngle = squid.tentacleAngle;
        }
        if (entity instanceof Bat bat) {
            // Forces the flying pose: resting off, rest animation stopped, flight started at the
            // current tick if it is not already running.
            bat.setResting(false);
            bat.restAnimationState.stop();
            bat.flyAnimationState.startIfStopped(entity.tickCount);
        }
        if (entity instanceof EnderDragon dragon) {
            dragon.flapTime = entity.tickCount * 0.1f;
            dragon.oFlapTime = dragon.flapTime;
            // The dragon renderer derives body motion from its position history;
            // fill every sample with the preview yaw.
            for (double[] sample : dragon.positions) {
                // The stored value is the yaw offset alone, without the 180 base that applyPose
                // adds to getYRot.
                sample[0] = yaw * MOUSE_DISTANCE_SCALE;
            }
        }
    }

    private static PreviewGeometryBounds measure(LivingEntity entity, Quaternionf cameraOrientation, Quaternionf pitchRotation) {
        PreviewGeometryBounds bounds = new PreviewGeometryBounds();
        PoseStack poseStack = new PoseStack();
        // z is flipped and the camera rotation applied as in the drawn view, but without scaling,
        // so the bounds are in model units that scale() turns into pixels.
        poseStack.scale(1, 1, -1);
        poseStack.mulPose(cameraOrientation);
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        // Renderers that orient parts by the camera see the conjugate pitch rotation turned half a
        // turn about Y; render restores the original orientation afterwards.
        dispatcher.overrideCameraOrientation(pitchRotation.conjugate(new Quaternionf()).rotateY((float)Math.PI));
        dispatcher.setRenderShadow(false);
        try {
            // The bounds object acts as the buffer source, so each emitted vertex position only
            // widens the extents; lighting is irrelevant to them.
            dispatcher.render(entity, 0, 0, 0, 0, 1, poseStack, bounds, LightTexture.FULL_BRIGHT);
        }
        finally {
            dispatcher.setRenderShadow(true);
        }
        // Only takes effect when the render produced no finite vertex.
        bounds.includeFallback(poseStack.last().pose(), entity.getBbWidth(), entity.getBbHeight());
        return bounds;
    }
}
