/*
 * Block entity behind the infuser, combining a fixed 43-stack inventory, a menu factory and a
 * GeckoLib animatable. The block's click handler stores the held stack through one of the two
 * setters, then asks this entity for a menu. The pending fields are the state shared between that
 * click and the menu build.
 */
package syvedor.syvedor.blocks.infuser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class infuserentity extends BlockEntity implements Container, MenuProvider, GeoBlockEntity {
    // 43 slots
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(43, ItemStack.f_41583_);
    private AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Set by infuser.m_6227_() so the menu knows which item to infuse.
    private ItemStack pendingTalisman = ItemStack.f_41583_;
    private ItemStack pendingPyromancyItem = ItemStack.f_41583_;

    /**
     * Each setter clears the other field, so after any call at most one pending stack is
     * non-empty.
     */
    public void setPendingTalisman(ItemStack stack) {
        this.pendingTalisman = stack;
        this.pendingPyromancyItem = ItemStack.f_41583_;
    }

    public void setPendingPyromancyItem(ItemStack stack) {
        this.pendingPyromancyItem = stack;
        this.pendingTalisman = ItemStack.f_41583_;
    }

    public infuserentity(BlockPos pPos, BlockState pBlockState) {
        super(RegisteryItems_Blocks.INFUSER_BLOCK_ENTITY.get(), pPos, pBlockState);
    }

    // ── Container ──────────────────────────────────────────────────────────────

    @Override public int m_6643_() { return 43; }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    /**
     * Valid slots are 0 to 42; the list throws on any other index.
     */
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    /**
     * Splits up to amount off the slot, leaving the rest in place; an empty slot or a non-positive
     * amount gives an empty stack.
     */
    @Override public ItemStack m_7407_(int slot, int amount) { return ContainerHelper.m_18969_(items, slot, amount); }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }

    @Override
    public boolean m_6542_(Player player) {
        // Distance is squared, so 64 means 8 blocks from the block centre: exactly 8 blocks gives
        // 64 and passes, 8.1 gives 65.61 and fails.
        return this.f_58857_.m_7702_(this.f_58858_) == this &&
                player.m_20275_(this.f_58858_.m_123341_() + 0.5, this.f_58858_.m_123342_() + 0.5, this.f_58858_.m_123343_() + 0.5) <= 64;
    }

    @Override
    public void m_6211_() {
        items.clear();
    }

    // ── MenuProvider ───────────────────────────────────────────────────────────

    @Override
    public Component m_5446_() {
        return Component.m_237113_("Infuser");
    }

    @Override
    public AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player) {
        // Pyromancy wins when its stack is non-empty. Otherwise the miracle menu opens even if the
        // talisman field is also empty, and each opening gets a new 43-slot container.
        if (!this.pendingPyromancyItem.m_41619_()) {
            return new InfuserPyromancyMenu(containerId, inventory, new SimpleContainer(43), this.pendingPyromancyItem);
        }
        return new InfuserMiracleMenu(containerId, inventory, new SimpleContainer(43), this.pendingTalisman);
    }

    // ── GeoBlockEntity ─────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
