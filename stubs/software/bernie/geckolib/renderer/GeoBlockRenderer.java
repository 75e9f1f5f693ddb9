// Stand-in for GeckoLib's GeoBlockRenderer: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.renderer;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
// Keeps its model; nothing is drawn.
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;
    public GeoBlockRenderer(GeoModel<T> model) { this.model = model; }
    @Override
    public void m_6922_(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) { }
}
