/*
 * Implements the homemade talisman: a held item that casts the miracle in its active loadout slot
 * when use is released, and animates through GeckoLib while charging. Starting use writes two NBT
 * entries: the "Active" flag and a "CastAnim" name resolved from the miracle's animation type. The
 * casting controller and HomemadeTalismanRenderer read those entries from the stack to pick the
 * animation and the texture. Release and stop-using clear the flag, and the inventory tick drops
 * it once the holder is no longer using the item. Loadout access goes through
 * HomeMadeTalismanLoadout, while miracle lookup and casting go through MiracleHandler.
 */
package syvedor.syvedor.miracles.talismans.homemadetalisman;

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

public class homemadetalismanitem extends Item
        implements Talisman, GeoItem, SlotScalable {

    /**
     * The names passed to thenPlay must match the strings that resolveAnim stores and the casting
     * controller switches on.
     */
    private static final RawAnimation CASTING_SPEAR =
        RawAnimation.begin().thenPlay("casting_spear");
    private static final RawAnimation CASTING_CORONA =
        RawAnimation.begin().thenPlay("casting_corona");
    private static final RawAnimation CASTING_ARROW =
        RawAnimation.begin().thenPlay("casting_arrow");
    private static final RawAnimation IDLE =
        RawAnimation.begin().thenLoop("idle");

    public static final String ACTIVE_KEY  = "Active";
    public static final String ANIM_KEY    = "CastAnim";

    private final AnimatableInstanceCache cache =
        GeckoLibUtil.createInstanceCache(this);

    public homemadetalismanitem(Properties properties) {
        super(properties);
        // Registers the item for GeckoLib's synced singleton handling; per-stack animation state
        // relies on the id that getOrAssignId gives each stack on the server.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    /* -------- active NBT -------- */
    public static boolean isActive(ItemStack stack) {
        // The first test guards the tag read, so a stack with no tag counts as inactive.
        return stack.m_41782_() && stack.m_41783_().m_128471_(ACTIVE_KEY);
    }
    public static void setActive(ItemStack stack, boolean state) {
        if (state) {
            stack.m_41784_().m_128379_(ACTIVE_KEY, true);
        } else if (stack.m_41782_()) {
            // Turning off also removes CastAnim, so a stale animation name cannot play on the next
            // use.
            stack.m_41783_().m_128473_(ACTIVE_KEY);
            stack.m_41783_().m_128473_(ANIM_KEY);
        }
    }

    /* -------- CastAnim NBT -------- */
    private static void setCastAnim(ItemStack stack, String anim) {
        stack.m_41784_().m_128359_(ANIM_KEY, anim);
    }
    private static String getCastAnim(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128461_(ANIM_KEY) : "";
    }

    /* -------- resolve anim from active miracle -------- */
    private static String resolveAnim(ItemStack stack) {
        // Returns an empty name when the active slot is empty, the id is unknown to
        // MiracleHandler, or the animation type has no casting clip; the casting controller then
        // stops.
        int    slot     = HomeMadeTalismanLoadout.getActiveSlot(stack);
        String effectId = HomeMadeTalismanLoadout.getMiracle(stack, slot);
        if (effectId.isEmpty()) return "";
        MiracleBase m = MiracleHandler.getMiracle(effectId);
        if (m == null) return "";
        return switch (m.getAnimation()) {
            case SPEAR -> "casting_spear";
            case DISC  -> "casting_corona";
            case BOW   -> "casting_arrow";
            default    -> "";
        };
    }

    /* -------- SlotScalable -------- */
    @Override
    public int getBaseMiracleSlot() { return 2; }

    /* -------- Talisman -------- */
    @Override
    public int applyCooldown(int base, MiracleBase.MiracleType type) {
        // Cuts every cooldown to 85 percent, truncated toward zero: a base of 100 gives 85, and a
        // base of 7 gives 5 (5.95 cut down). The miracle type is ignored.
        return (int)(base * 0.85);
    }
    @Override public Talisman.Enhancer getEnhancer() { return Talisman.Enhancer.NONE; }
    /**
     * Loadout access for the Talisman interface goes straight to HomeMadeTalismanLoadout, so both
     * use the same NBT layout.
     */
    @Override public int    getActiveMiracleSlot(ItemStack s) { return HomeMadeTalismanLoadout.getActiveSlot(s); }
    @Override public void   cycleActiveMiracleSlot(ItemStack s, int slots) { HomeMadeTalismanLoadout.cycleActiveSlot(s, slots); }
    @Override public String getEquippedMiracle(ItemStack s, int slot) { return HomeMadeTalismanLoadout.getMiracle(s, slot); }

    /* -------- Item -------- */
    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // While the item is on cooldown, use is refused and none of the NBT below is written.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (level instanceof ServerLevel sl) {
            GeoItem.getOrAssignId(stack, sl);
        }
        // The animation name is stored in NBT because the casting controller sees only the stack,
        // not the player or the level.
        setCastAnim(stack, resolveAnim(stack));
        setActive(stack, true);
        setCastAnim(stack, resolveAnim(stack)); // write again after active flag set
        // Starting use is what later leads to releaseUsing or onStopUsing; with a use duration of
        // 72000 ticks, the hold lasts until the player lets go.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int charging) {
        if (!(entity instanceof Player player)) return;
        // The flag is cleared on both sides before the client returns, so the casting animation
        // stops everywhere while only the server casts.
        setActive(stack, false);
        if (level.f_46443_) return;

        int    slot     = HomeMadeTalismanLoadout.getActiveSlot(stack);
        String effectId = HomeMadeTalismanLoadout.getMiracle(stack, slot);
        if (effectId.isEmpty()) {
            player.m_213846_(
                Component.m_237113_("No miracle equipped.").m_130940_(ChatFormatting.RED));
            return;
        }

        MiracleBase miracle = MiracleHandler.getMiracle(effectId);
        // An id unknown to the handler ends here with no message and no cooldown.
        if (miracle == null) return;

        MiracleHandler.cast(effectId, player, level, stack, this);
        // The cooldown is set after the cast: a miracle with cooldown 200 gets 170 on this
        // talisman.
        player.m_36335_().m_41524_(this, applyCooldown(miracle.getCooldown(), miracle.getType()));
    }

    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int charging) {
        setActive(stack, false);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (!(level instanceof ServerLevel sl)) return;
        GeoItem.getOrAssignId(stack, sl);
        if (!isActive(stack)) return;
        // If the holder is no longer using an item of this type, the flag is dropped here so a
        // stack left marked active stops animating.
        boolean using = entity instanceof LivingEntity le
            && (le.m_6117_() && le.m_21211_().m_41720_() == this);
        if (!using) setActive(stack, false);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack old, ItemStack new_, boolean slotChanged) {
        // The same item in the same slot never replays the re-equip animation, so the NBT writes
        // during use do not make the held item bob.
        return slotChanged || old.m_41720_() != new_.m_41720_();
    }

    @Override
    public boolean canContinueUsing(ItemStack old, ItemStack new_) {
        // Use continues across NBT changes as long as the item type stays the same, and the flag
        // and animation writes depend on this.
        return old.m_41720_() == new_.m_41720_();
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // An empty active slot yields an empty id, which goes to MiracleHandler like any other; a
        // null result means no use pose.
        String effectId = HomeMadeTalismanLoadout.getMiracle(stack,
            HomeMadeTalismanLoadout.getActiveSlot(stack));
        MiracleBase m = MiracleHandler.getMiracle(effectId);
        if (m == null) return UseAnim.NONE;
        return switch (m.getAnimation()) {
            case SPEAR     -> UseAnim.SPEAR;
            case DISC, BLOCK -> UseAnim.BLOCK;
            case BOW       -> UseAnim.BOW;
            case CROSSBOW  -> UseAnim.CROSSBOW;
            default        -> UseAnim.NONE;
        };
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag mode) {
        super.m_7373_(stack, level, tooltip, mode);

        // Always scans slots 0 to 6, whatever the slot count shown on the next line.
        List<String> equipped = HomeMadeTalismanLoadout.getAllEquipped(
            stack, 7);

        tooltip.add(Component.m_237113_("Miracle slots: " + getMiracleSlot(stack) + " + lord slot")
            .m_130940_(ChatFormatting.LIGHT_PURPLE));

        if (equipped.isEmpty()) {
            tooltip.add(Component.m_237113_("No miracles equipped")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        } else {
            tooltip.add(Component.m_237113_("Equipped miracles:").m_130940_(ChatFormatting.GRAY));
            for (String id : equipped) {
                tooltip.add(Component.m_237113_("  - " + id).m_130940_(ChatFormatting.GREEN));
            }
        }
        // Prints NONE for this talisman, since getEnhancer always returns that constant.
        tooltip.add(Component.m_237113_("Enhancer: " + getEnhancer())
            .m_130940_(ChatFormatting.DARK_GRAY));
    }

    /* -------- GeoItem -------- */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // idle — loops continuously
        controllers.add(new AnimationController<>(this, "idle_controller", 0, state -> {
            // The 0 passed with this controller is its transition time in ticks, so idle switches
            // in without blending.
            state.getController().setAnimation(IDLE);
            return PlayState.CONTINUE;
        }));

        // casting — plays while the item is in use, stops once it is released
        controllers.add(new AnimationController<>(this, "casting_controller", 1, state -> {
            ItemStack stack = state.getData(DataTickets.ITEMSTACK);
            // The stack can be absent from the render data; with no stack or no active flag the
            // casting layer stops and only idle shows.
            if (stack == null || !isActive(stack)) return PlayState.STOP;

            RawAnimation anim = switch (getCastAnim(stack)) {
                case "casting_spear"  -> CASTING_SPEAR;
                case "casting_corona" -> CASTING_CORONA;
                case "casting_arrow"  -> CASTING_ARROW;
                default               -> null;
            };
            // An empty or unknown CastAnim name also stops the layer.
            if (anim == null) return PlayState.STOP;

            state.getController().setAnimation(anim);
            return PlayState.CONTINUE;
        }));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /* -------- client -------- */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private HomemadeTalismanRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first request and then reused for every render of this item.
                if (renderer == null) renderer = new HomemadeTalismanRenderer();
                return renderer;
            }
        });
    }

    @Override
    public double getTick(Object itemStack) {
        // Animation time comes from the global render tick rather than the stack, so every stack
        // of this item shares one clock.
        return RenderUtils.getCurrentTick();
    }
}
