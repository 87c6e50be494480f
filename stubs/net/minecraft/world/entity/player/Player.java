// Stand-in for the game's player; slot 0 is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final Inventory inventory = new Inventory();

    public Player(Level level) { super(level); }

    public Inventory getInventory() { return inventory; }

    /**
     * Always slot 0, not the game's selected slot.
     */
    public ItemStack getMainHandItem() { return inventory.getItem(0); }

    public ItemStack getOffhandItem() { return inventory.getItem(40); }
}
