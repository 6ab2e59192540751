// Stand-in for the Minecraft 1.21.1 client: one renderer serves every entity, since only the dispatcher draws.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T> {
}
