package syvedor.syvedor.blocks.altars.fire_gateway;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.joml.Matrix4f;

import syvedor.syvedor.clients.FireRenderTypes;

/**
 * Culling-aware fire "cage": a flame face is emitted ONLY on each face of an
 * actual gateway block that is exposed to air (not touching another gateway).
 * Two stacked gateways therefore show an envelope with no internal walls, and a
 * roof cap closes the top if nothing is above.
 *
 * Each vertex carries the block's world offset (mod 128) in its colour channel.
 */
public class FireTornadoGatewayRenderer implements BlockEntityRenderer<FireTornadoGatewayBlockEntity> {

    public FireTornadoGatewayRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(FireTornadoGatewayBlockEntity be, float partialTicks, PoseStack pose,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Level level = be.m_58904_();
        BlockPos pos = be.m_58899_();
        Block self = be.m_58900_().m_60734_();

        // & 127 keeps the low 7 bits, giving a value from 0 to 127 even for negative coordinates.
        // For example, x = -1 gives 127 and x = 130 gives 2.
        int ox = pos.m_123341_() & 127, oy = pos.m_123342_() & 127, oz = pos.m_123343_() & 127;

        VertexConsumer vc = buffer.m_6299_(FireRenderTypes.fireStorm());
        Matrix4f m = pose.m_85850_().m_252922_();

        // Each check pairs one neighbour with the quad on that side. Corners are in local units
        // from 0 to 1.
        if (open(level, pos.m_7495_(), self))
            quad(vc, m, ox, oy, oz,  0,0,0,  1,0,0,  1,0,1,  0,0,1);
        if (open(level, pos.m_7494_(), self))
            quad(vc, m, ox, oy, oz,  0,1,0,  0,1,1,  1,1,1,  1,1,0);
        if (open(level, pos.m_122012_(), self))
            quad(vc, m, ox, oy, oz,  0,0,0,  0,1,0,  1,1,0,  1,0,0);
        if (open(level, pos.m_122019_(), self))
            quad(vc, m, ox, oy, oz,  0,0,1,  1,0,1,  1,1,1,  0,1,1);
        if (open(level, pos.m_122024_(), self))
            quad(vc, m, ox, oy, oz,  0,0,0,  0,0,1,  0,1,1,  0,1,0);
        if (open(level, pos.m_122029_(), self))
            quad(vc, m, ox, oy, oz,  1,0,0,  1,1,0,  1,1,1,  1,0,1);
    }

    /** A face is drawn only when that neighbour is NOT the same gateway block
     *  (i.e. it is the outside). The neighbour block IS the culling signal: two
     *  stacked gateways touch on their shared face so those faces are culled. */
    private static boolean open(Level level, BlockPos n, Block self) {
        // With no level, every face is drawn. Only the Block is compared, so any block of the same
        // type culls the face, whatever its state.
        return level == null || level.m_8055_(n).m_60734_() != self;
    }

    private static void quad(VertexConsumer vc, Matrix4f m,
                             int ox, int oy, int oz,
                             int x1, int y1, int z1, int x2, int y2, int z2,
                             int x3, int y3, int z3, int x4, int y4, int z4) {
        v(vc, m, ox, oy, oz, x1, y1, z1);
        v(vc, m, ox, oy, oz, x2, y2, z2);
        v(vc, m, ox, oy, oz, x3, y3, z3);
        v(vc, m, ox, oy, oz, x4, y4, z4);
    }

    private static void v(VertexConsumer vc, Matrix4f m, int ox, int oy, int oz, int x, int y, int z) {
        // Colour components reach at most 128 (127 + 1), inside 0 to 255. Alpha is always 255.
        vc.m_252986_(m, x, y, z).m_6122_(ox + x, oy + y, oz + z, 255).m_5752_();
    }
}
