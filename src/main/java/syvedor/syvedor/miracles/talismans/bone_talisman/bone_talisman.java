/*
 * A GeckoLib-animated talisman that casts the miracle in its active loadout slot. Starting use
 * through m_7203_ is refused while the item is on cooldown; otherwise it marks the stack Active
 * and stores a cast-animation name chosen from the active miracle. m_5551_ clears Active and,
 * where lvl.f_46443_ is false, casts through MiracleHandler and then starts a cooldown scaled by
 * applyCooldown. The Active and CastAnim tag entries are the state shared by the casting
 * controller and the renderer. Loadout storage is delegated to bonetalismanLoadout.
 */
package syvedor.syvedor.miracles.talismans.bone_talisman;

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

public class bone_talisman extends Item implements Talisman, GeoItem, SlotScalable {
    /**
     * These animation names must match the strings that resolveAnim stores and that the casting
     * controller's switch reads back.
     */
    private static final RawAnimation CASTING_SPEAR = RawAnimation.begin().thenPlay("casting_spear");
    private static final RawAnimation CASTING_CORONA = RawAnimation.begin().thenPlay("casting_corona");
    private static final RawAnimation CASTING_ARROW = RawAnimation.begin().thenPlay("casting_arrow");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    /**
     * ACTIVE_KEY marks the stack as in use and ANIM_KEY holds the cast-animation name;
     * setActive(false) removes both.
     */
    public static final String ACTIVE_KEY = "Active";
    public static final String ANIM_KEY = "CastAnim";

