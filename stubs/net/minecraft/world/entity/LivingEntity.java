// Stand-in for the Minecraft 1.21.1 client: a mob with a bounding box, rotations, a walk and equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class LivingEntity {
    public int tickCount;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float yBodyRot;
    public float yHeadRot;
    public float yHeadRotO;
    public boolean wasTouchingWater;
    /**
     * Public fields here, whereas Minecraft's size comes from the entity's dimensions.
     */
    public float bbWidth;
    public float bbHeight;
    private float yRot;
    private float xRot;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public LivingEntity(float bbWidth, float bbHeight) {
        this.bbWidth = bbWidth;
        this.bbHeight = bbHeight;
    }

    public float getYRot() {
        return yRot;
    }

    /**
     * Stores any value, whereas Minecraft's setYRot and setXRot reject non-finite angles.
     */
    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getBbWidth() {
        return bbWidth;
    }

    public float getBbHeight() {
        return bbHeight;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }
}
