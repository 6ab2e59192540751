// Stand-in for the Minecraft 1.21.1 client: the slots an entity wears stacks in.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY
}