    public bone_talisman(Properties properties) {
        super(properties);
        // This runs after the field initializers, so cache already exists when the item registers
        // itself as a synced animatable.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    // ── Active state
    // ───────────────────────────────────────────────────────────

    public static boolean isActive(ItemStack s) {
        // m_41782_() is checked first, so m_41783_() is only read when that check passes; a fresh
        // stack therefore reads as inactive.
        return s.m_41782_() && s.m_41783_().m_128471_(ACTIVE_KEY);
    }

    public static void setActive(ItemStack s, boolean v) {
        // Turning on writes the flag through m_41784_(). Turning off only touches an existing tag,
        // and it also drops ANIM_KEY so a stale cast animation cannot play on the next use.
        if (v) {
            s.m_41784_().m_128379_(ACTIVE_KEY, true);
        } else if (s.m_41782_()) {
            s.m_41783_().m_128473_(ACTIVE_KEY);
            s.m_41783_().m_128473_(ANIM_KEY);
        }
    }

    private static void setCastAnim(ItemStack s, String name) {
        s.m_41784_().m_128359_(ANIM_KEY, name);
    }

    private static String getCastAnim(ItemStack s) {
        // Returns "" when m_41782_() is false, and the casting controller maps "" to no animation.
        return s.m_41782_() ? s.m_41783_().m_128461_(ANIM_KEY) : "";
    }

    /**
     * Returns "" for no cast animation in three cases: the active slot is empty, MiracleHandler
     * has no miracle for the id, or the miracle's animation has no case here. BLOCK and CROSSBOW
     * fall into the last case, although m_6164_ still gives them a vanilla use animation.
     */
    private static String resolveAnim(ItemStack stack) {
        int active = bonetalismanLoadout.getActiveSlot(stack);
        String id = bonetalismanLoadout.getMiracle(stack, active);
        if (id.isEmpty())
            return "";
        MiracleBase m = MiracleHandler.getMiracle(id);
        if (m == null)
            return "";
        return switch (m.getAnimation()) {
            case SPEAR -> "casting_spear";
            case DISC -> "casting_corona";
            case BOW -> "casting_arrow";
            default -> "";
        };
    }

    @Override
    public int getBaseMiracleSlot() {
        // This fixed base of two is unrelated to the tooltip's loadout scan, which always covers
        // seven slots.
        return 2;
    }

    @Override
    public int applyCooldown(int base, MiracleBase.MiracleType type) {
        // LIVING miracles keep their base cooldown; every other type gets 85%, truncated. For
        // example, 100 becomes 85, and 33 becomes (int) 28.05 = 28.
        return type == MiracleBase.MiracleType.LIVING ? base : (int) (base * 0.85);
    }

    @Override
    public Enhancer getEnhancer() {
        return Enhancer.LIVING_ENHANCING;
    }

    // ── Loadout — SlotScalable overrides ─────────────────────────────────────

    @Override
    public int getActiveMiracleSlot(ItemStack stack) {
        // The slot methods all delegate to bonetalismanLoadout, so the active slot and equipped
        // ids live in the stack's tag.
        return bonetalismanLoadout.getActiveSlot(stack);
    }

    @Override
    public void cycleActiveMiracleSlot(ItemStack stack, int maxSlots) {
        // maxSlots is used as a modulus, so callers must pass a positive value.
        bonetalismanLoadout.cycleActiveSlot(stack, maxSlots);
    }

    @Override
    public String getEquippedMiracle(ItemStack stack, int slot) {
        return bonetalismanLoadout.getMiracle(stack, slot);
    }

    // ── Use ───────────────────────────────────────────────────────────────────
    @Override
    public int m_8105_(ItemStack stack) {
        // Every stack gets the same use duration, whatever miracle is equipped.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level lvl, Player p, InteractionHand hand) {
        ItemStack s = p.m_21120_(hand);
        // While m_5551_'s cooldown is still running, the stack is returned through m_19100_
        // without being marked Active.
        if (p.m_36335_().m_41519_(this))
            return InteractionResultHolder.m_19100_(s);

        // The geo id is only assigned on a ServerLevel; the tick assigns it as well.
        if (lvl instanceof ServerLevel sl)
            GeoItem.getOrAssignId(s, sl);
        setCastAnim(s, resolveAnim(s));
        // Active together with the stored animation name is what the casting controller and the
        // renderer respond to.
        setActive(s, true);
        setCastAnim(s, resolveAnim(s));
        // Starting use with this hand is what allows m_5551_ or onStopUsing to run later.
        p.m_6672_(hand);
        return InteractionResultHolder.m_19096_(s);
    }

    @Override
    public void m_5551_(ItemStack stack, Level lvl, LivingEntity en, int charge) {
        // Non-player users return without touching the stack, so Active stays set until the tick
        // clears it.
        if (!(en instanceof Player p)) {
            return;
        }
        // Active is cleared before the f_46443_ check, so on both sides the flag drops and the
        // cast animation and texture swap stop.
        setActive(stack, false);
        if (lvl.f_46443_)
            return;

        int active = bonetalismanLoadout.getActiveSlot(stack);
        String id = bonetalismanLoadout.getMiracle(stack, active);

        // With an empty active slot the player gets a red message and no cooldown starts.
        if (id.isEmpty()) {
            p.m_213846_(Component.m_237113_("No miracle equipped.").m_130940_(ChatFormatting.RED));
            return;
        }

        MiracleBase m = MiracleHandler.getMiracle(id);
        // An id that MiracleHandler cannot find returns silently, also without a cooldown.
        if (m == null){
            return;
        }

        MiracleHandler.cast(id, p, lvl, stack, this);
        // The cooldown is set after casting from the miracle's own value; for example, a
        // non-LIVING miracle with a cooldown of 40 gets (int) 34.0 = 34.
        p.m_36335_().m_41524_(this, applyCooldown(m.getCooldown(), m.getType()));
    }

    @Override
    public void onStopUsing(ItemStack s, LivingEntity en, int cnt) {
        // This only clears the flags: nothing is cast and no cooldown starts.
        setActive(s, false);
    }

    // ── Tick ──────────────────────────────────────────────────────────────────
    @Override
    public void m_6883_(ItemStack s, Level lvl, Entity ent, int slot, boolean b) {
        // The cleanup runs only on a ServerLevel. An Active stack whose holder is not a
        // LivingEntity currently using this item loses its flags, so a stack switched away from
        // mid-use stops animating.
        if (lvl instanceof ServerLevel sl) {
            GeoItem.getOrAssignId(s, sl);
            if (isActive(s)) {
                boolean stillUsing = ent instanceof LivingEntity le &&
                        le.m_6117_() && le.m_21211_().m_41720_() == this;
                if (!stillUsing)
                    setActive(s, false);
            }
        }
    }

    // ── Equip anim ────────────────────────────────────────────────────────────
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack o, ItemStack n, boolean b) {
        // The re-equip animation plays when b is true or the item itself changes, not when only
        // tag entries such as Active or the loadout keys change.
        return b || o.m_41720_() != n.m_41720_();
    }

