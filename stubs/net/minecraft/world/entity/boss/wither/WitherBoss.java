// Stand-in for the Minecraft 1.21.1 client: the wither and the rotations of its two side heads.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.LivingEntity;

public class WitherBoss extends LivingEntity {
    public final float[] xRotHeads = new float[2];
    public final float[] yRotHeads = new float[2];

    public WitherBoss() {
        super(0.9f, 3.5f);
    }
}
