package net.minecraft.world.item;

/** Stand-in for Minecraft's item stack: the item id and its durability (max damage 0: not damageable). */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0, 0);

    private final String item;
    private final int maxDamage;
    private final int damage;

    public ItemStack(String item, int maxDamage, int damage) {
        this.item = item;
        this.maxDamage = maxDamage;
        this.damage = damage;
    }

    public boolean isEmpty()          { return this == EMPTY; }
    public boolean isDamageableItem() { return maxDamage > 0; }
    public int getMaxDamage()         { return maxDamage; }
    public int getDamageValue()       { return damage; }

    @Override public String toString() { return item; }
}
