// Stand-in for the Minecraft 1.21.1 client: the math helpers that the preview calls.
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float)Math.PI / 180;

    private Mth() {
    }

    public static long clamp(long value, long min, long max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int floor(double value) {
        return (int)Math.floor(value);
    }

    public static int ceil(double value) {
        return (int)Math.ceil(value);
    }

    public static float abs(float value) {
        return Math.abs(value);
    }

    /**
     * Exact here, whereas Minecraft's reads a precomputed sine table, so its results differ
     * slightly.
     */
    public static float sin(float value) {
        return (float)Math.sin(value);
    }
}
