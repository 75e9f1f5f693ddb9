/*
 * Defines a Solaris-faction GeckoLib mob built on vanilla goals: it floats, wanders while avoiding
 * water, looks at players and around, and picks targets while sparing Solaris allies. It
 * recognises allies in two ways: FactionEntity instances whose faction is SOLARIS, and players
 * whose tags include solaris_ally. Animation depends only on whether GeckoLib reports movement,
 * and several overrides here do nothing but call the superclass.
 */
package syvedor.syvedor.enemies.solaris;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.enemies.Faction;
import syvedor.syvedor.enemies.FactionEntity;

public class EntityTemplate extends FactionEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.template.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.template.walk");

    public EntityTemplate(EntityType<? extends EntityTemplate> type, Level level) {
        super(type, level);
        this.setFaction(Faction.SOLARIS);
    }

    // ── Synced data ───────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        super.m_8097_();
    }

    // ── Attributes ────────────────────────────────────────────────────────────

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from PathfinderMob's base builder, not Monster's; each value below overrides or
        // adds to it.
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_, 20.0)   // ❤ 10 hearts
                .m_22268_(Attributes.f_22279_, 0.25)    // slightly slow
                .m_22268_(Attributes.f_22281_,  3.0)    // weak melee
                .m_22268_(Attributes.f_22282_,  0.0)    // no attack knockback
                .m_22268_(Attributes.f_22284_,  0.0)    // no armour baseline
                .m_22268_(Attributes.f_22277_, 32.0)    // can see far
                .m_22268_(Attributes.f_22278_,   0.0);
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        super.m_8119_();
    }

    // ── Goals ─────────────────────────────────────────────────────────────────

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // Priority 1 — don't drown
        this.f_21345_.m_25352_(1, new FloatGoal(this));

        // Priority 5 — patrol / wander
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));

        // Priority 6 — look at players
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        // Priority 7: the mob glances around when nothing above it is running. The player-looking
        // goal at priority 6 takes precedence when both apply.
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Targeting — only target hostile factions, never Solaris allies
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            // A FactionEntity attacker is accepted only if its faction is not SOLARIS, and in that
            // case the superclass check is skipped entirely. For example, a NETHEMON FactionEntity
            // returns true directly and a SOLARIS one returns false. Any other entity, players
            // included, goes through the normal HurtByTargetGoal check.
            @Override
            public boolean m_26150_(LivingEntity target, TargetingConditions conditions) {
                if (target instanceof FactionEntity fe)
                    return !(fe.getFaction() == Faction.SOLARIS);
                return super.m_26150_(target, conditions);
            }
        });
        // Picks the nearest player, scanning with a random interval of 10 and requiring line of
        // sight but not a reachable path. Any player whose m_19880_ set contains solaris_ally is
        // skipped.
        this.f_21346_.m_25352_(2,
                new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                        p -> !p.m_19880_().contains("solaris_ally")));
        // Uses the same scan settings for monsters and excludes only Solaris FactionEntities. A
        // FactionEntity of any other faction, or a Monster that is not a FactionEntity, is a valid
        // target.
        this.f_21346_.m_25352_(3,
                new NearestAttackableTargetGoal<>(this, Monster.class, 10,
                        true, false, m -> !(m instanceof FactionEntity fe && fe.getFaction() == Faction.SOLARIS)));
    }

    // ── Melee attack ──────────────────────────────────────────────────────────

    @Override
    public boolean m_7327_(Entity target) {
        // Passes straight through to the superclass melee; unlike WitheringSoul, it adds no effect
        // on hit.
        return super.m_7327_(target);
    }

    // ── Sounds ────────────────────────────────────────────────────────────────

    protected SoundEvent m_7515_()                 { return SoundEvents.f_12598_; }
    protected SoundEvent m_7975_(DamageSource src) { return SoundEvents.f_12608_; }
    protected SoundEvent m_5592_()                 { return SoundEvents.f_12603_; }

    // ── Misc ──────────────────────────────────────────────────────────────────

    @Override public int m_213860_() { return 5; }

    // ── GeckoLib ──────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Both controllers run movementController with a 4-tick transition, so each picks WALK or
        // IDLE from movement and the combat controller plays no clip of its own.
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementController));
        controllers.add(new AnimationController<>(this, "combat",   4, this::movementController));
    }

    /**
     * It is generic over GeoAnimatable so the same method reference fits either controller. It
     * uses setAndContinue, so the chosen clip keeps playing.
     */
    private <T extends GeoAnimatable> PlayState movementController(AnimationState<T> state) {
        return state.setAndContinue(state.isMoving() ? WALK : IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
