/*
 * Item that casts the miracle in its loadout's active slot when use is released, and drives
 * GeckoLib casting animations from values stored on the stack. Starting use records an animation
 * name for the equipped miracle and sets an active flag. Release, stopped use, or a server-side
 * check that finds the holder no longer using this item clears both values. Only the server side
 * of release looks up the miracle, casts it through MiracleHandler and puts this item on a
 * cooldown scaled by applyCooldown. The renderer and the casting controller read the same flag and
 * name to choose the texture and the cast clip.
 */
package syvedor.syvedor.miracles.talismans.void_talisman;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtils;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.other.enchant.SlotScalable;

public class void_talisman extends Item implements Talisman, GeoItem, SlotScalable {

    /**
     * These clip names must match the strings resolveAnim stores and the casting controller
     * switches on. IDLE loops, while the three cast clips play through once.
     */
    private static final RawAnimation CASTING_SPEAR = RawAnimation.begin().thenPlay("casting_spear");
    private static final RawAnimation CASTING_CORONA = RawAnimation.begin().thenPlay("casting_corona");
    private static final RawAnimation CASTING_ARROW = RawAnimation.begin().thenPlay("casting_arrow");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    /**
     * NBT keys on the stack: ACTIVE_KEY marks a cast in progress and ANIM_KEY holds the cast clip
     * name. Ending a cast removes both keys together.
     */
    public static final String ACTIVE_KEY = "Active";
    public static final String ANIM_KEY = "CastAnim";

    /**
     * Per-item GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public void_talisman(Properties properties) {
        super(properties);
        // Registers the item as a synced GeckoLib singleton. Stacks get their ids through
        // getOrAssignId on the server, both when use starts and in the server-side update.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    // active state
    public static boolean isActive(ItemStack stack) {
        // A stack without a tag counts as inactive, so a fresh stack starts idle.
        return stack.m_41782_() && stack.m_41783_().m_128471_(ACTIVE_KEY);
    }

    /**
     * Activation writes the flag and creates a tag if needed. Deactivation removes both keys but
     * never creates a tag, so an untagged stack stays untagged.
     */
    public static void setActive(ItemStack stack, boolean active) {
        if (active) {
            stack.m_41784_().m_128379_(ACTIVE_KEY, true);
        } else {
            if (stack.m_41782_()) {
                stack.m_41783_().m_128473_(ACTIVE_KEY);
                stack.m_41783_().m_128473_(ANIM_KEY);
            }
        }
    }

    private static void setCastAnim(ItemStack stack, String anim) {
        stack.m_41784_().m_128359_(ANIM_KEY, anim);
    }

    private static String getCastAnim(ItemStack stack) {
        // Gives the empty string when the stack has no tag. The casting controller treats an empty
        // or unknown name as no animation.
        return stack.m_41782_() ? stack.m_41783_().m_128461_(ANIM_KEY) : "";
    }

