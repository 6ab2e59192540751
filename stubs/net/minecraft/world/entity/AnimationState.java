// Stand-in for the Minecraft 1.21.1 client: a keyframe animation that is running from a tick, or stopped.
package net.minecraft.world.entity;

public class AnimationState {
    /**
     * Minecraft's also accumulates elapsed time, which this omits.
     */
    private Integer startTick;

    public void start(int tickCount) {
        startTick = tickCount;
    }

    public void startIfStopped(int tickCount) {
        if (startTick == null) {
            start(tickCount);
        }
    }

    public void stop() {
        startTick = null;
    }

    public boolean isStarted() {
        return startTick != null;
    }
}
