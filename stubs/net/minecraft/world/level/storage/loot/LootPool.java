// Stand-in for Minecraft's LootPool: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer> entries;
    public LootPool(String name, NumberProvider rolls, List<LootPoolEntryContainer> entries) {
        this.name = name;
        this.rolls = rolls;
        this.entries = entries;
    }
    public static Builder m_79043_() { return new Builder(); }
    public String getName() { return name; }
    // Each roll picks one entry (uniformly) among those whose conditions pass.
    public void addRandomItems(Consumer<ItemStack> out, LootContext ctx) {
        // There are no bonus rolls from luck here, unlike Minecraft's.
        int n = rolls.getInt(ctx);
        for (int i = 0; i < n; i++) {
            List<LootPoolEntryContainer> usable = new ArrayList<>();
            for (LootPoolEntryContainer e : entries) if (e.canRun(ctx)) usable.add(e);
            if (usable.isEmpty()) continue;
            // The pick is uniform, while Minecraft's weighs each entry by its weight and quality.
            LootPoolEntryContainer pick = usable.size() == 1 ? usable.get(0) : usable.get(ctx.random().m_188503_(usable.size()));
            pick.createItemStack(out, ctx);
        }
    }
    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private NumberProvider rolls = ctx -> 1.0F;
        private String name;
        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.build()); return this; }
        public Builder setRolls(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder name(String name) { this.name = name; return this; }
        public LootPool m_79082_() { return new LootPool(name, rolls, new ArrayList<>(entries)); }
    }
}
