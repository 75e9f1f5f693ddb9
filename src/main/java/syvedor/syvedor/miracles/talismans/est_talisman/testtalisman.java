/*
 * Defines an item that casts miracles from a loadout kept in its own NBT through
 * testtalismaLoadout. On the server, a shift-use advances the active slot when held in the main
 * hand, or the per-stack enhancer index when held in the off hand, and reports the change on the
 * action bar. A plain use sets the Active flag and starts holding the item. Releasing clears the
 * flag, resolves the active slot's miracle, casts it through MiracleHandler with a local Talisman
 * that carries the stack's enhancer, and then starts a 30-tick cooldown. The Active flag and the
 * active slot are read by the animation predicate and by testtalismanRenderer to choose casting
 * visuals.
 */
package syvedor.syvedor.miracles.talismans.est_talisman;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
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
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;
import syvedor.syvedor.miracles.Talisman;
import syvedor.syvedor.miracles.talismans.homemadetalisman.HomeMadeTalismanLoadout;
import syvedor.syvedor.other.enchant.SlotScalable;

/*
           TEST TALISMAN  — used to try out miracles

            -> shift + right click in the main hand to change the active miracle slot
            -> shift + right click in the off hand to cycle the enhancer type
            -> hold right click and release to cast the miracle in the active slot
        */

public class testtalisman extends Item implements Talisman, GeoItem, SlotScalable {

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * This is a boolean NBT flag. Only the server writes it, between the start of use and release.
     * The predicate and the renderer read it to decide between idle and casting visuals.
     */
    public static final String ACTIVE_KEY = "Active";
    /**
     * Holds an int index into Enhancer.values(). A missing key reads as 0, the first constant.
     */
    private static final String ENHANCER_KEY = "EnhancerOverride";

    public testtalisman(Properties properties){
        super(properties);
    }

    // ─── Talisman interface ───────────────────────────────────────────────────

    @Override public int getBaseMiracleSlot() { return 2; }
    /**
     * Ignores both arguments and always returns 30.
     */
    @Override public int applyCooldown(int c, MiracleBase.MiracleType type) { return 30; }
    /**
     * This fixed value is not what casting uses. The release path builds a wrapper that returns
     * getEnhancer(stack) instead.
     */
    @Override public Enhancer getEnhancer() { return Enhancer.LIGHT_ENHANCING; }
    @Override public int getActiveMiracleSlot(ItemStack stack) {
        return testtalismaLoadout.getActiveSlot(stack);
    }
    @Override public void cycleActiveMiracleSlot(ItemStack stack, int maxSlots) {
        testtalismaLoadout.cycleActiveSlot(stack, maxSlots);
    }
    @Override public String getEquippedMiracle(ItemStack stack, int slot) {
        return testtalismaLoadout.getMiracle(stack, slot);
    }
    // ─── Active flag ──────────────────────────────────────────────────────────

    public static boolean isActive(ItemStack stack) {
        // Uses getOrCreateTag, so even a read attaches an empty tag to a stack that had none.
        return stack.m_41784_().m_128471_(ACTIVE_KEY);
    }
    public static void setActive(ItemStack stack, boolean active) {
        stack.m_41784_().m_128379_(ACTIVE_KEY, active);
    }

    /**
     * A use duration of 72000 ticks (one hour at 20 ticks per second) keeps the item in use until
     * the player releases it.
     */
    @Override public int m_8105_(ItemStack stack) { return 72000; }

    // ─── Enhancer cycling (for testing) ──────────────────────────────────────

    private void cycleEnhancer(ItemStack stack, Player player) {
        Enhancer[] values = Enhancer.values();
        int current = stack.m_41784_().m_128451_(ENHANCER_KEY);
        // The index wraps past the last constant; with three constants, index 2 goes to 0.
        int next = (current + 1) % values.length;
        stack.m_41784_().m_128405_(ENHANCER_KEY, next);
        // Passing true shows the message on the action bar rather than in chat.
        player.m_5661_(
                Component.m_237113_("Enhancer: " + values[next].name())
                        .m_130940_(ChatFormatting.AQUA),
                true
        );
    }

