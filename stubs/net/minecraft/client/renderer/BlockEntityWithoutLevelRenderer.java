// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: only what syvedor calls; not the real game.
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
public class BlockEntityWithoutLevelRenderer {
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) { }
}
