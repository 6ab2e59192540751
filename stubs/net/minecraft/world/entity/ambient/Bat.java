// Stand-in for the Minecraft 1.21.1 client: a bat that rests or flies.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.LivingEntity;

public class Bat extends LivingEntity {
    public final AnimationState flyAnimationState = new AnimationState();
    public final AnimationState restAnimationState = new AnimationState();
    /**
     * A plain field here, whereas Minecraft's keeps the resting flag in synced entity data.
     */
    private boolean resting;

    public Bat() {
        super(0.5f, 0.9f);
    }

    public boolean isResting() {
        return resting;
    }

    public void setResting(boolean resting) {
        this.resting = resting;
    }
}
