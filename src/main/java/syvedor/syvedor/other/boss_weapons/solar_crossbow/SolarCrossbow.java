/*
 * Defines a held weapon that fires a lightning spear every second tick while in use and treats the
 * stack's damage value as its magazine. Each shot raises damage by one, up to one below the
 * maximum, where isEmpty switches the hold handler to recharging. Recharging counts ticks under
 * RechargeTicks; at 40 it takes four arrows, resets damage to zero and ends the hold. A second
 * counter, ShotCount, removes one arrow every fifth shot. Non-player users and players whose
 * abilities set f_35937_ spend no arrows. GeckoLib loops one hold animation, drawn on the client
 * through SolarCrossbowModel.
 */
package syvedor.syvedor.other.boss_weapons.solar_crossbow;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.entities.projeciles.spear.lightning.uni_lighning_spear_projecile;
import syvedor.syvedor.registeries.Registery_Entities;

public class SolarCrossbow extends Item implements GeoItem {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation HOLD_ANIM = RawAnimation.begin().thenLoop("animation.solar_crossbow.idle");

    private static final int FIRE_INTERVAL_TICKS = 2;        // 2 ticks entre disparos
    private static final float SHOT_DAMAGE = 4.0F;           // daño por flecha
    private static final float SHOT_VELOCITY = 2.0F;         // velocidad de flecha
    private static final float SHOT_INACCURACY = 1.0F;       // 1 = cono ancho, 0 = preciso
    private static final int RECHARGE_TICKS_NEEDED = 40;     // 2 segundos
    /**
     * Counts consecutive empty hold ticks; it is removed when a recharge completes or fails, and
     * on any tick when the stack is not empty.
     */
    private static final String TAG_RECHARGE_TICKS = "RechargeTicks";
    private static final int ARROW_CONSUME_INTERVAL = 5;

    /**
     * Holds the shots since an arrow was last taken; the stored value stays between 0 and 4,
     * because reaching 5 stores 0.
     */
    private static final String TAG_SHOT_COUNT = "ShotCount";
    private static final int ARROWS_PER_RECHARGE = 4;

    public SolarCrossbow(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only calls m_6672_ with the hand; the shots and the recharge come from m_5929_, not from
        // here.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 100; // basta para varios ciclos de 2 ticks
    }

    /**
     * True from one below the maximum damage onward; for example, a maximum of 30 makes damage 29
     * count as empty.
     */
    private boolean isEmpty(ItemStack stack) {
        // Item "usable" hasta poder rellenarlo
        return stack.m_41773_() >= stack.m_41776_() - 1;
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        // Nothing below runs when m_5776_ is true, so shots, tags, damage and arrows are only
        // handled when it is false.
        if (level.m_5776_()) return;

        if (isEmpty(stack)) {
            tickRecharge(entity, stack);
            return;
        } else {
            // Clearing here means an interrupted recharge restarts from zero the next time the
            // stack is empty.
            clearRecharge(stack); // por si quedó un contador por interrupciones
        }

        // For example, remaining 98 gives elapsed 2 and fires, while 97 gives 3 and skips; elapsed
        // 0 never fires.
        int elapsed = m_8105_(stack) - remainingUseDuration;
        if (elapsed > 0 && elapsed % FIRE_INTERVAL_TICKS == 0) {
            spawnShot(level, entity, stack);
        }
    }

    private void tickRecharge(LivingEntity entity, ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        // For example, a stored 39 becomes 40 and triggers the reload attempt; below 40 the new
        // count is written back.
        int t = tag.m_128451_(TAG_RECHARGE_TICKS) + 1;
        if (t >= RECHARGE_TICKS_NEEDED) {
            // Consumir 4 flechas al completar el gesto
            if (!consumeArrows(entity, ARROWS_PER_RECHARGE)) {
                // Si no hay flechas, no recargar: se cancela.
                entity.m_5810_();
                tag.m_128473_(TAG_RECHARGE_TICKS);
                return;
            }
            // Damage 0 refills the magazine, and the counter is removed before m_5810_ ends the
            // hold, so the next empty hold starts from zero.
            stack.m_41721_(0);
            tag.m_128473_(TAG_RECHARGE_TICKS);
            entity.m_5810_(); // termina el hold limpio
        } else {
            tag.m_128405_(TAG_RECHARGE_TICKS, t);
        }
    }

