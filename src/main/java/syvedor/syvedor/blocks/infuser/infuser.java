/*
 * Block that opens one of two infusion menus on right-click, depending on what the player holds,
 * and creates the infuserentity behind it. On the server, a talisman-tagged stack in either hand
 * takes priority over an INCENDIAR item. The chosen stack is stored on the block entity first.
 * Then the screen opens with that entity as menu provider, so the pending field must be set before
 * the entity is asked for a menu.
 */
package syvedor.syvedor.blocks.infuser;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

import syvedor.syvedor.registeries.ModTags;
import syvedor.syvedor.registeries.RegisteryItems_Blocks;

public class infuser extends BaseEntityBlock {

    public infuser(BlockBehaviour.Properties propeties){
        super(propeties);

    }
    //this is the interaction with the block (right-click)
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {

        if (!level.f_46443_) { // Server side only  — menus are server-authoritative
            // Each check looks at both the main hand and the off hand, so either hand can trigger
            // a menu.
            boolean hasPyromancyItem = player.m_21205_().m_150930_(RegisteryItems_Blocks.INCENDIAR.get())
                    || player.m_21206_().m_150930_(RegisteryItems_Blocks.INCENDIAR.get());
            boolean hasTalisman = player.m_21205_().m_204117_(ModTags.Items.TALISMANS)
                    || player.m_21206_().m_204117_(ModTags.Items.TALISMANS);
            // if player hold miracle item and right click on the infuser-> open MiracleMenu
            // record which item is being infused
            BlockEntity be = level.m_7702_(pos);
            // The talisman test comes first, so holding a talisman in one hand and an INCENDIAR in
            // the other always opens the talisman menu.
            if (hasTalisman && be instanceof infuserentity infuserEntity) {
                // The main hand is preferred: with INCENDIAR in the main hand and a talisman in
                // the off hand, the main-hand test fails and the off-hand talisman is used.
                ItemStack heldItem = player.m_21205_().m_204117_(ModTags.Items.TALISMANS)
                        ? player.m_21205_() : player.m_21206_();
                infuserEntity.setPendingTalisman(heldItem);
                // The lambda writes the same held stack into the buffer that travels with the
                // open-screen request.
                NetworkHooks.openScreen((ServerPlayer) player, infuserEntity,
                        buf -> buf.m_130055_(heldItem));
            } else if (hasPyromancyItem && be instanceof infuserentity infuserEntity) {
                // Pyromancy path — open InfuserPyromancyMenu and stamp the pending item
                ItemStack heldItem = player.m_21205_().m_150930_(RegisteryItems_Blocks.INCENDIAR.get())
                        ? player.m_21205_() : player.m_21206_();
                infuserEntity.setPendingPyromancyItem(heldItem);
                NetworkHooks.openScreen((ServerPlayer) player, infuserEntity,
                        buf -> buf.m_130055_(heldItem));
            }
        }
        // Returned unconditionally, so the click counts as handled on both sides even when no menu
        // opens.
        return InteractionResult.m_19078_(level.f_46443_);
    }
    //create the BlockEntity
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new infuserentity(pos, state);
    }


    //create infuser model on it
    @Override
    public RenderShape m_7514_(BlockState blockState) {
        return RenderShape.MODEL;

    }


}
