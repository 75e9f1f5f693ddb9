/*
 * A GeckoLib-animated item that casts the pyromancy held in its active loadout slot. Starting the
 * use override stores the animation name resolved for that slot and sets an Active flag in the
 * stack's tag. The release override clears that flag and, on the server, looks the slot's id up in
 * PyromancyHandler, casts it and sets a cooldown. The casting animation controller reads the same
 * two tag entries, so it plays only while Active is set and the stored name is one it knows. Slot
 * contents and the active slot index live in Incendiarloadout; this class only reads them, apart
 * from cycleActiveSlot.
 */
package syvedor.syvedor.pyromancies.Incendiar;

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

import syvedor.syvedor.pyromancies.PyromancyBase;
import syvedor.syvedor.pyromancies.PyromancyHandler;

public class Incendiar extends Item implements GeoItem {
    /**
     * These names must match animations in the file IncendiarModel supplies; CASTING and
     * CASTING_ARROW play once, while IDLE loops.
     */
    private static final RawAnimation CASTING      = RawAnimation.begin().thenPlay("casting");
    private static final RawAnimation CASTING_ARROW = RawAnimation.begin().thenPlay("casting_arrow");
    private static final RawAnimation IDLE         = RawAnimation.begin().thenLoop("idle");

    /**
     * Tag keys shared by setActive, setCastAnim and the casting controller; clearing Active also
     * removes CastAnim, so the next use stores a freshly resolved name.
     */
    public static final String ACTIVE_KEY = "Active";
    public static final String ANIM_KEY   = "CastAnim";
    /**
     * Count of regular slots; the loadout uses indices 0 to SLOT_COUNT, one more than this, for
     * the extra lord slot named in the tooltip.
     */
    public static final int    SLOT_COUNT = 6;

    /**
     * Per-item animation state that GeckoLib reads through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Incendiar(Properties properties) {
        super(properties);
        // Registers the item with GeckoLib as a synced animatable, which works with the per-stack
        // id assigned in the server-side overrides below.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    // ── State ─────────────────────────────────────────────────────────────────

    public static boolean isActive(ItemStack stack) {
        // A stack with no tag counts as inactive, and checking it does not create a tag.
        return stack.m_41782_() && stack.m_41783_().m_128471_(ACTIVE_KEY);
    }

    /**
     * Turning the flag on creates the tag if needed; turning it off only touches an existing tag
     * and drops both Active and CastAnim.
     */
    public static void setActive(ItemStack stack, boolean active) {
        if (active) {
            stack.m_41784_().m_128379_(ACTIVE_KEY, true);
        } else if (stack.m_41782_()) {
            stack.m_41783_().m_128473_(ACTIVE_KEY);
            stack.m_41783_().m_128473_(ANIM_KEY);
        }
    }

    private static void setCastAnim(ItemStack stack, String anim) {
        stack.m_41784_().m_128359_(ANIM_KEY, anim);
    }

    private static String getCastAnim(ItemStack stack) {
        // Gives "" when there is no tag, which the casting controller treats as no animation.
        return stack.m_41782_() ? stack.m_41783_().m_128461_(ANIM_KEY) : "";
    }

    /**
     * Resolves the animation string from the active slot's pyromancy.
     */
    private static String resolveAnim(ItemStack stack) {
        String pyroId = Incendiarloadout.getPyromancy(stack, Incendiarloadout.getActiveSlot(stack));
        // An empty slot or an id with no registered pyromancy both give "", which makes the
        // casting controller stop.
        if (pyroId.isEmpty()) return "";

        PyromancyBase pyro = PyromancyHandler.getPyromancy(pyroId);
        if (pyro == null) return "";

        // The returned names must match the cases in casting_controller: BOW gives casting_arrow
        // and CAST gives casting.
        return switch (pyro.getAnimation()) {
            case BOW  -> "casting_arrow";
            case CAST -> "casting";
        };
    }

    /**
     * Called on release with the pyromancy's base cooldown and type; it returns the base value
     * unchanged and ignores the type.
     */
    public int applyCooldown(int baseCooldown, PyromancyBase.PyromancyType type) {
        return baseCooldown;
    }

