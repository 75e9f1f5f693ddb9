/*
 * Block entity that stores an optional owner UUID and saves and loads it in a CompoundTag under
 * the key OwnerUUID; a missing owner stays null.
 */
package syvedor.syvedor.other;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class VoidBlockEntity extends BlockEntity {
    private UUID ownerUUID;

    public VoidBlockEntity(BlockPos pos, BlockState state) {
        // The registered type is cast to the raw BlockEntityType the superclass constructor takes.
        super((BlockEntityType) RegisteryItems_Blocks.VOID_BLOCK_ENTITY.get(), pos, state);
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
        this.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // A null owner writes no key at all.
        if (ownerUUID != null) {
            tag.m_128362_("OwnerUUID", ownerUUID);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Without the key, the current owner is kept rather than cleared.
        if (tag.m_128403_("OwnerUUID")) {
            ownerUUID = tag.m_128342_("OwnerUUID");
        }
    }
}
