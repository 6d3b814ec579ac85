package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's player. */
public abstract class Player extends LivingEntity {
}
