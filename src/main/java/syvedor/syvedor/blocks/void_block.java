/*
 * A block with an integer generation state from 0 to 60 that living entities treat as scaffolding.
 */
package syvedor.syvedor.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class void_block extends Block {
    // 공백 블록의 생성 단계 (0 ~ 60).
    public static final IntegerProperty GENERATION = IntegerProperty.m_61631_("generation", 0, 60);
    public void_block(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start at generation 0. The property is already registered because the
        // superclass constructor builds the state definition through the override below.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(GENERATION, 0));

    }

    // 공백 블록을 비계처럼 디딤판으로 사용할 수 있게 함.
    @Override
    public boolean isScaffolding(BlockState state, LevelReader level, BlockPos pos, LivingEntity entity) {
        // Returns true for every state, position and entity, so the generation value does not
        // affect this behaviour.
        return true;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(GENERATION);
    }
}
