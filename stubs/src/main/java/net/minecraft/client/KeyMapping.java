package net.minecraft.client;

/** Stand-in for Minecraft's key mapping: a name, a GLFW key, a category and the clicks not yet consumed. */
public class KeyMapping {
    public enum Category { MISC }

    private final String name;
    private final int key;
    private final Category category;
    private int clicks;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName()         { return name; }
    public int getKey()             { return key; }
    public Category getCategory()   { return category; }
    public void click()             { clicks++; }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
