/*
 * Runs the infuser's crafting on the server: three input slots, one output slot, and a progress
 * counter that advances only while enough towers are active and the output can take the result.
 * Towers register themselves with a time stamp; each tick, serverTick drops stale ones, updates
 * the block's CHARGES state, and looks up a recipe through a cached match. It then either advances
 * progress and crafts, or lets progress decay. A ContainerData view exposes progress, total time,
 * towers and required towers to the menu. Both containers report changes back to this entity.
 */
package syvedor.syvedor.blocks.soul_inuser;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.registeries.ModRecipeTypes;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class SoulInfuserBlockEntity extends BlockEntity implements MenuProvider {

    public static final int INPUT_SLOTS = 3;
    public static final int DATA_PROGRESS = 0;
    public static final int DATA_TOTAL_TIME = 1;
    public static final int DATA_TOWERS = 2;
    public static final int DATA_REQUIRED_TOWERS = 3;
    public static final int DATA_COUNT = 4;

    //How many game ticks a tower registration stays valid
    private static final int TOWER_TIMEOUT = 40;

    private final EssenceInfusingContainer inputs = new EssenceInfusingContainer(this::m_6596_, INPUT_SLOTS);
    /**
     * Overrides change notification so that edits to the output slot also mark the block entity as
     * changed.
     */
    private final SimpleContainer output = new SimpleContainer(1) {

        @Override
        public void m_6596_() {
            super.m_6596_();
            SoulInfuserBlockEntity.this.m_6596_();
        }
    };

    //Tower position -> game time it last registered itself, so timeout can be checked later
    //Towers are not queried but rather "vouch" for themselves through registerTower
    private final Map<BlockPos, Long> towerSeen = new HashMap<>();

    private int progress; //Ticks of crafting progress so far
    private int totalTime; //Number of Ticks it should take to craft it
    /**
     * Recomputed every tick from towerSeen, and not written to the save tag.
     */
    private int towers; //Number of currently registered towers, capped at MAX_TOWERS
    private int requiredTowers; //The number of towers this recipe needs to fully function


    @Nullable
    private EssenceInfusingRecipe cachedRecipe;

    /**
     * Index constants map to fields for menu syncing; an unknown index reads as 0, and writes to
     * it are ignored.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int m_6413_(int i) {
            return switch (i) {
                case DATA_PROGRESS -> progress;
                case DATA_TOTAL_TIME -> totalTime;
                case DATA_TOWERS -> towers;
                case DATA_REQUIRED_TOWERS -> requiredTowers;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int i, int v) {
            switch (i) {
                case DATA_PROGRESS -> progress = v;
                case DATA_TOTAL_TIME -> totalTime = v;
                case DATA_TOWERS -> towers = v;
                case DATA_REQUIRED_TOWERS -> requiredTowers = v;
            }
        }

        @Override
        public int m_6499_() {
            return DATA_COUNT;
        }
    };

    public SoulInfuserBlockEntity(BlockPos pos, BlockState state) {
        super(RegisteryItems_Blocks.ESSENCE_INFUSER_ENTITY.get(), pos, state);
    }


    public void registerTower(BlockPos towerPos, long gameTime) {
        // A tower that registers again overwrites its old time stamp instead of adding a second
        // entry.
        towerSeen.put(towerPos.m_7949_(), gameTime);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SoulInfuserBlockEntity be) {
        long now = level.m_46467_();

        //Every tick, drop any tower that has not re-registered within TOWER_TIMEOUT ticks
        be.towerSeen.values().removeIf(lastSeen -> now - lastSeen > TOWER_TIMEOUT);

        //The remaining entries are the active towers

        int count = Math.min(be.towerSeen.size(), SoulInfuser.MAX_TOWERS);
        if (count != be.towers) {
            be.towers = count;
            BlockState current = level.m_8055_(pos);
            // The state is only rewritten when the stored value differs. Flag 2 sends the change
            // to clients without block updates.
            if (current.m_60734_() instanceof SoulInfuser && current.m_61143_(SoulInfuser.CHARGES) != count) {
                level.m_7731_(pos, current.m_61124_(SoulInfuser.CHARGES, count), 2);
            }
        }

        int oldProgress = be.progress;
        EssenceInfusingRecipe recipe = be.findRecipe(level);
        boolean working = false;

        if (recipe != null) {
            be.requiredTowers = recipe.getRequiredTowers();
            be.totalTime = recipe.getCraftTime();

            // Progress moves only when both the tower count and the output space allow it; missing
            // either one counts as not working.
            if (be.towers >= be.requiredTowers && be.canOutput(recipe, level)) {
                working = true;
                be.progress++;
                if (be.progress >= be.totalTime) {
                    be.craft(recipe, level);
                    // Progress resets only after a finished craft, so each output needs a full
                    // totalTime of working ticks.
                    be.progress = 0;
                }
            }
        } else {
            be.requiredTowers = 0;
            be.totalTime = 0;
        }

        if (!working && be.progress > 0) {
            // When idle, progress decays by 2 per tick and never goes below 0; for example, 5
            // becomes 3, then 1, then 0.
            be.progress = Math.max(0, be.progress - 2);
        }

        // The entity is only marked changed when progress actually moved, which avoids marking it
        // on every idle tick.
        if (be.progress != oldProgress) {
            be.m_6596_();
        }
    }

    @Nullable
    private EssenceInfusingRecipe findRecipe(Level level) {

        // Empty inputs clear the cache so a stale recipe is never returned later.
        if (inputs.m_7983_()) {
            cachedRecipe = null;
            return null;
        }
        // The cached recipe is re-tested against the current inputs before any full recipe-manager
        // lookup.
        if (cachedRecipe != null && cachedRecipe.m_5818_(inputs, level)) {
            return cachedRecipe;
        }
        cachedRecipe = level.m_7465_().m_44015_(ModRecipeTypes.ESSENCE_INFUSING.get(), inputs, level).orElse(null);
        return cachedRecipe;
    }

    private boolean canOutput(EssenceInfusingRecipe recipe, Level level) {
        ItemStack result = recipe.m_8043_(level.m_9598_());
        if (result.m_41619_()) return false;
        ItemStack out = output.m_8020_(0);
        if (out.m_41619_()) return true;
        // Stacking needs the same item and tags, plus room in the stack; for example, 60 plus 4
        // fits a limit of 64, but 61 plus 4 does not.
        return ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= out.m_41741_();
    }

    /**
     * Callers must check canOutput first, because this method grows the output stack without
     * checking the limit.
     */
    private void craft(EssenceInfusingRecipe recipe, Level level) {
        ItemStack result = recipe.m_5874_(inputs, level.m_9598_());
        ItemStack out = output.m_8020_(0);
        if (out.m_41619_()) {
            output.m_6836_(0, result);
        } else {
            out.m_41769_(result.m_41613_());
        }
        for (int i = 0; i < INPUT_SLOTS; i++) {
            ItemStack stack = inputs.m_8020_(i);
            // Takes exactly one item from each non-empty input slot, whatever the recipe's slot
            // requirements are.
            if (!stack.m_41619_()) stack.m_41774_(1);
        }
        inputs.m_6596_();
        output.m_6596_();
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.syvedor.soul_infuser");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int windowId, Inventory playerInv, Player player) {
        return new EssenceInfusingMenu(windowId, playerInv, inputs, output, data, ContainerLevelAccess.m_39289_(this.f_58857_, this.f_58858_));
    }

    public void dropContents(Level level, BlockPos pos) {
        Containers.m_19002_(level, pos, inputs);
        Containers.m_19002_(level, pos, output);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Slots 0 to 2 hold the inputs and slot 3 holds the output; the load method relies on this
        // same layout.
        NonNullList<ItemStack> items = NonNullList.m_122780_(INPUT_SLOTS + 1, ItemStack.f_41583_);
        for (int i = 0; i < INPUT_SLOTS; i++) items.set(i, inputs.m_8020_(i));
        items.set(INPUT_SLOTS, output.m_8020_(0));
        ContainerHelper.m_18973_(tag, items);
        tag.m_128405_("Progress", progress);
        tag.m_128405_("TotalTime", totalTime);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        NonNullList<ItemStack> items = NonNullList.m_122780_(INPUT_SLOTS + 1, ItemStack.f_41583_);
        // Fills the list from the tag in the same four-slot layout used when saving.
        ContainerHelper.m_18980_(tag, items);
        for (int i = 0; i < INPUT_SLOTS; i++) inputs.m_6836_(i, items.get(i));
        output.m_6836_(0, items.get(INPUT_SLOTS));
        progress = tag.m_128451_("Progress");
        totalTime = tag.m_128451_("TotalTime");
    }
}
