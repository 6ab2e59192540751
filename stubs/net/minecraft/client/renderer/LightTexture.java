// Stand-in for the Minecraft 1.21.1 client: the packed light value for full brightness.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightTexture() {
    }
}
