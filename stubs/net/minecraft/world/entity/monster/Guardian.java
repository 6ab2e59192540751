// Stand-in for the Minecraft 1.21.1 client: a guardian's spike and tail animation.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public class Guardian extends LivingEntity {
    public float clientSideSpikesAnimation;
    public float clientSideSpikesAnimationO;
    public float clientSideTailAnimation;
    public float clientSideTailAnimationO;

    public Guardian() {
        super(0.85f, 0.85f);
    }
}
