/*
 * Runs the preview outside the game on stub classes. A bat-only render hook is registered first,
 * then four mobs get the same body, yaw, pitch and head angles. Each mob is rendered with two
 * mouse positions in each of two frames. Every render gets a fresh PreviewGeometryBounds as its
 * buffer source, so each printed line describes one call: the scissor left behind, the model's
 * centre, its fill of the canvas as 100 / scale (scale 1 means 100%), and the rotations after the
 * call.
 */
package nordalio.example;

import java.util.List;

import nordalio.compatibility.api.MobRegistryImpl;
import nordalio.util.EntityPreviewRendering;
import nordalio.util.PreviewGeometryBounds;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Guardian;

/**
 * Plays the host's part: the mod's GUI calls EntityPreviewRendering.render every frame for the mob
 * it shows.
 */
public final class PreviewExample {
    private PreviewExample() {
    }

    public static void main(String[] args) throws InterruptedException {
        // Another mod's hook: bats are drawn 6 pixels to the right, at 80% of the fitted scale.
        MobRegistryImpl.registerRenderHook(Bat.class, (info, entity) -> {
            // Matches only Bat instances, through the registry's isInstance check, so the other
            // three mobs are drawn without the shift or shrink.
            info.x += 6;
            info.scale *= 0.8;
            return info;
        });
        List<LivingEntity> mobs = List.of(new LivingEntity(0.6f, 1.95f), new Guardian(), new WitherBoss(), new Bat());
        for (LivingEntity mob : mobs) {
            mob.yBodyRot = 30;
            mob.setYRot(30);
            mob.setXRot(-10);
            mob.yHeadRot = 45;
        }
        // One mouse inside the box, one far outside it, which turns the mob as far as the box edge.
        double[][] mice = {{40, 70}, {300, -200}};
        // Two frames with a 100 ms pause between them let the clock-driven walk animation move
        // from one frame to the next.
        for (int frame = 1; frame <= 2; frame++) {
            for (LivingEntity mob : mobs) {
                for (double[] mouse : mice) {
                    // The screen records where the model lands, in GUI pixels.
                    PreviewGeometryBounds screen = new PreviewGeometryBounds();
                    GuiGraphics graphics = new GuiGraphics(screen);
                    EntityPreviewRendering.render(graphics, mob, mouse[0], mouse[1]);
                    // Read after render returns, because disabling the scissor leaves the last
                    // enabled rectangle in this field.
                    int[] scissor = graphics.scissor;
                    System.out.printf("frame %d %s mouse (%.0f, %.0f): scissor (%d,%d)-(%d,%d), centre (%.1f, %.1f),"
                            + " %.0f%% of the 49x65 canvas on its limiting side; after: body %.0f yaw %.0f pitch %.0f head %.0f%n",
                            frame, mob.getClass().getSimpleName(), mouse[0], mouse[1], scissor[0], scissor[1], scissor[2],
                            scissor[3], screen.centerX(), screen.centerY(), 100 / screen.scale(), mob.yBodyRot, mob.getYRot(),
                            mob.getXRot(), mob.yHeadRot);
                }
            }
            // The next frame comes a moment later on the wall clock.
            Thread.sleep(100);
        }
    }
}
