/*
 * Block entity for the concentrated souls block that drives its GeckoLib animation. A single
 * controller calls predicate whenever GeckoLib evaluates it. predicate reads
 * ConcentratedSouls.FORMED from m_58900_() and picks one of two looping idle animations, so the
 * visible animation follows that property.
 */
package syvedor.syvedor.blocks.concentrated_souls;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class ConcentratedSoulsEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Both animations loop, so the controller never reaches a stopped state. The names must match
     * entries in the animation file that the model loads.
     */
    private static final RawAnimation NOT_FORMED_ANIM =
            RawAnimation.begin().thenLoop("animation.concentrated_souls.idle");
    private static final RawAnimation FORMED_ANIM =
            RawAnimation.begin().thenLoop("animation.concentrated_souls.formed_idle");

    /**
     * Holds this instance's animation state; GeckoLib fetches it through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ConcentratedSoulsEntity(BlockPos pos, BlockState state) {
        super(RegisteryItems_Blocks.CONCENTRATED_SOULS_ENTITY.get(), pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is the transition length in ticks, so a change of FORMED blends over 5 ticks
        // instead of snapping.
        controllers.add(new AnimationController<>(this, "main_controller", 5, this::predicate));
    }

    private PlayState predicate(AnimationState<ConcentratedSoulsEntity> state) {
        // setAndContinue keeps the controller running, so when FORMED flips, the next evaluation
        // swaps the animation.
        boolean formed = m_58900_().m_61143_(ConcentratedSouls.FORMED);
        return state.setAndContinue(formed ? FORMED_ANIM : NOT_FORMED_ANIM);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
