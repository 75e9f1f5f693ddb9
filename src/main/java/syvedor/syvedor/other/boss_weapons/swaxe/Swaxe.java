/*
 * Makes a netherite sword that toggles between sword and axe forms, stored as the AxeMode boolean
 * in the stack's tag. The form chooses main-hand attack modifiers, allowed tool actions, shield
 * disabling, dig speed on one block tag, and tooltip lines. Each switch also records the level
 * tick under SwitchTick, which isWithinSwitchBonus measures against a short window. On the client,
 * one GeckoLib controller keeps per-stack memory in FORM_MEMORY so that a change of form plays a
 * to_sword or to_axe clip before settling on the matching idle loop.
 */
package syvedor.syvedor.other.boss_weapons.swaxe;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.MapMaker;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;
import software.bernie.geckolib.util.RenderUtils;

public class Swaxe extends SwordItem implements GeoItem {
    // --- Constants for the mode switch bonus ---
    public static final String TAG_SWITCH_TICK = "SwitchTick";
    /**
     * Checked inclusively: a switch recorded at tick 1000 still counts at tick 1010 but not at
     * 1011.
     */
    public static final int BONUS_WINDOW = 10; // 0.5 seconds in game ticks
    public static final float BONUS_MULTIPLIER = 1.5F; // 50% bonus

    public static final String TAG_AXE = "AxeMode";
    /**
     * Cooldown in ticks that switchMode puts on this item after every switch.
     */
    private static final int SWITCH_COOLDOWN = 15;
    /**
     * Blend time in ticks between clips on the main controller.
     */
    private static final int TRANSITION_FADE = 5;

    /**
     * Sword form adds 8.6 damage and -2.4 speed; axe form below adds 11.0 and -3.0. Both maps are
     * built once and shared by all stacks.
     */
    private static final Multimap<Attribute, AttributeModifier> SWORD_MODIFIERS = build(8.6, -2.4);
    private static final Multimap<Attribute, AttributeModifier> AXE_MODIFIERS = build(11.0, -3.0);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation TO_SWORD = RawAnimation.begin().thenPlay("to_sword");
    private static final RawAnimation TO_AXE = RawAnimation.begin().thenPlay("to_axe");
    private static final RawAnimation IDLE_SWORD = RawAnimation.begin().thenLoop("idle_sword");
    private static final RawAnimation IDLE_AXE = RawAnimation.begin().thenLoop("idle_axe");

    /**
     * Entries are keyed by identity, not by equality. A copied stack is a new key, so it starts
     * again at its idle pose, with a transition only when its mode has just been switched.
     */
    private static final Map<ItemStack, FormMemory> FORM_MEMORY = new MapMaker().weakKeys().makeMap();
    /**
     * lastMode is true for axe form; transitioning stays set while a switch clip plays;
     * initialized marks a stack already seen.
     */
    private static final class FormMemory { boolean initialized; boolean lastMode; boolean transitioning; }

    public Swaxe(Item.Properties properties) {
        // The 3 and -2.4f given here are not what getAttributeModifiers returns for the main hand,
        // which always gives one of the two maps above.
        super(Tiers.NETHERITE, 3, -2.4f, properties);
    }

    /**
     * Each attribute gets one ADDITION modifier, using the inherited f_41374_ and f_41375_ values.
     */
    private static Multimap<Attribute, AttributeModifier> build(double damage, double speed) {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", damage, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_,  new AttributeModifier(f_41375_,  "Weapon modifier", speed,  AttributeModifier.Operation.ADDITION));
        return builder.build();
    }

    // MODE HELPERS
    public static boolean isAxe(ItemStack stack) {
        // A stack with no tag counts as sword form.
        CompoundTag tag = stack.m_41783_(); return tag != null && tag.m_128471_(TAG_AXE);
    }
    public static void setAxe(ItemStack stack, boolean axe) { stack.m_41784_().m_128379_(TAG_AXE, axe); }

    private void switchMode(Level level, Player player, ItemStack stack) {
        // The new form is computed on both sides, but it is written only on the side below.
        boolean newMode = !isAxe(stack);
        if (!level.f_46443_) {
            setAxe(stack, newMode);
            // Save the tick of the switch
            stack.m_41784_().m_128356_(TAG_SWITCH_TICK, level.m_46467_());
            // The pitch tells the forms apart: 0.7 when switching to axe, 1.2 when switching to
            // sword.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11679_, SoundSource.PLAYERS, 1.0f, newMode ? 0.7f : 1.2f);
        }
        // Applied on both sides, outside the f_46443_ check.
        player.m_36335_().m_41524_(this, SWITCH_COOLDOWN);
    }

    // Static method to check for the bonus
    public static boolean isWithinSwitchBonus(ItemStack stack, Level level) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;
        long switchTick = tag.m_128454_(TAG_SWITCH_TICK);
        // A stored tick of zero or less counts as no switch.
        if (switchTick <= 0) return false;

