// Stand-in for the Minecraft 1.21.1 client: a squid and its tentacle swing.
package net.minecraft.world.entity.animal;

public class Squid extends WaterAnimal {
    public float tentacleAngle;
    public float oldTentacleAngle;

    public Squid() {
        super(0.8f, 0.8f);
    }
}
