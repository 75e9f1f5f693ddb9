/*
 * A Solaris-faction enemy animated through GeckoLib. The constructor tags it with Faction.SOLARIS,
 * and m_8099_ registers its goals with PriestGoal in slot 1. Two animation controllers split the
 * work. The "movement" controller chooses WALK or IDLE every frame. The "cast" controller returns
 * STOP on its own and plays only animations fired by name, which PriestGoal does through
 * triggerAnim("cast", ANIM_CAST_DISK or ANIM_CAST_SUPPORT) when a windup starts.
 */
package syvedor.syvedor.enemies.solaris.magician;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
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

public class Priest extends FactionEntity implements GeoEntity {

    /**
     * One GeckoLib instance cache per entity, created from this object and handed back by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final RawAnimation IDLE =
            RawAnimation.begin().thenLoop("animation.priest.idle");

    private static final RawAnimation WALK =
            RawAnimation.begin().thenLoop("animation.priest.walk");

    /**
     * The cast animations use thenPlay rather than thenLoop, so each trigger plays the clip once
     * instead of looping it.
     */
    private static final RawAnimation CAST_DISK =
            RawAnimation.begin().thenPlay("animation.priest.cast_disk");

    private static final RawAnimation CAST_SUPPORT =
            RawAnimation.begin().thenPlay("animation.priest.cast_support");

    /**
     * These keys join triggerableAnim in registerControllers to the triggerAnim calls in
     * PriestGoal, so renaming one side stops the matching cast animation from playing.
     */
    public static final String ANIM_CAST_DISK = "cast_disk";
    public static final String ANIM_CAST_SUPPORT = "cast_support";

    public Priest(EntityType<? extends Priest> type, Level level) {
        super(type, level);
        setFaction(Faction.SOLARIS);
    }

    @Override
    protected ResourceLocation m_7582_() {
        return new ResourceLocation("syvedor", "entities/priest");
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        this.f_21345_.m_25352_(0, new FloatGoal(this));

        // Arguments in constructor order: speedModifier 1.0, retreatDistance 6.0, castRange 14.0,
        // assistRange 10.0, castCooldownTicks 60, stillAttackingWindowTicks 100.
        this.f_21345_.m_25352_(1, new PriestGoal(
                this,
                1.0,
                6.0,
                14.0,
                10.0,
                60,
                100
        ));

        this.f_21345_.m_25352_(2, new RandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

        // The only goal added to f_21346_ here; PriestGoal reads its target through m_5448_.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    /**
     * Builds on PathfinderMob.m_21183_() and overrides seven attributes. The calls are chained, so
     * a later value for the same attribute would replace an earlier one.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21183_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.5D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22282_, 0.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.2D);
    }

    @Override
    public int m_213860_() {
        return 15;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 4 is the transition length in ticks used when switching between WALK and IDLE.
        controllers.add(new AnimationController<>(this, "movement", 4, this::movementController));

        // Cast animations only play when triggered by the goal
        AnimationController<Priest> castCtrl = new AnimationController<>(
                this,
                "cast",
                2,
                state -> PlayState.STOP
        );

        // Registering under the public keys is what allows triggerAnim to find these clips, since
        // the controller's own handler always returns STOP.
        castCtrl.triggerableAnim(ANIM_CAST_DISK, CAST_DISK);
        castCtrl.triggerableAnim(ANIM_CAST_SUPPORT, CAST_SUPPORT);

        controllers.add(castCtrl);
    }

    private <T extends GeoAnimatable> PlayState movementController(AnimationState<T> state) {
        // Chooses WALK whenever the animation state reports movement and IDLE otherwise;
        // setAndContinue keeps the controller running.
        return state.setAndContinue(state.isMoving() ? WALK : IDLE);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
