/*
 * Makes a GeckoLib-animated sword whose m_7203_ override flips a BurstMode flag in the stack's
 * tag, and whose m_7579_ override fires a fan of lightning_mark projectiles from the holder while
 * that flag is set on a server level. The flag is the state shared with rendering:
 * SolarSwordRenderer reads it before each render and passes it to SolarSwordModel, which shows or
 * hides an energy bone. Animation is one always-looping idle clip, and the client renderer is
 * built lazily once per extension object.
 */
package syvedor.syvedor.other.boss_weapons.solar_sword;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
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

import syvedor.syvedor.entities.projeciles.lightning_mark;
import syvedor.syvedor.registeries.Registery_Entities;

public class SolarSword extends SwordItem implements GeoItem {

    /**
     * One cache per item instance, handed back by getAnimatableInstanceCache so GeckoLib can keep
     * this item's animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // --- Attributs ---
    private static final float ATTACK_DAMAGE = 10.0f;
    /**
     * Passed straight to SwordItem, while ATTACK_DAMAGE above is cast to int in the constructor,
     * so 10.0f becomes 10 and any fractional part would be dropped.
     */
    private static final float ATTACK_SPEED = -2.4f;

    // --- Rafale d'épée (Sword Burst) ---
    private static final float SWORD_BURST_FAN_SPREAD_DEGREES = 60.0f;
    /**
     * Must be at least 2: the fan step divides by SWORD_BURST_COUNT - 1, so a count of 1 gives
     * 60/0 = Infinity, then 0 × Infinity = NaN as the angle.
     */
    private static final int SWORD_BURST_COUNT = 5;
    /**
     * Multiplies the direction vector to give each projectile's velocity.
     */
    private static final float SWORD_BURST_SPEED = 2.0f;
    /**
     * Fixed tilt below horizontal: its cosine scales the horizontal part of every direction and
     * its negated sine becomes the Y component.
     */
    private static final float SWORD_BURST_DOWNWARD_DEGREES = 10.0f;

    public SolarSword(Tier pTier, Item.Properties pProperties) {
        // The float damage constant is truncated to int here because the SwordItem constructor
        // takes an int.
        super(pTier, (int) ATTACK_DAMAGE, ATTACK_SPEED, pProperties);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Zero-tick transition time; the predicate is called by this controller on each animation
        // update.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    /**
     * Sets the same looping idle clip on every call and never stops, so the item has no other
     * animation state.
     */
    private PlayState predicate(AnimationState<SolarSword> state) {
        // Boucler l'animation "idle"
        state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // --- Mécanisme de Mode : Rafale ---

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pHand) {
        ItemStack itemInHand = pPlayer.m_21120_(pHand);
        CompoundTag tag = itemInHand.m_41784_();

        // Cycle booléen : activé / désactivé
        boolean isBursting = tag.m_128471_("BurstMode");
        // The toggle is not gated by side, so it runs wherever m_7203_ runs, unlike the sound
        // below.
        tag.m_128379_("BurstMode", !isBursting);

        // The sound is played only where pLevel.f_46443_ is false.
        if (!pLevel.f_46443_) {
            pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(),
                    SoundEvents.f_12090_, SoundSource.PLAYERS,
                    0.5f, 1.0f);
        }
        // m_19092_ receives f_46443_ as its flag, so the returned result differs between the two
        // sides.
        return InteractionResultHolder.m_19092_(itemInHand, pLevel.f_46443_);
    }

    @Override
    public boolean m_7579_(ItemStack pStack, LivingEntity pTarget, LivingEntity pAttacker) {
        CompoundTag tag = pStack.m_41784_();
        boolean isBursting = tag.m_128471_("BurstMode");

        // Passif : Rafale d'épée
        if (isBursting && pAttacker.m_9236_() instanceof ServerLevel level) {
            fireSwordBurst(level, pAttacker);
        }

        return super.m_7579_(pStack, pTarget, pAttacker);
    }

