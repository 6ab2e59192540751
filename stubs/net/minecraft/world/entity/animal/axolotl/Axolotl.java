// Stand-in for the Minecraft 1.21.1 client: an axolotl, which swims without being a water animal.
package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.world.entity.LivingEntity;

public class Axolotl extends LivingEntity {
    public Axolotl() {
        super(0.75f, 0.42f);
    }
}
