/*
 * Defines the hook that the preview runs its placement through. A RenderInfo holding the centre,
 * scale and mouse offset goes in, and whatever a hook returns feeds the next matching hook and, in
 * the end, the drawing.
 */
package nordalio.api.render;

import net.minecraft.world.entity.LivingEntity;

/**
 * Lets another mod change how a mob is drawn in the preview. Register one with
 * {@link nordalio.compatibility.api.MobRegistryImpl#registerRenderHook}.
 */
public interface IMobRenderHook {
    /**
     * Gets the previous hook's result, or the preview's own values for the first hook, and returns
     * the values to draw with.
     */
    RenderInfo apply(RenderInfo info, LivingEntity entity);

    final class RenderInfo {
        /**
         * Preview centre in whole pixels.
         */
        public int x;
        public int y;
        /**
         * Pixels per model unit.
         */
        public double scale;
        /**
         * Mouse offset from the preview centre; the preview clamps it to the box before turning
         * the mob.
         */
        public double yaw;
        /**
         * Vertical part of the offset. In the test, a mouse at (20, 100) against the centre (36.5,
         * 80.5) arrives as yaw 16.5 and pitch -19.5.
         */
        public double pitch;

        public RenderInfo(int x, int y, double scale, double yaw, double pitch) {
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
