/*
 * Defines a wither skeleton that installs SkeletonPyromancyGoal at priority 1, treats all wither
 * skeletons as allies and carries a synced stronger flag. The flag is rolled at spawn against
 * STRONGER_CHANCE and saved and restored under the IsStronger tag. The goal reads it to pick
 * larger spell variants, and setStronger also adds or removes the health and damage modifiers on
 * the server. Animation runs through GeckoLib, with a looping move controller and a cast
 * controller fired by startCastAnimation.
 */
package syvedor.syvedor.enemies.nethemon.wither_pyromancer;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A Wither Skeleton variant that adds the fire spells from
 * {@link SkeletonPyromancyGoal}:
 *
 *  - Orbital Flame: spawns a fire orb bound to the caster
 *  - Flame Nova: expanding fire rings that burn and knock back nearby entities
 *  - Nether Rain: fireballs fall from above onto the target area
 *  - Shotgun: a spread of fireballs aimed at the target
 *
 * 15% of spawns come out "stronger", with extra health and attack damage.
 */
public class WitherSkeletonPyromancer extends WitherSkeleton implements GeoEntity {
    public static final float STRONGER_CHANCE = 0.15F;

    /**
     * Synced boolean so both client and server see the stronger flag; m_8097_ registers it with a
     * default of false.
     */
    private static final EntityDataAccessor<Boolean> DATA_STRONGER = SynchedEntityData.m_135353_(
            WitherSkeletonPyromancer.class, EntityDataSerializers.f_135035_);

    /**
     * Fixed ids let setModifier find and remove exactly the modifiers it added earlier.
     */
    private static final UUID STRONGER_HEALTH_ID = UUID.fromString("3a9e7c14-52b8-4f6d-8a21-9c0d5e7b1f03");
    private static final UUID STRONGER_DAMAGE_ID = UUID.fromString("e5b2d8f0-17c3-4a96-b4e8-2f6a9d3c8e04");

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.wither_skeleton_pyromancer.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.wither_skeleton_pyromancer.walk");
    /**
     * Uses thenPlay rather than thenLoop, so the cast clip runs once per trigger.
     */
    private static final RawAnimation CAST = RawAnimation.begin().thenPlay("animation.wither_skeleton_pyromancer.cast");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public WitherSkeletonPyromancer(EntityType<? extends WitherSkeleton> type, Level level) {
        super(type, level);
        this.f_21364_ = 15; // more XP than a regular Wither Skeleton
    }

    public static AttributeSupplier.Builder m_32166_() {
        return AbstractSkeleton.m_32166_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.27D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Added after the inherited goals, at priority 1.
        this.f_21345_.m_25352_(1, new SkeletonPyromancyGoal(this));
    }

    /**
     * Treats every Wither Skeleton as an ally.
     */
    @Override
    public boolean m_7307_(Entity other) {
        if (other instanceof WitherSkeleton) {
            return true;
        }
        return super.m_7307_(other);
    }

    /**
     * Called by {@link SkeletonPyromancyGoal} when a windup begins; triggers
     * the one-shot "cast" animation from the server side.
     */
    public void startCastAnimation() {
        if (!this.m_9236_().f_46443_) {
            this.triggerAnim("cast", "cast");
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STRONGER, false);
    }

    public boolean isStronger() {
        return (Boolean) this.f_19804_.m_135370_(DATA_STRONGER);
    }

    /**
     * Updates the synced flag on either side but changes attributes only off the client. Both
     * spawn and load call it, so the modifiers always follow the flag.
     */
    public void setStronger(boolean stronger) {
        this.f_19804_.m_135381_(DATA_STRONGER, stronger);
        if (!this.m_9236_().f_46443_) {
            this.setModifier(Attributes.f_22276_, STRONGER_HEALTH_ID, "Stronger pyromancer health", 12.0D, stronger);
            this.setModifier(Attributes.f_22281_, STRONGER_DAMAGE_ID, "Stronger pyromancer damage", 2.0D, stronger);
        }
    }

    /**
     * Removes the modifier by id before anything else, so repeated calls never stack: calling
     * setStronger(true) twice still leaves one +12 health and one +2 damage modifier, and false
     * leaves none. A missing attribute instance makes the call do nothing.
     */
    private void setModifier(Attribute attr, UUID id, String name, double amount, boolean add) {
        AttributeInstance inst = this.m_21051_(attr);
        if (inst == null) {
            return;
        }
        inst.m_22120_(id);
        if (add) {
            inst.m_22125_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.ADDITION));
        }
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                 MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                 @Nullable CompoundTag tag) {
        spawnData = super.m_6518_(level, difficulty, reason, spawnData, tag);
        // Rolls once per spawn, and a roll below 0.15 makes the mob stronger. The m_21153_ call
        // comes after setStronger, so m_21233_ is read once the +12 modifier is in place.
        if (level.m_213780_().m_188501_() < STRONGER_CHANCE) {
            this.setStronger(true);
            this.m_21153_(this.m_21233_());
        }
        return spawnData;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IsStronger", this.isStronger());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Loading goes through setStronger, so the attribute modifiers match the saved flag.
        this.setStronger(tag.m_128471_("IsStronger"));
    }

    @Override
    protected ResourceLocation m_7582_() {
        return new ResourceLocation("syvedor", "entities/pyro_wither");
    }

    /**
     * The cast controller and its triggerable animation are both named "cast", matching the two
     * strings startCastAnimation passes to triggerAnim; renaming either breaks the trigger.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Walk loop while moving, idle loop otherwise.
        controllers.add(new AnimationController<>(this, "move", 5, state ->
                state.setAndContinue(state.isMoving() ? WALK : IDLE)));
        // The cast clip only plays when triggered via triggerAnim.
        controllers.add(new AnimationController<>(this, "cast", 0, state -> PlayState.STOP)
                .triggerableAnim("cast", CAST));
    }

    /**
     * Generic monster spawn rules, restricted to spawning on top of a few specific blocks.
     */
    public static boolean checkSpawnRules(EntityType<? extends WitherSkeletonPyromancer> type,
                                          ServerLevelAccessor level,
                                          MobSpawnType reason,
                                          BlockPos pos,
                                          RandomSource random) {
        // Each block check reads the block directly below pos, and the generic monster check must
        // pass as well.
        return Monster.m_219013_(type, level, reason, pos, random)
                && (level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50197_)
                || level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50198_)
                || level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50412_)
                || level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50199_));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
