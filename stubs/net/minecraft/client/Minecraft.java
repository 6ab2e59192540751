// Stand-in for the Minecraft 1.21.1 client: the client singleton, holding only the entity render dispatcher.
package net.minecraft.client;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }
}
