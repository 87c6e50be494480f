// Stand-in for the game's entity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;

    /**
     * Takes only the level, unlike the game's Entity, whose constructor also takes an entity type.
     */
    public Entity(Level level) { this.level = level; }

    public UUID getUUID() { return uuid; }

    public Level level() { return level; }
}
