/*
 * Drives EntityPreviewRendering.render against the stub client and reads the result from a fresh
 * PreviewGeometryBounds used as the buffer source, which records where the model landed and how
 * well it fits. Before each test, Util.timeSource is pointed at the millis field, so walk and tick
 * values repeat exactly and a test can step time forward or back. Hooks in MobRegistryImpl outlive
 * each test, so every hook here is bound to a private subclass (Hooked, Failing) and never reaches
 * another test's mobs.
 */
package nordalio.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import nordalio.api.render.IMobRenderHook.RenderInfo;
import nordalio.compatibility.api.MobRegistryImpl;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EntityPreviewRenderingTest {
    /**
     * After a draw, 100 000 ms gives tickCount 2000, as walkFollowsTheWallClock checks, which is
     * 50 ms per tick.
     */
    private long millis = 100_000;

    /**
     * Hooks are registered only for these classes, so they touch no other mob.
     */
    static class Hooked extends LivingEntity {
        Hooked() {
            super(1, 2);
        }
    }

    static class Failing extends LivingEntity {
        Failing() {
            super(1, 2);
        }
    }

    static {
        // Breaks the render of a Failing mob, and no other's.
        MobRegistryImpl.registerRenderHook(Failing.class, (info, entity) -> {
            throw new IllegalStateException();
        });
    }

    @BeforeEach
    void setClock() {
        // The lambda reads the field on every call, so changing millis inside a test moves the
        // clock. JUnit makes a new instance for each test, so every test starts at 100 000.
        Util.timeSource = () -> millis;
    }

    /**
     * Renders as the mod's GUI does and gives back where the model landed on screen.
     */
    private static PreviewGeometryBounds draw(LivingEntity entity, double mouseX, double mouseY) {
        PreviewGeometryBounds screen = new PreviewGeometryBounds();
        EntityPreviewRendering.render(new GuiGraphics(screen), entity, mouseX, mouseY);
        return screen;
    }

    private static void assertRotations(LivingEntity entity) {
        // These are the five values that turned() sets, in the order body, yaw, pitch, head and
        // previous head, and render must leave them as it found them.
        assertEquals(List.of(30f, 40f, -10f, 50f, 45f),
                List.of(entity.yBodyRot, entity.getYRot(), entity.getXRot(), entity.yHeadRot, entity.yHeadRotO));
    }

    private static <T extends LivingEntity> T turned(T entity) {
        entity.yBodyRot = 30;
        entity.setYRot(40);
        entity.setXRot(-10);
        entity.yHeadRot = 50;
        entity.yHeadRotO = 45;
        return entity;
    }

    @Test
    void previewDrawsTheMobCentredInTheClippedBoxAndGivesStateBack() {
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        Quaternionf camera = new Quaternionf().rotateY(1);
        // The camera is a non-identity rotation, so a render that failed to put the camera back
        // would fail the later equality checks.
        dispatcher.overrideCameraOrientation(camera);
        LivingEntity mob = turned(new LivingEntity(0.6f, 1.8f));
        PreviewGeometryBounds screen = new PreviewGeometryBounds();
        GuiGraphics graphics = new GuiGraphics(screen);
        // Shifts the whole preview by (10, 5), so the scissor is centred on (46.5, 85.5): (18 +
        // 75) / 2 and (49 + 122) / 2. The mouse sits on that point, giving a zero offset.
        graphics.pose().translate(10, 5, 0);
        EntityPreviewRendering.render(graphics, mob, 46.5, 85.5);
        assertArrayEquals(new int[] {18, 49, 75, 122}, graphics.scissor);
        // The pose moves the centre (36.5, 80.5) too; the sampled frame can sit a pixel off it.
        assertEquals(46.5, screen.centerX(), 0.01);
        assertEquals(85.5, screen.centerY(), 1);
        // A scale of at least 1 means the model fits inside the 49x65 canvas.
        assertTrue(screen.scale() >= 1);
        assertRotations(mob);
        assertEquals(camera, dispatcher.cameraOrientation());

        LivingEntity failing = turned(new Failing());
        // The hook's exception must reach the caller, and the checks that follow show the
        // rotations and camera were still restored.
        assertThrows(IllegalStateException.class, () -> draw(failing, 0, 0));
        assertRotations(failing);
        assertEquals(camera, dispatcher.cameraOrientation());
    }

    @Test
    void mobTurnsTowardsTheMouseWithinTheBox() {
        LivingEntity mob = new LivingEntity(1, 1);
        PreviewGeometryBounds centre = draw(mob, 36.5, 80.5);
        // Both corners of the box, top left and bottom right, hold a mouse beyond them.
        for (int side : new int[] {-1, 1}) {
            PreviewGeometryBounds corner = draw(mob, side < 0 ? 10 : 63, side < 0 ? 55 : 99);
            PreviewGeometryBounds outside = draw(mob, side * 500, side * 500);
            // Turning the box changes its projected extent, so a different scale shows that the
            // corner mouse did turn the mob.
            assertTrue(Math.abs(centre.scale() - corner.scale()) > 0.01);
            // Equal scale and height mean that a mouse at ±500 was held at the corner.
            assertEquals(corner.scale(), outside.scale());
            assertEquals(corner.centerY(), outside.centerY());
        }
    }

    @Test
    void fitFillsTheCanvasAndIsMeasuredAgainOnlyOnChange() {
        for (LivingEntity mob : List.of(new LivingEntity(4, 1), new LivingEntity(0.5f, 4))) {
            // Share of the canvas that the limiting side fills.
            float fill = 1 / draw(mob, 36.5, 80.5).scale();
            assertTrue(fill > 0.8 && fill <= 1, "fill " + fill);
        }
        // Measuring walks the model 260 steps at speed 0.25; the clock stands still, so only
        // measuring moves it.
        LivingEntity mob = new LivingEntity(1, 1);
        draw(mob, 0, 0);
        float walked = mob.walkAnimation.position();
        draw(mob, 0, 0);
        // Nothing changed and the clock stood still, so the second draw reused the fit without
        // walking.
        assertEquals(walked, mob.walkAnimation.position());
        mob.bbHeight = 2;
        draw(mob, 0, 0);
        // Changing bbHeight forced a new measure, adding 260 × 0.25 = 65.
        assertEquals(walked + 65, mob.walkAnimation.position(), 0.01);
        mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack("helmet", 1));
        draw(mob, 0, 0);
        // A new head item also counts as a change and adds another 65.
        assertEquals(walked + 130, mob.walkAnimation.position(), 0.01);
    }

    @Test
    void walkFollowsTheWallClock() {
        LivingEntity mob = new LivingEntity(1, 1);
        // The first draw makes one live step of 0.25 × 0.4 = 0.1, then measures the fit with 260 ×
        // 0.25 = 65, for 65.1 in all.
        draw(mob, 0, 0);
        // One live step at share 0.4 towards 0.25, then the fit's 260 steps at speed 0.25.
        assertEquals(65.1f, mob.walkAnimation.position(), 0.01);
        assertEquals(2000, mob.tickCount);
        millis += 12 * 50;
        draw(mob, 0, 0);
        assertEquals(65.1f + 5 * 0.25f, mob.walkAnimation.position(), 0.01);
        float walked = mob.walkAnimation.position();
        // A clock that runs backwards does not move the walk at all.
        millis -= 1000;
        draw(mob, 0, 0);
        assertEquals(walked, mob.walkAnimation.position());
    }

    @Test
    void specialMobsHoldTheirPreviewPose() {
        Squid squid = new Squid();
        Axolotl axolotl = new Axolotl();
        Guardian guardian = new Guardian();
        WitherBoss wither = new WitherBoss();
        EnderDragon dragon = new EnderDragon();
        Bat bat = new Bat();
        // Starting as a resting bat lets the test see render switch it to flying.
        bat.setResting(true);
        bat.restAnimationState.start(0);
        for (LivingEntity mob : List.of(squid, axolotl, guardian, wither, dragon, bat)) {
            draw(mob, 10, 55);
        }
        // Mouse at the top left corner; the wall clock is at tick 2000.
        float yaw = (float)Math.atan(26.5 / 40) * 40;
        // The mouse at (10, 55) is 36.5 - 10 = 26.5 left of the centre, which yaw uses, and 80.5 -
        // 55 = 25.5 above it, which pitch uses.
        float pitch = (float)Math.atan(25.5 / 40) * -20;
        assertTrue(squid.wasTouchingWater && axolotl.wasTouchingWater);
        assertEquals(1, guardian.clientSideSpikesAnimation);
        assertEquals(2001 * 0.125f, guardian.clientSideTailAnimation);
        assertArrayEquals(new float[] {180 + yaw, 180 + yaw}, wither.yRotHeads, 1e-3f);
        assertArrayEquals(new float[] {pitch, pitch}, wither.xRotHeads, 1e-3f);
        assertEquals(Math.abs(Math.sin(200)) * Math.PI / 4, squid.tentacleAngle, 1e-4);
        // Unlike the rotations, these poses stay changed after the call.
        assertFalse(bat.isResting() || bat.restAnimationState.isStarted());
        assertTrue(bat.flyAnimationState.isStarted());
        assertEquals(200, dragon.flapTime, 1e-3);
        for (double[] sample : dragon.positions) {
            assertEquals(yaw, sample[0], 1e-3);
        }
    }

    @Test
    void hooksOfTheEntitysClassChangeTheDrawnMobInOrder() {
        MobRegistryImpl.registerRenderHook(Hooked.class, (info, entity) -> {
            // The centre (36.5, 80.5) arrives in whole pixels as 37 and 81, and the offset is
            // centre minus mouse: 36.5 - 20 = 16.5 and 80.5 - 100 = -19.5.
            assertEquals(List.of(37, 81, 16.5, -19.5), List.of(info.x, info.y, info.yaw, info.pitch));
            info.x += 10;
            info.scale /= 2;
            return info;
        });
        MobRegistryImpl.registerRenderHook(Hooked.class, (info, entity) -> {
            assertEquals(47, info.x);
            // A hook may also return a new RenderInfo in place of the one it was given.
            return new RenderInfo(info.x + 1, info.y, info.scale, info.yaw, info.pitch);
        });
        // An instance of a subclass gets the hooks too; the unhooked mob shows the fitted size.
        PreviewGeometryBounds hooked = draw(new Hooked() { }, 20, 100);
        PreviewGeometryBounds plain = draw(new LivingEntity(1, 2), 20, 100);
        // The final x of 48 lands at 47.5, half a pixel below it, just as 37 stood to 36.5.
        assertEquals(47.5, hooked.centerX(), 0.01);
        // Halving the drawn scale doubles the reported one, because scale counts how many times
        // the model fits into the canvas.
        assertEquals(2 * plain.scale(), hooked.scale(), 1e-3);
    }
}
