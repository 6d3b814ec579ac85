package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.LivingEntity;

/** Stand-in for Minecraft's horse-type mounts. */
public abstract class AbstractHorse extends LivingEntity {
}
