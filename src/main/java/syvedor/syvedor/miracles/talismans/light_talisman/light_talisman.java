/*
 * Defines a held talisman item that casts the miracle in its active loadout slot when the player
 * releases use, and drives GeckoLib casting animations from entries in the stack's tag. Starting
 * use (m_7203_) checks the cooldown tracker, marks the stack Active and stores a cast animation
 * name. Releasing (m_5551_) clears those entries and, when level.f_46443_ is false, casts through
 * MiracleHandler and starts the cooldown. onStopUsing and the per-tick m_6883_ also clear the
 * entries so they cannot outlive the use. The casting controller and light_talismantRenderer read
 * the same Active and CastAnim entries, and the loadout itself lives in lightalismanloadout.
 */
package syvedor.syvedor.miracles.talismans.light_talisman;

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

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.other.enchant.SlotScalable;

public class light_talisman extends Item implements Talisman, GeoItem, SlotScalable {

    /**
     * Cast animations play once each; their names must match both the strings resolveAnim writes
     * and the cases the casting_controller switch reads.
     */
    private static final RawAnimation CASTING_SPEAR = RawAnimation.begin().thenPlay("casting_spear");
    private static final RawAnimation CASTING_CORONA = RawAnimation.begin().thenPlay("casting_corona");
    private static final RawAnimation CASTING_ARROW = RawAnimation.begin().thenPlay("casting_arrow");

    /**
     * Looping animation that idle_controller sets on every pass.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    /**
     * Tag keys on the stack: Active marks a use in progress, and CastAnim holds the animation name
     * chosen for that use.
     */
    public static final String ACTIVE_KEY = "Active";
    public static final String ANIM_KEY = "CastAnim";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public light_talisman(Item.Properties properties) {
        super(properties);
        // Registers this item with GeckoLib so its animations can be synced per stack, using the
        // ids that m_7203_ and m_6883_ assign.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    /**
     * m_41782_ is checked first because m_41783_ can return null, as lightalismanloadout also
     * allows for.
     */
    public static boolean isActive(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_(ACTIVE_KEY);
    }

    /**
     * Turning off removes both Active and CastAnim, so a stale animation name never carries into
     * the next use; the removal is skipped when m_41782_ is false.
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
        return stack.m_41782_() ? stack.m_41783_().m_128461_(ANIM_KEY) : "";
    }

    /**
     * Maps the active slot's miracle to one of the three names the casting_controller knows. An
     * empty slot, an unresolved id or any other animation type, such as BLOCK or CROSSBOW, gives
     * "", which makes that controller stop.
     */
    private static String resolveAnim(ItemStack stack) {
        int activeSlot = lightalismanloadout.getActiveSlot(stack);
        String miracleId = lightalismanloadout.getMiracle(stack, activeSlot);
        if (miracleId.isEmpty()) return "";
        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null) return "";
        return switch (miracle.getAnimation()) {
            case SPEAR -> "casting_spear";
            case DISC -> "casting_corona";
            case BOW -> "casting_arrow";
            default -> "";
        };
    }



    @Override
    public int getBaseMiracleSlot() { return 2; }

    @Override
    public int applyCooldown(int base, MiracleBase.MiracleType type) {
        if (type == MiracleBase.MiracleType.LIGHT) return base;
        return (int)(base * 0.85);
    }

    @Override
    public Enhancer getEnhancer() { return Enhancer.LIGHT_ENHANCING; }

    @Override
    public int getActiveMiracleSlot(ItemStack stack) { return lightalismanloadout.getActiveSlot(stack); }

    @Override
    public void cycleActiveMiracleSlot(ItemStack stack, int maxSlots) { lightalismanloadout.cycleActiveSlot(stack, maxSlots); }

    @Override
    public String getEquippedMiracle(ItemStack stack, int slot) { return lightalismanloadout.getMiracle(stack, slot); }

