/*
 * Gameplay hooks that tie mod effects to vanilla death, damage and tick events. Every ServerPlayer
 * death goes to Escape_Death first. If the player has DENIAL, the death is then cancelled and
 * turned into survival at one health. Death clones are handed to Escape_Death for the respawn
 * side. Three LivingHurtEvent listeners read effect amplifiers to scale explosions, lightning,
 * damage splits, ignition and bonus damage, or to cancel hits under Void Embrace. A tick listener
 * clears Soul Burn in water. Nothing is stored between calls: everything is read from the entities
 * and the event each time.
 */
package syvedor.syvedor.eventsandhandler;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import syvedor.syvedor.miracles.castable.Escape_Death;
import syvedor.syvedor.registeries.Effect_Registery;

@Mod.EventBusSubscriber(modid = "syvedor")
public class EventHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only ServerPlayer deaths are handled here; other entities and client-side players die
        // normally.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // --- FIRST: Escape Death logic ---
        Escape_Death.onPlayerDeath(player, player.m_9236_());

        // --- THEN: Denial cancellation ---
        if (!player.m_21023_(Effect_Registery.DENIAL.get())) return;

        // Escape_Death has already run for this death even when Denial cancels it here. Cancelling
        // the event is what keeps the player alive; the health, effect and sound steps below only
        // run on this cancelled path.
        event.setCanceled(true);

        // Survive at one health, clear all effects and grant recovery effects
        player.m_21153_(1.0F);
        // Runs before the three m_7292_ calls so the clear cannot remove the effects they add.
        player.m_21219_();
        // Durations are in ticks: 900 is 45 seconds at amplifier 1, and the next two are 100 and
        // 120 ticks (5 and 6 seconds) at amplifier 0.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 120, 0));

        player.m_9236_().m_6263_(
                null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12513_,
                SoundSource.PLAYERS,
                1.0F, 1.0F
        );
    }


    /** Hands death clones over to Escape Death */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
            // Only clones made by a death are passed on; any other clone is ignored by this
            // listener.
            if (event.isWasDeath()) {
                // Original player is already dead
                Player oldPlayer = event.getOriginal();
                Player newPlayer = event.getEntity();
                Escape_Death.onPlayerRespawn(oldPlayer, newPlayer);
            }
        }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        Level level = victim.m_9236_();
        // Client-side hurt events return early, so the explosion and the effect removal happen
        // only on the server.
        if (level.m_5776_()) return;

        if (victim instanceof Player player && player.m_21023_(Effect_Registery.KARMIC_JUSTICE.get())) {
            int amplifier = player.m_21124_(Effect_Registery.KARMIC_JUSTICE.get()).m_19564_();
            // Size grows by one per amplifier level: amplifier 0 gives 2.0 and amplifier 2 gives
            // 4.0.
            float explosionSize = 2.0f + (amplifier * 1.0f);
            boolean causesFire = false; // set true if you want some fire

            // The player is passed as the explosion's source entity. The hurt event is neither
            // cancelled nor changed, so the triggering hit still lands as well.
            level.m_255391_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    explosionSize, causesFire, Level.ExplosionInteraction.MOB);

            // Remove the effect after it consumes one hit
            player.m_21195_(Effect_Registery.KARMIC_JUSTICE.get());
        }
    }

    @SubscribeEvent
       public static void onMeleeHit(LivingHurtEvent event) {
        // Only sources whose m_7639_ entity is a LivingEntity count here. All four blade procs
        // below treat that entity as the attacker.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (event.getSource().m_7639_() == null) return;
        if (event.getSource().m_269014_()) return;

        Level level = attacker.m_9236_();
        // Client-side events return early, so the random roll, the spawned bolt and the extra
        // damage calls happen only on the server.
        if (level.m_5776_()) return;

        // --- Lightning Blade Proc ---
        if (attacker.m_21023_(Effect_Registery.LIGHTNING_BLADE.get())) {
            int amplifier = attacker.m_21124_(Effect_Registery.LIGHTNING_BLADE.get()).m_19564_();
            // Chance grows by 0.15 per level and is compared against level.f_46441_.m_188501_():
            // amplifier 0 gives 0.35 and amplifier 2 gives 0.65.
            float procChance = 0.35f + (amplifier * 0.15f);

            if (level.f_46441_.m_188501_() < procChance) {
                LivingEntity target = event.getEntity();

                LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                // m_20615_ can return null; in that case neither the bolt nor the area damage
                // happens for this hit.
                if (bolt != null) {
                    bolt.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                    bolt.m_20874_(true);
                    level.m_7967_(bolt);

                    // AOE damage around the target
                    double radius = 2.0 + (amplifier * 0.5);
                    float aoeDamage = 5.0f;

                    // A cube of side 2 × radius pre-selects entities, and the filter below trims
                    // it to a sphere by squared distance. For example, amplifier 2 gives radius
                    // 3.0, a 6-block cube and a limit of 9.0 on m_20280_.
                    AABB area = new AABB(
                            target.m_20185_() - radius, target.m_20186_() - radius, target.m_20189_() - radius,
                            target.m_20185_() + radius, target.m_20186_() + radius, target.m_20189_() + radius
                    );

                    // Only the attacker is excluded, so the struck target is in the list and takes
                    // this area hit on top of the hit this event carries.
                    List<LivingEntity> nearby = level.m_6443_(
                            LivingEntity.class,
                            area,
                            e -> e != attacker && e.m_6084_() && e.m_20280_(target) <= radius * radius
                    );

                    for (LivingEntity nearbyEntity : nearby) {
                        // Both fields are zeroed before each m_6469_ call, so every listed entity
                        // is hit with them cleared, whatever hit came just before.
                        nearbyEntity.f_20917_ = 0;
                        nearbyEntity.f_19802_ = 0;
                        nearbyEntity.m_6469_(level.m_269111_().m_269548_(), aoeDamage);
                        nearbyEntity.m_20254_(4);
                    }
                }
            }
        }

        // --- Void Blade Proc ---
        if (attacker.m_21023_(Effect_Registery.VOID_BLADE.get())) {
            int amplifier = attacker.m_21124_(Effect_Registery.VOID_BLADE.get()).m_19564_();
            // The converted share is 25% per level. With amount 8 at amplifier 0, 2 goes to the
            // void call and 6 to the normal call. At amplifier 3 the rate is 1.0, remainingDamage
            // is 0, and only the void call runs.
            float conversionRate = 0.25f * (amplifier + 1);

            float amount = event.getAmount();
            LivingEntity target = event.getEntity();

            float convertedDamage = amount * conversionRate;
            float remainingDamage = amount - convertedDamage;

            // The original hit is replaced by the two m_6469_ calls below. Because the amount was
            // already read, Fire and Soul Fire bonuses added later to this cancelled event do not
            // reach the target, though their ignition and Soul Burn still apply. The LOW-priority
            // Swaxe listener is not invoked for this cancelled event.
            event.setCanceled(true); // Cancel the vanilla hit
            // Keep the attacker recorded as the last attacker so the kill is still credited to them
            target.m_6703_(attacker);
            if (attacker instanceof Player playerAttacker) {
                target.m_6598_(playerAttacker);
            }
            target.f_19802_ = 0;
            target.f_20917_ = 0;

            // Apply normal damage portion via standard LivingEntity#hurt
            if (remainingDamage > 0) {
                target.m_6469_(target.m_269291_().m_269264_(), remainingDamage);
            }

            // Zeroed again because the normal-damage call may have changed them, so the void call
            // starts from the same cleared state as the first call.
            target.f_20917_ = 0;
            target.f_19802_ = 0;

            // Apply void portion
            if (convertedDamage > 0) {
                target.m_6469_(target.m_269291_().m_287172_(), convertedDamage);
            }
        }

        // --- Fire Blade Proc ---
        if (attacker.m_21023_(Effect_Registery.FIRE_BLADE.get())) {
            int amplifier = attacker.m_21124_(Effect_Registery.FIRE_BLADE.get()).m_19564_();
            LivingEntity target = event.getEntity();
            if (target != attacker) { // Prevent self-hit loop
                // With amplifier 1 the target gets m_20254_(8) and the hit grows by 3.0, for
                // example from 6.0 to 9.0.
                target.m_20254_(4 + (amplifier * 4)); // 4 seconds + 4s per level
                event.setAmount(event.getAmount() + 1.5f + (amplifier * 1.5f)); // base + per-level bonus
            }
        }

        // --- Soul Fire Blade Proc ---
        if (attacker.m_21023_(Effect_Registery.SOUL_FIRE_BLADE.get())) {
            int amplifier = attacker.m_21124_(Effect_Registery.SOUL_FIRE_BLADE.get()).m_19564_();
            LivingEntity target = event.getEntity();
            if (target != attacker) {
                // The duration is in ticks, not seconds: amplifier 1 gives 20 × 8 = 160. Soul Burn
                // takes the blade's amplifier, and the attacker is passed as the effect's source.
                int duration = 20 * (4 + amplifier * 4); // 4s base + 4s per level
                target.m_147207_(new MobEffectInstance(Effect_Registery.SOUL_BURN.get(), duration, amplifier), attacker);

                // Amplifier 2 adds 6.0. If Fire Blade is also active, both bonuses stack, with
                // Fire Blade's added first.
                event.setAmount(event.getAmount() + 2.0f + (amplifier * 2.0f));
            }
        }
    }

    /** Void Embrace blocks all damage except void and generic kill damage */
    @SubscribeEvent
    public static void onVoidEmbraceDamage(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        Level level = victim.m_9236_();
        if (level.m_5776_()) return;

        // Only players are affected, and only server-side after the check above.
        if (!(victim instanceof Player player)) return;
        if (!player.m_21023_(Effect_Registery.VOID_EMBRACE.get())) return;

        DamageSource source = event.getSource();
        boolean isVoid = source.m_276093_(DamageTypes.f_268724_);
        boolean isGenericKill = source.m_276093_(DamageTypes.f_286979_);

        // Cancelling drops the hit outright, so no other damage source reaches the player while
        // the effect lasts.
        if (!isVoid && !isGenericKill) {
            event.setCanceled(true);
        }
    }

    /** Every 10 ticks, Soul Burn is put out by water */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        // f_19797_ must be a multiple of 10 (0, 10, 20 and so on), so an entity in water may keep
        // Soul Burn for up to 9 more ticks.
        if (entity.f_19797_ % 10 != 0) return;

        if (entity.m_21023_(Effect_Registery.SOUL_BURN.get()) && entity.m_20071_()) {
            entity.m_21195_(Effect_Registery.SOUL_BURN.get());
            // The sound plays only when Soul Burn was actually removed on this check.
            entity.m_9236_().m_5594_(null, entity.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.7F, 1.0F);
        }
    }
}
