// Stand-in for the Minecraft 1.21.1 client: the base of the swimming mobs.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.LivingEntity;

public abstract class WaterAnimal extends LivingEntity {
    protected WaterAnimal(float bbWidth, float bbHeight) {
        super(bbWidth, bbHeight);
    }
}
