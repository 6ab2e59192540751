// Stand-in for the Minecraft 1.21.1 client: a render layer; this stand-in draws all in one.
package net.minecraft.client.renderer;

public final class RenderType {
    public static final RenderType SOLID = new RenderType();

    private RenderType() {
    }
}
