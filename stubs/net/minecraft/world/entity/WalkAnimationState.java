// Stand-in for the Minecraft 1.21.1 client: the limb swing's speed and position.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    /**
     * Moves the speed towards targetSpeed by the share multiplier, then the position by the speed.
     */
    public void update(float targetSpeed, float multiplier) {
        // Minecraft's also saves the previous speed first.
        speed += (targetSpeed - speed) * multiplier;
        position += speed;
    }

    public float position() {
        return position;
    }
}
