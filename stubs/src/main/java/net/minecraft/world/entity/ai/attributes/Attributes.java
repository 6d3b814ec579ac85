package net.minecraft.world.entity.ai.attributes;

/** Stand-in for Minecraft's attributes: the names of the three the mod reads from a horse. */
public final class Attributes {
    public static final String MAX_HEALTH = "max_health";
    public static final String JUMP_STRENGTH = "jump_strength";
    public static final String MOVEMENT_SPEED = "movement_speed";

    private Attributes() {}
}
