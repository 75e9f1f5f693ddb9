/*
 * Defines a hold-to-cast talisman that casts the miracle in its active loadout slot when the
 * player releases use. Pressing use fails while on cooldown; otherwise it marks the stack active
 * and records a cast-animation name on the stack's tag. Releasing clears those keys and, on the
 * server only, casts through MiracleHandler and then starts an item cooldown. Two GeckoLib
 * controllers play an idle loop and, while the stack is flagged active, the recorded casting
 * animation; the renderer reads the same flag to pick its texture. A server-side inventory tick
 * clears a flag left behind when use stops without a release, and loadout storage is delegated to
 * deffendertalismanLoadout.
 */
package syvedor.syvedor.miracles.talismans.deffended_talisman;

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

public class deffender_talisman extends Item implements Talisman, GeoItem, SlotScalable {

    /**
     * Animation names here must match both the strings resolveAnim writes to the tag and the cases
     * in the casting controller's switch.
     */
    private static final RawAnimation CASTING_SPEAR = RawAnimation.begin().thenPlay("casting_spear");
    private static final RawAnimation CASTING_CORONA = RawAnimation.begin().thenPlay("casting_corona");
    private static final RawAnimation CASTING_ARROW = RawAnimation.begin().thenPlay("casting_arrow");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");


