// Stand-in for the Minecraft 1.21.1 client: the dragon's wing flap and position history.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.LivingEntity;

public class EnderDragon extends LivingEntity {
    public float flapTime;
    public float oFlapTime;
    /**
     * Past yaw and height, newest first.
     */
    public final double[][] positions = new double[64][3];

    public EnderDragon() {
        super(16, 8);
    }
}