    private boolean consumeArrows(LivingEntity entity, int amount) {
        if (!(entity instanceof Player player)) {
            return true; // si no hay jugador (ej. dispensador), no consumimos
        }
        if (player.m_150110_().f_35937_) {
            return true; // modo creativo: no consumimos
        }
        Inventory inv = player.m_150109_();

        // 1) Verificar disponibilidad total de flechas
        int available = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() instanceof ArrowItem) {
                available += s.m_41613_();
            }
        }
        if (available < amount) {
            return false; // no puede recargar
        }

        // 2) Consumir exactamente 'amount' flechas
        int left = amount;
        // Takes from slots in index order; for example, slots holding 3 and 5 arrows with an
        // amount of 4 lose 3 and 1.
        for (int i = 0; i < inv.m_6643_() && left > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() instanceof ArrowItem) {
                int take = Math.min(left, s.m_41613_());
                s.m_41774_(take);
                left -= take;
            }
        }
        return true;
    }


    private void clearRecharge(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_().m_128441_(TAG_RECHARGE_TICKS)) {
            stack.m_41783_().m_128473_(TAG_RECHARGE_TICKS);
        }
    }

    private void spawnShot(Level level, LivingEntity shooter, ItemStack stack) {
        uni_lighning_spear_projecile spear = new uni_lighning_spear_projecile(Registery_Entities.LIGHTNING_SPEAR_PROJECTILE.get(), level);
        spear.m_5602_(shooter);
        spear.setDamage(SHOT_DAMAGE);

        spear.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());

        Vec3 look = shooter.m_20154_();
        // The direction is the shooter's look vector, with SHOT_VELOCITY as the speed and
        // SHOT_INACCURACY as the spread.
        spear.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, SHOT_VELOCITY, SHOT_INACCURACY);

        level.m_7967_(spear);
        level.m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(),
                SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F, 1.0F);

        // Capped at one below m_41776_, so shooting never raises damage to the maximum; at the cap
        // isEmpty turns true and the next tick recharges instead of firing.
        int newDamage = Math.min(stack.m_41773_() + 1, stack.m_41776_() - 1);
        stack.m_41721_(newDamage);

        // Contar disparo y consumir 1 flecha cada N disparos
        handleShotCount(shooter, stack);
    }

    private void handleShotCount(LivingEntity shooter, ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        int count = tag.m_128451_(TAG_SHOT_COUNT) + 1;

        // For example, the stored counts run 1, 2, 3, 4, and the fifth shot resets the count to 0
        // and takes one arrow.
        if (count >= ARROW_CONSUME_INTERVAL) {
            count = 0;
            consumeOneArrow(shooter);
        }

        tag.m_128405_(TAG_SHOT_COUNT, count);
    }

    private void consumeOneArrow(LivingEntity shooter) {
        if (!(shooter instanceof Player player)) return; // sin flechas en mobs
        if (player.m_150110_().f_35937_) return;    // creativo: no requiere

        Inventory inv = player.m_150109_();
        // Takes one arrow from the first arrow slot found; with none left, the shot has already
        // been spawned and nothing is taken.
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (!s.m_41619_() && s.m_41720_() instanceof ArrowItem) {
                s.m_41774_(1);
                return;
            }
        }
    }


    // ================= GeckoLib =================
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "hold_controller" with a transition length of 0 asks holdPredicate
        // for its animation on each update.
        controllers.add(new AnimationController<>(this, "hold_controller", 0, this::holdPredicate));
    }

    private PlayState holdPredicate(AnimationState<SolarCrossbow> state) {
        // Animación única en loop
        state.getController().setAnimation(HOLD_ANIM);
        return PlayState.CONTINUE;
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            consumer.accept(new net.minecraftforge.client.extensions.common.IClientItemExtensions() {
                private GeoItemRenderer<SolarCrossbow> renderer;
                @Override
                public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    if (renderer == null) renderer = new GeoItemRenderer<>(new SolarCrossbowModel());
                    return renderer;
                }
            });
        });
    }
}