    /**
     * Maps the miracle in the active slot to a cast clip name. An empty slot, an unknown id, or an
     * animation kind other than SPEAR, DISC or BOW all give the empty string. For example, a
     * CROSSBOW miracle plays no cast clip even though its use pose is CROSSBOW.
     */
    private static String resolveAnim(ItemStack stack) {
        String miracleId = voidtalismanloadout.getMiracle(
                stack,
                voidtalismanloadout.getActiveSlot(stack)
        );
        if (miracleId.isEmpty()) return "";
        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null) return "";
        return switch (miracle.getAnimation()) {
            case SPEAR  -> "casting_spear";
            case DISC   -> "casting_corona";
            case BOW    -> "casting_arrow";
            default -> "";
        };
    }

    // slot scaling
    @Override public int getBaseMiracleSlot() { return 2; }

    /**
     * VOID miracles keep their full cooldown, and every other type is cut by 15 percent and
     * truncated. For example, base 100 gives 85, and base 10 gives 8 (8.5 truncated).
     */
    @Override
    public int applyCooldown(int base, MiracleBase.MiracleType type) {
        if (type == MiracleBase.MiracleType.VOID) return base;
        return (int)(base * 0.85);
    }

    @Override
    public Enhancer getEnhancer() { return Enhancer.VOID_ENHANCING; }

    // active slot delegation 
    public int getActiveMiracleSlot(ItemStack stack) {
        // Slot choice and cycling live in the loadout's NBT, so these delegates hold no state of
        // their own.
        return voidtalismanloadout.getActiveSlot(stack);
    }

    public void cycleActiveMiracleSlot(ItemStack stack, int maxSlots) {
        voidtalismanloadout.cycleActiveSlot(stack, maxSlots);
    }

    public String getEquippedMiracle(ItemStack stack, int slot) {
        return voidtalismanloadout.getMiracle(stack, slot);
    }

    // item behavior 
    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    /**
     * Does nothing while this item is on cooldown and returns the stack unchanged. Otherwise it
     * makes sure the stack has a GeckoLib id on the server, stores the cast clip, marks the stack
     * active and begins continuous use of the hand. The release method below finishes that use.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (level instanceof ServerLevel serverLevel) {
            GeoItem.getOrAssignId(stack, serverLevel);
        }

        setCastAnim(stack, resolveAnim(stack));
        setActive(stack, true);
        setCastAnim(stack, resolveAnim(stack));
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Clears the active flag on both sides first, so the cast animation stops even when nothing is
     * cast. Only the server then goes on to resolve the active slot's miracle.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeCharged) {
        if (!(entity instanceof Player player)) return;
        setActive(stack, false);
        if (level.f_46443_) return;

        String miracleId = voidtalismanloadout.getMiracle(
                stack,
                voidtalismanloadout.getActiveSlot(stack)
        );
        // An empty active slot only messages the player and sets no cooldown, so use can be
        // retried at once.
        if (miracleId.isEmpty()) {
            player.m_213846_(Component.m_237113_("No miracle equipped.").m_130940_(ChatFormatting.RED));
            return;
        }

        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        // An id that MiracleHandler does not resolve is ignored silently, again without a
        // cooldown.
        if (miracle == null) return;

        // The cooldown is applied after the cast, to this item as a whole, using the type-scaled
        // value from applyCooldown.
        MiracleHandler.cast(miracleId, player, level, stack, this);
        player.m_36335_().m_41524_(this, applyCooldown(miracle.getCooldown(), miracle.getType()));
    }

    /**
     * Interrupted use clears the flag and clip name just as release does, but casts nothing.
     */
    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        setActive(stack, false);
    }

    /**
     * Runs on the server only. It gives every stack it sees a GeckoLib id and drops a stale active
     * flag. The flag is cleared unless the holder is a living entity that passes the use check and
     * whose use stack is of this item, so switching items mid-cast ends the animation.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        GeoItem.getOrAssignId(stack, serverLevel);
        if (isActive(stack)) {
            boolean stillUsing = entity instanceof LivingEntity le
                    && le.m_6117_() && le.m_21211_().m_41720_() == this;
            if (!stillUsing) {
                setActive(stack, false);
            }
        }
    }

    /**
     * Changes that only touch this item's NBT, such as the flag or the slot, do not replay the
     * reequip animation. A changed slot or a different item still does.
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    /**
     * Use continues across NBT changes to the same item. This matters because the flag and clip
     * writes alter the stack while it is in use.
     */
    @Override
    public boolean canContinueUsing(ItemStack oldStack, ItemStack newStack) {
        return oldStack.m_41720_() == newStack.m_41720_();
    }

    /**
     * Chooses the use pose from the active miracle, with DISC and BLOCK sharing the block pose. A
     * null lookup result or any other kind gives NONE.
     */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        String miracleId = voidtalismanloadout.getMiracle(
                stack,
                voidtalismanloadout.getActiveSlot(stack)
        );
        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null) return UseAnim.NONE;
        return switch (miracle.getAnimation()) {
            case SPEAR                -> UseAnim.SPEAR;
            case DISC, BLOCK          -> UseAnim.BLOCK;
            case BOW                  -> UseAnim.BOW;
            case CROSSBOW             -> UseAnim.CROSSBOW;
            default -> UseAnim.NONE;
        };
    }

    // tooltip
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Scans a fixed 7 slots regardless of the current slot count, listing ids in slot order
        // and skipping empty ones.
        List<String> equipped = voidtalismanloadout.getAllEquipped(stack, 7);

        tooltip.add(Component.m_237113_("Miracle slots: " + getMiracleSlot(stack) + " + lord slot").m_130940_(ChatFormatting.LIGHT_PURPLE));
        if (equipped.isEmpty()) {
            tooltip.add(Component.m_237113_("No miracles equipped").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        } else {
            tooltip.add(Component.m_237113_("Equipped miracles:").m_130940_(ChatFormatting.GRAY));
            for (String miracle : equipped) {
                tooltip.add(Component.m_237113_("  - " + miracle).m_130940_(ChatFormatting.GREEN));
            }
        }

        tooltip.add(Component.m_237113_("Enhancer: " + getEnhancer()).m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The idle clip loops on its own controller.
        controllers.add(new AnimationController<>(this, "idle_controller", 0, state -> {
            state.getController().setAnimation(IDLE);
            return PlayState.CONTINUE;
        }));

        // The casting controller layers a cast clip only while the stack is active and its stored
        // name maps to a known clip; otherwise it stops.
        controllers.add(new AnimationController<>(this, "casting_controller", 1, state -> {
            ItemStack stack = state.getData(DataTickets.ITEMSTACK);
            // With no stack in the render data there is nothing to read, so the cast controller
            // stops.
            if (stack == null || !isActive(stack)) return PlayState.STOP;
            RawAnimation anim = switch (getCastAnim(stack)) {
                case "casting_spear"   -> CASTING_SPEAR;
                case "casting_corona"  -> CASTING_CORONA;
                case "casting_arrow"   -> CASTING_ARROW;
                default -> null;
            };
            if (anim == null) return PlayState.STOP;
            state.getController().setAnimation(anim);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is built on the first request and then reused for every later call.
        consumer.accept(new IClientItemExtensions() {
            private void_talismantRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new void_talismantRenderer();
                return renderer;
            }
        });
    }

    /**
     * Animation time follows GeckoLib's current render tick rather than any per-stack counter.
     */
    @Override public double getTick(Object itemStack) { return RenderUtils.getCurrentTick(); }
}
