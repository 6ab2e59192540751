// Stand-in for the Minecraft 1.21.1 client: there is no GPU state here, so this does nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableDepthTest() {
    }
}
