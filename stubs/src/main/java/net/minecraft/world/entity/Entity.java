/*
 * Position sits in public fields here; Minecraft keeps it private behind methods.
 */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;

/** Stand-in for Minecraft's entity: position, yaw, UUID and the entity it rides. */
public abstract class Entity {
    public double x, y, z;
    public float yRot;
    public Entity vehicle;
    private final UUID uuid = UUID.randomUUID();

    public int getBlockX()          { return (int) Math.floor(x); }
    public int getBlockY()          { return (int) Math.floor(y); }
    public int getBlockZ()          { return (int) Math.floor(z); }
    public BlockPos blockPosition() { return new BlockPos(getBlockX(), getBlockY(), getBlockZ()); }
    public float getYRot()          { return yRot; }
    public UUID getUUID()           { return uuid; }
    public Entity getVehicle()      { return vehicle; }
}