    @Override
    public boolean canContinueUsing(ItemStack o, ItemStack n) {
        // Use carries on across stack changes while the item stays the same, so the tag writes
        // made during use do not interrupt it.
        return o.m_41720_() == n.m_41720_();
    }

    // ── Use animation per miracle ─────────────────────────────────────────────
    @Override
    public net.minecraft.world.item.UseAnim m_6164_(ItemStack stack) {
        // Chooses the vanilla use animation from the active miracle. DISC and BLOCK both map to
        // BLOCK, and a miracle that cannot be found or an animation without a case gives NONE.
        int active = bonetalismanLoadout.getActiveSlot(stack);
        String id = bonetalismanLoadout.getMiracle(stack, active);
        MiracleBase m = MiracleHandler.getMiracle(id);
        if (m == null)
            return net.minecraft.world.item.UseAnim.NONE;
        return switch (m.getAnimation()) {
            case SPEAR -> net.minecraft.world.item.UseAnim.SPEAR;
            case DISC, BLOCK -> net.minecraft.world.item.UseAnim.BLOCK;
            case BOW -> net.minecraft.world.item.UseAnim.BOW;
            case CROSSBOW -> net.minecraft.world.item.UseAnim.CROSSBOW;
            default -> net.minecraft.world.item.UseAnim.NONE;
        };
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────
    @Override
    public void m_7373_(ItemStack s, @Nullable Level lvl,
            List<Component> tip, TooltipFlag flag) {
        super.m_7373_(s, lvl, tip, flag);
        // Always scans seven slots and skips the empty ones, whatever getMiracleSlot reports.
        List<String> miracles = bonetalismanLoadout.getAllEquipped(s, 7);
        tip.add(Component.m_237113_("Miracle slots: " + getMiracleSlot(s) + " + lord slot")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        if (miracles.isEmpty())
            tip.add(Component.m_237113_("No miracles equipped")
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        else {
            tip.add(Component.m_237113_("Equipped miracles:").m_130940_(ChatFormatting.GRAY));
            for (String mid : miracles)
                tip.add(Component.m_237113_("  - " + mid).m_130940_(ChatFormatting.GREEN));
        }
        // The enhancer is shown through its string form.
        tip.add(Component.m_237113_("Enhancer: " + getEnhancer()).m_130940_(ChatFormatting.DARK_GRAY));
    }

    // ── GeckoLib
    // ──────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar r) {
        // The idle controller loops IDLE with no condition.
        r.add(new AnimationController<>(this, "idle_controller", 0, state -> {
            state.getController().setAnimation(IDLE);
            return PlayState.CONTINUE;
        }));
        // This controller only plays while the rendered stack is Active and its stored name
        // matches one of the three cast animations; otherwise it returns STOP.
        r.add(new AnimationController<>(this, "casting_controller", 1, state -> {
            ItemStack s = state.getData(DataTickets.ITEMSTACK);
            if (s == null || !isActive(s))
                return PlayState.STOP;
            RawAnimation anim = switch (getCastAnim(s)) {
                case "casting_spear" -> CASTING_SPEAR;
                case "casting_corona" -> CASTING_CORONA;
                case "casting_arrow" -> CASTING_ARROW;
                default -> null;
            };
            if (anim == null)
                return PlayState.STOP;
            state.getController().setAnimation(anim);
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * The field initializer runs before the constructor body, so the cache exists before
     * registration.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> c) {
        c.accept(new IClientItemExtensions() {
            private bone_talisamnRenderer r;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is built on the first request and then reused by this extension.
                if (r == null)
                    r = new bone_talisamnRenderer();
                return r;
            }
        });
    }

    @Override
    public double getTick(Object o) {
        // Animation time comes from RenderUtils.getCurrentTick and ignores the object passed in.
        return RenderUtils.getCurrentTick();
    }
}
