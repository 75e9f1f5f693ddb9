// Stand-in for Minecraft's CreativeModeTab: only what syvedor calls; not the real game.
package net.minecraft.world.item;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator generator;
    private List<ItemStack> items = List.of();
    private CreativeModeTab(Component title, DisplayItemsGenerator generator) {
        this.title = title;
        this.generator = generator;
    }
    public static Builder builder() { return new Builder(); }
    public List<ItemStack> items() { return items; }
    // Runs the display generator; a stack of the same item and tag given twice throws.
    public List<ItemStack> buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> out = new ArrayList<>();
        if (generator != null) generator.accept(parameters, stack -> {
            for (ItemStack s : out)
                if (ItemStack.m_150942_(s, stack)) throw new IllegalStateException("Duplicate stack in tab " + title.getString() + ": " + stack);
            out.add(stack);
        });
        items = Collections.unmodifiableList(out);
        return items;
    }
    public static class Builder {
        private Component title;
        private DisplayItemsGenerator generator;
        public Builder m_257941_(Component title) { this.title = title; return this; }
        /**
         * The icon is dropped here, whereas the game keeps it as the tab's icon.
         */
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, generator); }
    }
    public interface Output {
        void m_246342_(ItemStack stack);
    }
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }
    public static class ItemDisplayParameters {
    }
}
