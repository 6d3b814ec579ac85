package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's living entity: health, attribute values and equipment by slot. */
public abstract class LivingEntity extends Entity {
    public float health = 20;
    public final Map<String, Double> attributes = new HashMap<>();
    public final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public float getHealth()                        { return health; }
    /**
     * An unset attribute reads as 0 here, while Minecraft throws for an attribute the entity
     * lacks.
     */
    public double getAttributeValue(String name)    { return attributes.getOrDefault(name, 0.0); }
    public ItemStack getItemBySlot(EquipmentSlot s) { return equipment.getOrDefault(s, ItemStack.EMPTY); }
    public ItemStack getMainHandItem()              { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem()               { return getItemBySlot(EquipmentSlot.OFFHAND); }
}
