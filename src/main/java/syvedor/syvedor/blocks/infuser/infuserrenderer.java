/*
 * GeckoLib block renderer that draws the infuser block entity with the geometry and texture from
 * infusermodel.
 */
package syvedor.syvedor.blocks.infuser;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

//creation the renderer
public class infuserrenderer extends GeoBlockRenderer<infuserentity> {

    public  infuserrenderer(BlockEntityRendererProvider.Context context){
        super(new infusermodel());
    }
}
