package syvedor.syvedor.blocks.concentrated_souls;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class ConcentratedSoulsRenderer extends GeoBlockRenderer<ConcentratedSoulsEntity> {

    /**
     * The context is not used. Each renderer builds its own ConcentratedSoulsModel.
     */
    public ConcentratedSoulsRenderer(BlockEntityRendererProvider.Context context) {
        super(new ConcentratedSoulsModel());
    }
}
