// Stand-in for Minecraft's LootPoolEntryContainer: only what syvedor calls; not the real game.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;
    protected LootPoolEntryContainer(List<LootItemCondition> conditions) { this.conditions = conditions; }
    public boolean canRun(LootContext ctx) {
        for (LootItemCondition c : conditions) if (!c.test(ctx)) return false;
        return true;
    }
    /**
     * Minecraft's entry container has no such method: its entries expand into choices, and item
     * creation belongs to the single-item subclass.
     */
    public abstract void createItemStack(Consumer<ItemStack> out, LootContext ctx);
    public abstract static class Builder<T extends Builder<T>> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();
        protected abstract T getThis();
        public T m_79080_(LootItemCondition.Builder condition) { conditions.add(condition.build()); return getThis(); }
        public abstract LootPoolEntryContainer build();
    }
}