    public Enhancer getEnhancer(ItemStack stack) {
        Enhancer[] values = Enhancer.values();
        int index = stack.m_41784_().m_128451_(ENHANCER_KEY);
        // Guards against stored indexes outside the enum, falling back to LIGHT_ENHANCING.
        if (index < 0 || index >= values.length) return Enhancer.LIGHT_ENHANCING;
        return values[index];
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Item on cooldown → block all interactions
        if (player.m_36335_().m_41519_(this)) {
            // While the cooldown runs, both shift configuration and casting are refused.
            return InteractionResultHolder.m_19100_(stack);
        }

        // ── SHIFT: slot cycling / config ─────────────────────────────────────────
        if (player.m_6144_()) {

            // f_46443_ is the client-side flag, so NBT changes and messages happen only on the
            // server.
            if (!level.f_46443_) { // server only
                if (hand == InteractionHand.OFF_HAND) {
                    cycleEnhancer(stack, player);
                } else {

                    // Cycling modulo maxSlots + 1 lets the index reach one past getMiracleSlot,
                    // which matches the "+ lord slot" shown in the tooltip. For example, with 2
                    // slots the index goes 0→1→2→0.
                    int maxSlots = getMiracleSlot(stack);

                    // advance slot
                    testtalismaLoadout.cycleActiveSlot(stack, maxSlots + 1);

                    int newSlot = testtalismaLoadout.getActiveSlot(stack);
                    String id = testtalismaLoadout.getMiracle(stack, newSlot);

                    String name = id.isEmpty() ? "Empty" : id;

                    // The slot is shown counting from 1, so internal slot 0 appears as "Casting
                    // slot: 1".
                    player.m_5661_(
                            Component.m_237113_("Casting slot: " + (newSlot + 1) + " [" + name + "]")
                                    .m_130940_(ChatFormatting.YELLOW),
                            true
                    );
                }
            }

            // Returns without starting use, so a shift-click never begins a cast.
            return InteractionResultHolder.m_19090_(stack);
        }

        // ── hold to cast ─────────────────────────────────────────────────────────
        if (!level.f_46443_) {
            // The client animation and renderer pick up this flag from the stack.
            setActive(stack, true);
        }

        // Starting use is what makes the game call m_5551_ when the button is released.
        player.m_6672_(hand);

        return InteractionResultHolder.m_19096_(stack);
    }
    // ─── Release → cast ───────────────────────────────────────────────────────

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeCharged) {
        if (!(entity instanceof Player player)) return;
        // stop animation
        if (!level.f_46443_) setActive(stack, false);
        if (level.f_46443_) return;
        String miracleId = testtalismaLoadout.getMiracle(stack, testtalismaLoadout.getActiveSlot(stack));
        if (miracleId.isEmpty()) {
            // Sent to chat, unlike the action-bar messages used for configuration.
            player.m_213846_(Component.m_237113_("No miracle equipped.").m_130940_(ChatFormatting.RED));
            return;
        }

        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        // An id with no registered miracle ends the release silently, with no cooldown.
        if (miracle == null) return;

        // Local wrapper — reads slots through testtalismaLoadout and uses the stack's enhancer
        Enhancer enhancer = getEnhancer(stack);

        // All methods except the enhancer behave like this class's own. getEnhancer returns the
        // enhancer captured from the stack, so the cast sees the enhancer cycled in the off hand
        // rather than LIGHT_ENHANCING.
        Talisman fakeTalisman = new Talisman() {

            @Override
            public int applyCooldown(int c, MiracleBase.MiracleType type) {
                return 30;
            }

            @Override
            public Enhancer getEnhancer() {
                return enhancer;
            }

            @Override
            public int getActiveMiracleSlot(ItemStack s) {
                return testtalismaLoadout.getActiveSlot(s);
            }

            @Override
            public void cycleActiveMiracleSlot(ItemStack s, int maxSlots) {
                testtalismaLoadout.cycleActiveSlot(s, maxSlots);
            }

            @Override
            public String getEquippedMiracle(ItemStack s, int slot) {
                return testtalismaLoadout.getMiracle(s, slot);
            }
        };

        MiracleHandler.cast(miracleId, player, level, stack, fakeTalisman);

        int cooldown = 30;
        // The cooldown is applied after every call to cast, and the check at the start of m_7203_
        // blocks all interaction while it runs.
        player.m_36335_().m_41524_(this, cooldown);
    }
    @Override
    public UseAnim m_6164_(ItemStack stack) {

        // Chooses the held-use pose from the active slot's miracle animation type. If no miracle
        // resolves, the result is NONE.
        String miracleId = testtalismaLoadout.getMiracle(stack, testtalismaLoadout.getActiveSlot(stack));
        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);

        if (miracle == null) return UseAnim.NONE;

        return switch (miracle.getAnimation()) {
            case BOW -> UseAnim.BOW;
            case SPEAR -> UseAnim.SPEAR;
            // DISC has no matching use pose of its own and shares BLOCK.
            case BLOCK, DISC -> UseAnim.BLOCK;
            case CROSSBOW -> UseAnim.CROSSBOW;
            default -> UseAnim.NONE;
        };
    }
    // ─── Tooltip ──────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // The equipped list is read through HomeMadeTalismanLoadout over 7 slots.
        List<String> equipped = HomeMadeTalismanLoadout.getAllEquipped(stack, 7);

        tooltip.add(Component.m_237113_("Miracle slots: " + getMiracleSlot(stack) + " + lord slot")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));

        if (equipped.isEmpty()) {
            tooltip.add(Component.m_237113_("No miracles equipped")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        } else {
            tooltip.add(Component.m_237113_("Equipped miracles:").m_130940_(ChatFormatting.GRAY));
            for (String miracle : equipped) {
                tooltip.add(Component.m_237113_("  - " + miracle).m_130940_(ChatFormatting.GREEN));
            }
        }
        // This line shows the fixed enhancer from getEnhancer(). The lines after it show the
        // per-stack index cycled in the off hand.
        tooltip.add(Component.m_237113_("Enhancer: " + getEnhancer()).m_130940_(ChatFormatting.DARK_GRAY));
        int enhancerIndex = stack.m_41784_().m_128451_(ENHANCER_KEY);
        Enhancer currentEnhancer = Enhancer.values()[enhancerIndex];
        tooltip.add(Component.m_237113_("Enhancer [SHIFT+RMB to cycle (must be in off hand)]: " + currentEnhancer.name())
                .m_130940_(ChatFormatting.AQUA));
    }

    // ─── GeckoLib ─────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a transition of 0 ticks, driven by predicate on each animation
        // update.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    private <T extends GeoAnimatable> PlayState predicate(AnimationState<T> state) {

        // The stack being animated comes from GeckoLib's ITEMSTACK data ticket, because the item
        // instance is shared by all stacks.
        ItemStack stack = state.getData(DataTickets.ITEMSTACK);

        int activeSlot = testtalismaLoadout.getActiveSlot(stack);

        String miracleId = testtalismaLoadout.getMiracle(stack, activeSlot);

        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);

        // Casting animations need all three: the Active flag, a non-empty slot, and a resolved
        // miracle. Anything else plays the looping idle animation.
        if (isActive(stack) && !miracleId.isEmpty() && miracle != null) {
            // casting animation depends on the miracle's animation type
            if (miracle.getAnimation() == MiracleBase.MiracleAnimation.SPEAR) {
                // SPEAR, DISC and BOW each map to a casting animation that holds on its last
                // frame. Any other animation type leaves the controller's current animation as it
                // is.
                state.getController().setAnimation(
                        RawAnimation.begin().then("casting_spear", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
            } else if (miracle.getAnimation() == MiracleBase.MiracleAnimation.DISC) {
                state.getController().setAnimation(
                        RawAnimation.begin().then("casting_corona", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
            } else if (miracle.getAnimation() == MiracleBase.MiracleAnimation.BOW) {
                state.getController().setAnimation(
                        RawAnimation.begin().then("casting_arrow", Animation.LoopType.HOLD_ON_LAST_FRAME)
                );
            }
        } else {
            state.getController().setAnimation(
                    RawAnimation.begin().then("idle", Animation.LoopType.LOOP)
            );
        }

        // Always returns CONTINUE, so the controller never stops.
        return PlayState.CONTINUE;
    }
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {

            // The renderer is created on the first request and reused for later ones.
            private testtalismanRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.renderer == null) {
                    this.renderer = new testtalismanRenderer();
                }
                return this.renderer;
            }
        });
    }
    /**
     * Returns the client level's game time, or 0 when no level is loaded. The argument is ignored.
     */
    public double getTick(Object o) {
        return Minecraft.m_91087_().f_91073_ != null
                ? Minecraft.m_91087_().f_91073_.m_46467_()
                : 0;
    }
}