        long ticksSinceSwitch = level.m_46467_() - switchTick;
        // A negative difference, where the level's time is behind the stored tick, returns false.
        return ticksSinceSwitch >= 0 && ticksSinceSwitch <= BONUS_WINDOW;
    }


    // === VANILLA HOOKS ===
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Every call switches the form, whatever the stack's current state.
        switchMode(level, player, stack);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Player player = ctx.m_43723_();
        ItemStack stack = ctx.m_43722_();

        // When player.m_6144_() holds in axe form, the call is handed whole to Items.f_42396_'s
        // m_6225_ and no switch happens.
        if (player != null && player.m_6144_() && isAxe(stack)) {
            return Items.f_42396_.m_6225_(ctx);
        }

        // Any other call with a player switches form instead of acting on the block; only a null
        // player reaches super.
        if (player != null) { switchMode(ctx.m_43725_(), player, stack); return InteractionResult.m_19078_(ctx.m_43725_().m_5776_()); }
        return super.m_6225_(ctx);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Slots other than the main hand get no modifiers at all.
        if (slot != EquipmentSlot.MAINHAND) return ImmutableMultimap.of();
        return isAxe(stack) ? AXE_MODIFIERS : SWORD_MODIFIERS;
    }

    /**
     * Only axe form can disable a shield.
     */
    @Override public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) { return isAxe(stack); }
    /**
     * Allowed actions follow the form: the default axe set in axe form, the default sword set
     * otherwise.
     */
    @Override public boolean canPerformAction(ItemStack stack, ToolAction toolAction) { return isAxe(stack) ? ToolActions.DEFAULT_AXE_ACTIONS.contains(toolAction) : ToolActions.DEFAULT_SWORD_ACTIONS.contains(toolAction); }
    /**
     * In axe form, blocks in the f_144280_ tag use the tier's m_6624_ value; every other case uses
     * the sword's own speed.
     */
    @Override public float m_8102_(ItemStack stack, BlockState state) { return isAxe(stack) && state.m_204336_(BlockTags.f_144280_) ? m_43314_().m_6624_() : super.m_8102_(stack, state); }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        boolean axe = isAxe(stack);
        // Mode and perk keys end in axe or sword, so both need translations for both forms.
        tooltip.add(Component.m_237115_("item.syvedor.swaxe.mode." + (axe ? "axe" : "sword")).m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("item.syvedor.swaxe.perk." + (axe ? "axe" : "sword")).m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("item.syvedor.swaxe.switch_hint").m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", TRANSITION_FADE, this::formController));
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * The stack argument is ignored; every stack uses the same global render tick.
     */
    public double getTick(Object itemStack) { return RenderUtils.getCurrentTick(); }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Unlike SolarSword, this is not wrapped in a dist check; the renderer is still built
        // lazily once per extension object.
        consumer.accept(new IClientItemExtensions() {
            private SwaxeRenderer renderer;
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new SwaxeRenderer();
                return renderer;
            }
        });
    }

    private PlayState formController(AnimationState<Swaxe> state) {
        ItemStack stack = state.getData(DataTickets.ITEMSTACK);
        // Without a stack there is no form to read, so the controller stops.
        if (stack == null) return PlayState.STOP;

        final boolean isAxe = isAxe(stack);
        // One memory per stack instance, created on first sight.
        final FormMemory mem = FORM_MEMORY.computeIfAbsent(stack, s -> new FormMemory());

        // The first time a stack is seen it goes straight to its idle pose, unless its mode has
        // just been switched: the server syncs the switched stack to the client as a new instance,
        // which starts from the old mode so that its switch clip plays.
        if (!mem.initialized) {
            mem.initialized = true;
            // Example: a stack first seen in axe form at most 10 ticks after a switch gets
            // lastMode = sword, skips the idle branch and falls through to play to_axe.
            mem.lastMode = isWithinSwitchBonus(stack, Minecraft.m_91087_().f_91073_) ? !isAxe : isAxe;
            mem.transitioning = false;
            if (mem.lastMode == isAxe) {
                state.getController().setAnimation(isAxe ? IDLE_AXE : IDLE_SWORD);
                return PlayState.CONTINUE;
            }
        }

        // A form change starts the switch clip once, then waits below until it finishes before
        // updating lastMode.
        if (mem.lastMode != isAxe) {
            if (!mem.transitioning) {
                mem.transitioning = true;
                state.getController().setAnimation(isAxe ? TO_AXE : TO_SWORD);
                return PlayState.CONTINUE;
            }
            // Returning here keeps the clip running; lastMode is not updated until it ends.
            if (!state.getController().hasAnimationFinished()) return PlayState.CONTINUE;
            mem.transitioning = false;
            // Only now does the memory catch up with the stack's form, so a later form change
            // starts a new clip.
            mem.lastMode = isAxe;
            state.getController().setAnimation(isAxe ? IDLE_AXE : IDLE_SWORD);
            return PlayState.CONTINUE;
        }

        // Steady state: the idle loop is set again on every update for the current form.
        state.getController().setAnimation(isAxe ? IDLE_AXE : IDLE_SWORD);
        return PlayState.CONTINUE;
    }
}