    @Override
    public int m_8105_(ItemStack stack) { return 72000; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // While the tracker that m_5551_ loads with a cooldown still holds this item, use is
        // refused and the stack stays inactive.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // The GeckoLib id is assigned only when the level is a ServerLevel.
        if (level instanceof ServerLevel serverLevel) {
            GeoItem.getOrAssignId(stack, serverLevel);
        }

        setCastAnim(stack, resolveAnim(stack));
        // Both entries are on the stack before m_6672_ starts use, so the casting controller and
        // renderer can already see them.
        setActive(stack, true);
        setCastAnim(stack, resolveAnim(stack));
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);


    }


    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeCharged) {
        // Non-player users get no cast, and their entries are left for m_6883_ to clear.
        if (!(entity instanceof Player player)) return;

        // Cleared before the f_46443_ check so it happens on both sides, ending the casting
        // animation and the miracle texture.
        setActive(stack, false);

        if (level.f_46443_) return;

        int activeSlot = lightalismanloadout.getActiveSlot(stack);
        String miracleId = lightalismanloadout.getMiracle(stack, activeSlot);

        // An empty slot messages the player and starts no cooldown; an id MiracleHandler cannot
        // resolve returns silently, also with no cooldown.
        if (miracleId.isEmpty()) {
            player.m_213846_(Component.m_237113_("No miracle equipped.").m_130940_(ChatFormatting.RED));
            return;
        }

        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null) return;

        MiracleHandler.cast(miracleId, player, level, stack, this);
        // The cooldown is set after the cast from the miracle's own value passed through
        // applyCooldown, e.g. a non-light miracle with 40 gets 34.
        player.m_36335_().m_41524_(this, applyCooldown(miracle.getCooldown(), miracle.getType()));
    }

    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        // Clears both entries; doing this again after m_5551_ has already cleared them changes
        // nothing.
        setActive(stack, false);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // On the server each tick, this gives the stack a GeckoLib id and clears a leftover Active
        // entry. The entry is kept only if the entity is a LivingEntity whose m_6117_ is true and
        // whose m_21211_ stack holds this item.
        if (!(level instanceof ServerLevel serverLevel)) return;
        GeoItem.getOrAssignId(stack, serverLevel);
        if (!isActive(stack)) return;
        boolean stillUsing = entity instanceof LivingEntity le
                && le.m_6117_()
                && le.m_21211_().m_41720_() == this;
        if (!stillUsing) setActive(stack, false);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // The re-equip animation runs only on a slot change or a different item, so tag writes
        // during use do not retrigger it.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    @Override
    public boolean canContinueUsing(ItemStack oldStack, ItemStack newStack) {
        // Compares the items alone, ignoring tags, so the Active and CastAnim writes made during
        // use do not end it.
        return oldStack.m_41720_() == newStack.m_41720_();
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // Chooses the use pose from the active miracle's animation type; DISC and BLOCK share the
        // block pose, and an unresolved miracle gives NONE.
        int activeSlot = lightalismanloadout.getActiveSlot(stack);
        String miracleId = lightalismanloadout.getMiracle(stack, activeSlot);
        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null) return UseAnim.NONE;

        return switch (miracle.getAnimation()) {
            case SPEAR    -> UseAnim.SPEAR;
            case DISC, BLOCK -> UseAnim.BLOCK;
            case BOW      -> UseAnim.BOW;
            case CROSSBOW -> UseAnim.CROSSBOW;
            default       -> UseAnim.NONE;
        };
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Scans the fixed slots 0 to 6 and lists only the non-empty ones, in slot order.
        List<String> equipped = lightalismanloadout.getAllEquipped(stack, 7);

        tooltip.add(Component.m_237113_("Miracle slots: " + getMiracleSlot(stack) + " + lord slot")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));

        if (equipped.isEmpty()) {
            tooltip.add(Component.m_237113_("No miracles equipped")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        } else {
            tooltip.add(Component.m_237113_("Equipped miracles:").m_130940_(ChatFormatting.GRAY));
            for (String m : equipped) {
                tooltip.add(Component.m_237113_("  - " + m).m_130940_(ChatFormatting.GREEN));
            }
        }

        tooltip.add(Component.m_237113_("Enhancer: " + getEnhancer()).m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {


        // Transition length 0; this controller sets the idle loop on every pass and always returns
        // CONTINUE.
        controllers.add(new AnimationController<>(this, "idle_controller", 0,
                state -> {
                    state.getController().setAnimation(IDLE);
                    return PlayState.CONTINUE;
                }));


        // Runs only while the rendered stack is Active and its CastAnim names one of the three
        // casts; any other value, including the "" from resolveAnim, returns STOP.
        controllers.add(new AnimationController<>(this, "casting_controller", 1,
                state -> {
                    ItemStack stack = state.getData(DataTickets.ITEMSTACK);
                    if (stack == null || !isActive(stack)) return PlayState.STOP;

                    RawAnimation anim = switch (getCastAnim(stack)) {
                        case "casting_spear"  -> CASTING_SPEAR;
                        case "casting_corona" -> CASTING_CORONA;
                        case "casting_arrow"  -> CASTING_ARROW;
                        default               -> null;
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
        // The renderer is created on the first request and reused for every later call.
        consumer.accept(new IClientItemExtensions() {
            private light_talismantRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new light_talismantRenderer();
                return renderer;
            }
        });
    }

    @Override
    public double getTick(Object itemStack) {
        // Ignores its argument and uses GeckoLib's global render tick, so every stack is animated
        // on the same clock.
        return software.bernie.geckolib.util.RenderUtils.getCurrentTick();
    }
}
