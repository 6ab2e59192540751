// Stand-in for the Minecraft 1.21.1 client: a count of one item, by name.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air", 0);
    private final String item;
    private final int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack copy() {
        return new ItemStack(item, count);
    }

    /**
     * Compares name and count only, whereas Minecraft's also compares data components.
     */
    public static boolean matches(ItemStack first, ItemStack second) {
        return first.item.equals(second.item) && first.count == second.count;
    }
}
