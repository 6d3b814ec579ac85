package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/** Stand-in for Minecraft's world: one biome everywhere, the time of day and the weather. */
public class Level {
    public String biome = "plains";
    public long dayTime;
    public boolean raining;
    public boolean thundering;

    /**
     * This ignores the position and returns the one biome for every block, while Minecraft looks
     * the biome up at that position.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        ResourceKey<Biome> key = new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", biome));
        return () -> Optional.of(key);
    }

    public long getDayTime()      { return dayTime; }
    public boolean isRaining()    { return raining; }
    public boolean isThundering() { return thundering; }
}
