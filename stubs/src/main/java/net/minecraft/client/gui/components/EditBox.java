package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's text box: typed characters and backspace edit the value, and each change goes to the responder. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setValue(String value) {
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    @Override public boolean keyPressed(KeyEvent event) {
        if (event.key() != InputConstants.KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    /**
     * Every character is appended at the end, unfiltered and unlimited, while Minecraft's box
     * inserts at the cursor, drops disallowed characters and caps the length.
     */
    @Override public boolean charTyped(char c) {
        setValue(value + c);
        return true;
    }

    @Override public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.text(font, Component.literal(value), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }
}
