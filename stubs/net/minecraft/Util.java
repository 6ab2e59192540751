// Stand-in for the Minecraft 1.21.1 client: the game's millisecond clock.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    /**
     * The time source, monotonic like the game's; a test may replace it.
     */
    public static LongSupplier timeSource = () -> System.nanoTime() / 1_000_000L;

    private Util() {
    }

    /**
     * Returns timeSource unchanged, whereas Minecraft's supplies nanoseconds and converts them to
     * milliseconds.
     */
    public static long getMillis() {
        return timeSource.getAsLong();
    }
}