    /**
     * Lance une rafale de projectiles en éventail dans le sens du regard de l'entité,
     * inclinée vers le bas.
     *
     * @param pLevel L'instance du monde serveur.
     * @param pPlayer L'entité qui utilise la capacité.
     */
    private void fireSwordBurst(ServerLevel pLevel, LivingEntity pPlayer) {
        // Every projectile starts from the holder's position raised by 0.6 × m_20206_().
        Vec3 swordPos = pPlayer.m_20182_().m_82520_(0, pPlayer.m_20206_() * 0.6, 0);

        // Direction du regard de l'entité.
        Vec3 playerForward = pPlayer.m_20154_();

        // Facteurs d'inclinaison fixe vers le bas.
        double cos10_deg = Math.cos(Math.toRadians(SWORD_BURST_DOWNWARD_DEGREES));
        // Computed once for the whole burst; for 10° these are about 0.985 and 0.174.
        double sin10_deg = Math.sin(Math.toRadians(SWORD_BURST_DOWNWARD_DEGREES));

        for (int i = 0; i < SWORD_BURST_COUNT; i++) {
            // 1. Calculer le décalage angulaire dans le plan horizontal.
            float angleInDegrees = (i - (SWORD_BURST_COUNT - 1) / 2.0f) * (SWORD_BURST_FAN_SPREAD_DEGREES / (SWORD_BURST_COUNT - 1));
            double angleInRadians = Math.toRadians(angleInDegrees);

            // 2. Appliquer une rotation autour de l'axe Y pour obtenir la direction horizontale.
            double cosAngle = Math.cos(angleInRadians);
            double sinAngle = Math.sin(angleInRadians);

            // Rotates the look vector's X and Z about the Y axis by the offset and drops its Y, so
            // the result keeps the length of the look vector's horizontal part, which shrinks as
            // the look tilts up or down while the downward component below stays fixed.
            Vec3 directionAfterYRotation = new Vec3(
                    playerForward.f_82479_ * cosAngle - playerForward.f_82481_ * sinAngle,
                    0,
                    playerForward.f_82479_ * sinAngle + playerForward.f_82481_ * cosAngle
            );

            // 3. Appliquer l'inclinaison sur le vecteur de direction horizontal.
            Vec3 finalDirection = new Vec3(
                    directionAfterYRotation.f_82479_ * cos10_deg,
                    -sin10_deg, // La composante Y (vers le bas) est fixe
                    directionAfterYRotation.f_82481_ * cos10_deg
            );

            // A new projectile is built on each pass, given the holder through m_5602_ and a
            // lightning chance of 1.0.
            lightning_mark projectile = new lightning_mark(Registery_Entities.LIGHTNING_MARK.get(), pLevel);
            projectile.m_5602_(pPlayer);
            projectile.setLightningChance(1.0f);
            // All projectiles get the same swordPos coordinates; only their velocities differ.
            projectile.m_6027_(swordPos.f_82479_, swordPos.f_82480_, swordPos.f_82481_);
            // With a level look straight along +Z, the centre projectile gets roughly (0, -0.174,
            // 0.985) × 2 = (0, -0.35, 1.97).
            projectile.m_20334_(finalDirection.f_82479_ * SWORD_BURST_SPEED, finalDirection.f_82480_ * SWORD_BURST_SPEED,
                    finalDirection.f_82481_ * SWORD_BURST_SPEED);

            pLevel.m_7967_(projectile);
        }
    }

    // --- Rendu Client GeckoLib ---
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The extension is registered only on the client dist; elsewhere the inner supplier never
        // runs.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            consumer.accept(new IClientItemExtensions() {
                private GeoItemRenderer<SolarSword> renderer = null;

                @Override
                public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                    // Built on first request and then reused by this extension object.
                    if (this.renderer == null) {
                        this.renderer = new SolarSwordRenderer();
                    }
                    return this.renderer;
                }
            });
        });
    }
}