    // ── Use ───────────────────────────────────────────────────────────────────

    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // If the same holder that receives the cooldown on release still reports this item, the
        // stack is returned untouched, so neither Active nor CastAnim is set.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (level instanceof ServerLevel serverLevel) {
            // Gives the stack a GeckoLib id on the server so that animations can be tied to this
            // particular stack.
            GeoItem.getOrAssignId(stack, serverLevel);
        }

        // Resolve the animation for the active slot before triggering it
        setCastAnim(stack, resolveAnim(stack));
        setActive(stack, true);
        setCastAnim(stack, resolveAnim(stack));

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeCharged) {
        // Only players cast; for any other living entity this returns before the flag is cleared.
        if (!(entity instanceof Player player)) return;

        // Cleared before the side check, so the casting animation state ends on both sides.
        setActive(stack, false);

        // The lookup, cast and cooldown below run only when this flag is false.
        if (level.f_46443_) return;

        String pyroId = Incendiarloadout.getPyromancy(stack, Incendiarloadout.getActiveSlot(stack));
        // Example: the active slot is 2 but slot_2 holds no id, so the player gets the red message
        // and no cooldown starts.
        if (pyroId.isEmpty()) {
            player.m_213846_(Component.m_237113_("No pyromancy equipped.").m_130940_(ChatFormatting.RED));
            return;
        }

        PyromancyBase pyro = PyromancyHandler.getPyromancy(pyroId);
        // An id with no registered pyromancy ends silently, also without a cooldown.
        if (pyro == null) return;

        // The stack must carry the enchantment that matches the pyromancy's type; the result is
        // passed on as isLord.
        boolean isLord = pyro.isEnchantCorrect(stack);
        PyromancyHandler.cast(pyroId, player, level, stack, isLord);
        // The cooldown starts after the cast and is keyed to the item rather than the stack.
        player.m_36335_().m_41524_(this, applyCooldown(pyro.getCooldown(), pyro.getPyromancyType()));
    }

    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        // An interrupted use also clears Active and CastAnim, with no cast and no cooldown.
        setActive(stack, false);
    }

    // ── Inventory tick ────────────────────────────────────────────────────────

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level instanceof ServerLevel serverLevel) {
            GeoItem.getOrAssignId(stack, serverLevel);
            // If the stack still says Active but its holder is no longer using an item of this
            // kind, the flag is cleared so the casting animation cannot stick; the check compares
            // items, not stacks.
            if (isActive(stack)) {
                boolean stillUsing = entity instanceof LivingEntity le
                        && le.m_6117_() && le.m_21211_().m_41720_() == this;
                if (!stillUsing) setActive(stack, false);
            }
        }
    }

    // ── Reequip / continue ────────────────────────────────────────────────────

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Tag writes such as Active, CastAnim or the active slot change neither the slot nor the
        // item, so they do not replay the re-equip animation.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    @Override
    public boolean canContinueUsing(ItemStack oldStack, ItemStack newStack) {
        // Only the item is compared, so tag writes made during use do not end the use.
        return oldStack.m_41720_() == newStack.m_41720_();
    }

    // ── Use animation ─────────────────────────────────────────────────────────

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        String pyroId = Incendiarloadout.getPyromancy(stack, Incendiarloadout.getActiveSlot(stack));
        PyromancyBase pyro = PyromancyHandler.getPyromancy(pyroId);
        // An empty or unregistered id gets null from the registry and therefore no pose.
        if (pyro == null) return UseAnim.NONE;

        return switch (pyro.getAnimation()) {
            case BOW  -> UseAnim.BOW;     // bow hold pose
            case CAST -> UseAnim.CROSSBOW; // arms-forward pose
        };
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // Reads indices 0 to SLOT_COUNT, the regular slots plus the lord slot, and lists the raw
        // ids in slot order, skipping empty ones.
        List<String> equipped = Incendiarloadout.getAllEquipped(stack, SLOT_COUNT + 1);
        tooltip.add(Component.m_237113_("Pyromancy slots: " + SLOT_COUNT + " + lord slot")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));

        if (equipped.isEmpty()) {
            tooltip.add(Component.m_237113_("No pyromancies equipped")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        } else {
            tooltip.add(Component.m_237113_("Equipped pyromancies:").m_130940_(ChatFormatting.GRAY));
            for (String pyro : equipped) {
                tooltip.add(Component.m_237113_("  - " + pyro).m_130940_(ChatFormatting.GREEN));
            }
        }
    }

    // ── Animation ─────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The idle loop runs on its own controller at all times, independent of the casting
        // controller.
        controllers.add(new AnimationController<>(this, "idle_controller", 0, state -> {
            state.getController().setAnimation(IDLE);
            return PlayState.CONTINUE;
        }));

        // Map the stored cast animation name back to its RawAnimation
        controllers.add(new AnimationController<>(this, "casting_controller", 1, state -> {
            ItemStack stack = state.getData(DataTickets.ITEMSTACK);
            // With no stack in the animation data, or with Active cleared, this controller stops.
            if (stack == null || !isActive(stack)) return PlayState.STOP;

            // Only the two names resolveAnim can produce are recognised; "" or any other value
            // stops the controller.
            RawAnimation anim = switch (getCastAnim(stack)) {
                case "casting"       -> CASTING;
                case "casting_arrow" -> CASTING_ARROW;
                default              -> null;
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
        consumer.accept(new IClientItemExtensions() {
            private IncendiarRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on the first request and reused after that.
                if (renderer == null) renderer = new IncendiarRenderer();
                return renderer;
            }
        });
    }

    // ── Slot cycling ──────────────────────────────────────────────────────────

    public static void cycleActiveSlot(ItemStack stack) {
        // Checks the other SLOT_COUNT slots of 0 to SLOT_COUNT after the current one, wrapping
        // around, and picks the first non-empty one. Example: from slot 4, with slots 5, 6 and 0
        // empty and slot 1 filled, it picks 1. If no other slot is filled, nothing changes.
        int current = Incendiarloadout.getActiveSlot(stack);
        for (int i = 1; i <= SLOT_COUNT; i++) {
            int next = (current + i) % (SLOT_COUNT + 1);
            if (!Incendiarloadout.getPyromancy(stack, next).isEmpty()) {
                Incendiarloadout.setActiveSlot(stack, next);
                return;
            }
        }
    }

    @Override
    public double getTick(Object itemStack) {
        // Uses GeckoLib's current render tick for every stack; the argument is ignored.
        return RenderUtils.getCurrentTick();
    }
}
