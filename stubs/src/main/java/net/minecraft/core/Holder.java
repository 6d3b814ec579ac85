package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's registry holder: the key of the value it holds, if it has one. */
@FunctionalInterface
public interface Holder<T> {
    Optional<ResourceKey<T>> unwrapKey();
}