    /**
     * Tag keys shared with the renderer, which reads ACTIVE_KEY through isActive.
     */
    public static final String ACTIVE_KEY = "Active";
    public static final String ANIM_KEY = "CastAnim";

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public deffender_talisman(Properties pProperties) {
        super(pProperties);
        // Registration lets GeckoLib drive animations per stack, keyed by the id that
        // GeoItem.getOrAssignId stores on each stack.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }


    public static boolean isActive(ItemStack stack) {
        // A stack with no tag, or no key, reads as inactive.
        return stack.m_41782_() && stack.m_41783_().m_128471_(ACTIVE_KEY);
    }

    public static void setActive(ItemStack stack, boolean active) {
        // Activating creates the tag if needed; deactivating removes both keys rather than storing
        // false, and does nothing on a tag-less stack.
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
     * Only SPEAR, DISC and BOW miracles have casting animations; any other kind, an empty slot or
     * an unknown id yields "", which makes the casting controller stop.
     */
    private static String resolveAnim(ItemStack stack) {
        String miracleId = deffendertalismanLoadout.getMiracle(stack, deffendertalismanLoadout.getActiveSlot(stack));
        if (miracleId.isEmpty())
            return "";
        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null)
            return "";
        return switch (miracle.getAnimation()) {
            case SPEAR -> "casting_spear";
            case DISC -> "casting_corona";
            case BOW -> "casting_arrow";
            default -> "";
        };

    }

    @Override
    public int getBaseMiracleSlot() {
        return 2;
    }

    @Override
    public int applyCooldown(int base, MiracleBase.MiracleType type) {
        // WARY miracles keep their full cooldown; every other type gets 85% of it, truncated, so a
        // base of 33 becomes 28 (28.05 cut down).
        return type == MiracleBase.MiracleType.WARY ? base : (int) (base * 0.85);
    }

    @Override
    public Enhancer getEnhancer() {
        return Enhancer.WARY_ENHANCING;
    }

    @Override
    public int getActiveMiracleSlot(ItemStack stack) {
        return deffendertalismanLoadout.getActiveSlot(stack);
    }

    @Override
    public void cycleActiveMiracleSlot(ItemStack stack, int maxSlots) {
        deffendertalismanLoadout.cycleActiveSlot(stack, maxSlots);
    }

    @Override
    public String getEquippedMiracle(ItemStack stack, int slot) {
        return deffendertalismanLoadout.getMiracle(stack, slot);
    }



    @Override
    public int m_8105_(ItemStack pStack) {
        // 72000 ticks is one hour at 20 ticks per second, so use effectively lasts until the
        // player releases.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On cooldown the press fails before anything is written, so the stack never turns active.
        if (player.m_36335_().m_41519_(this))
            return InteractionResultHolder.m_19100_(stack);
        // The animation id is assigned server-side only, so the client-side controllers can key
        // animations to this stack.
        if (level instanceof ServerLevel serverLevel)
            GeoItem.getOrAssignId(stack, serverLevel);
        setCastAnim(stack, resolveAnim(stack));

        // The active flag and the animation name are both written before use starts, so the
        // casting controller finds them from the first tick.
        setActive(stack, true);
        setCastAnim(stack, resolveAnim(stack));
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeCharged) {
        // Non-player users return here, before the active flag is cleared.
        if (!(entity instanceof Player player)) return;

        setActive(stack, false);

        // The flag is cleared on both sides so the client stops the casting animation at once; the
        // cast itself runs only on the server.
        if (level.f_46443_) return;

        String miracleId = deffendertalismanLoadout.getMiracle(stack, deffendertalismanLoadout.getActiveSlot(stack));
        // An empty slot tells the player and returns without casting or a cooldown.
        if (miracleId.isEmpty()) {player.m_213846_(Component.m_237113_("No miracle equipped.").m_130940_(ChatFormatting.RED)); return;}

        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        // An id with no registered miracle returns silently, again with no cooldown.
        if (miracle == null) return;

        MiracleHandler.cast(miracleId, player, level, stack, this);
        // The cooldown starts only after a cast and uses the miracle's own base value, scaled by
        // applyCooldown.
        player.m_36335_().m_41524_(this, applyCooldown(miracle.getCooldown(), miracle.getType()));
    }

    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        // Covers use ending by other means than the normal release path, so the flag does not stay
        // set.
        setActive(stack, false);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs only on the server, where the tag changes made here are authoritative.
        if (!(level instanceof ServerLevel serverLevel)) return;

        GeoItem.getOrAssignId(stack, serverLevel);

        // Clear a stale active flag once the holder is no longer using this item
        if (isActive(stack)) {
            // For example, a player who switches hotbar slots mid-cast is no longer using this
            // item, so the stale flag is cleared on the next tick.
            boolean stillUsing = entity instanceof LivingEntity le
                    && le.m_6117_()
                    && le.m_21211_().m_41720_() == this;
            if (!stillUsing)
                setActive(stack, false);
        }
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Re-equip plays only on a slot or item change, so the tag writes during casting do not
        // make the held item bob.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    @Override
    public boolean canContinueUsing(ItemStack oldStack, ItemStack newStack) {
        // Use continues as long as the item type stays the same, even though its tag changes while
        // the player holds use.
        return oldStack.m_41720_() == newStack.m_41720_();
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        String miracleId = deffendertalismanLoadout.getMiracle(stack, deffendertalismanLoadout.getActiveSlot(stack));
        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        // An empty or unknown miracle id falls through to no use animation.
        if (miracle == null) return UseAnim.NONE;
        return switch (miracle.getAnimation()) {
            case SPEAR -> UseAnim.SPEAR;
            // DISC and BLOCK miracles share the vanilla block pose.
            case DISC, BLOCK -> UseAnim.BLOCK;
            case BOW -> UseAnim.BOW;
            case CROSSBOW -> UseAnim.CROSSBOW;
            default -> UseAnim.NONE;
        };
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // Scans slots 0 through 6 and lists only the non-empty ones, so an empty slot in the
        // middle of the loadout is simply skipped.
        List<String> equipped = deffendertalismanLoadout.getAllEquipped(stack, 7);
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
        // The idle loop runs unconditionally; the casting controller is added after it, on a
        // separate controller.
        controllers.add(new AnimationController<>(this, "idle_controller", 0,
                state -> {
                    state.getController().setAnimation(IDLE);
                    return PlayState.CONTINUE;
                }));

        controllers.add(new AnimationController<>(this, "casting_controller", 1,
                state -> {
                    ItemStack stack = state.getData(DataTickets.ITEMSTACK);
                    // Stops when the render data carries no stack or the stack is not active, so a
                    // casting animation plays only during use.
                    if (stack == null || !isActive(stack)) return PlayState.STOP;

                    RawAnimation anim = switch (getCastAnim(stack)) {
                        case "casting_spear" -> CASTING_SPEAR;
                        case "casting_corona" -> CASTING_CORONA;
                        case "casting_arrow" -> CASTING_ARROW;
                        default -> null;
                    };

                    // A missing or unrecognised animation name stops the controller instead of
                    // leaving the previous animation playing.
                    if (anim == null) return PlayState.STOP;

                    state.getController().setAnimation(anim);
                    return PlayState.CONTINUE;
                }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private deffender_talisamnRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built lazily on first request and reused for every later render.
                if (renderer == null)
                    renderer = new deffender_talisamnRenderer();
                return renderer;
            }
        });
    }

    @Override
    public double getTick(Object itemStack) {
        // Animation time follows the global render tick rather than any per-stack counter.
        return RenderUtils.getCurrentTick();
    }
}
