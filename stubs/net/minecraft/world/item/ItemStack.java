// Stand-in for the game's item stack.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return count <= 0; }

    /**
     * Null for EMPTY, where the game gives air.
     */
    public Item getItem() { return item; }

    public int getCount() { return count; }

    public Component getDisplayName() { return item::toString; }
}
