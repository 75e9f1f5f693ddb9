/*
 * Renders the talisman through GeckoLib and, while the stack is in use, swaps its texture to match
 * the active miracle. m_108829_ stores the stack in a thread-local because getTextureLocation
 * receives only the shared item, and removes it after drawing. getTextureLocation falls back to
 * the plain talisman texture unless the stack is Active and has a resolvable miracle in its active
 * slot.
 */
package syvedor.syvedor.miracles.talismans.light_talisman;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;

public class light_talismantRenderer extends GeoItemRenderer<light_talisman> {

    // Stack being rendered, so the texture can follow its active miracle
    private final ThreadLocal<ItemStack> renderStack =
            ThreadLocal.withInitial(() -> ItemStack.f_41583_);

    public light_talismantRenderer() {
        super(new light_talismanModel());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext,
                          PoseStack poseStack, MultiBufferSource bufferSource,
                          int packedLight, int packedOverlay) {
        // Set before super draws and removed right after, so a later render on this thread does
        // not see this stack.
        renderStack.set(stack);
        super.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
        renderStack.remove();
    }

    @Override
    public net.minecraft.client.renderer.RenderType getRenderType(light_talisman animatable,
                                                                   ResourceLocation texture,
                                                                   MultiBufferSource bufferSource,
                                                                   float partialTick) {
        // Built from the texture argument alone; the animatable, the buffer source and the partial
        // tick are unused.
        return net.minecraft.client.renderer.RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(light_talisman animatable) {
        ItemStack stack = renderStack.get();
        // Each early return gives the plain texture: an empty or inactive stack, an empty active
        // slot, or an id MiracleHandler cannot resolve.
        if (stack.m_41619_() || !light_talisman.isActive(stack)) {
            return new ResourceLocation("syvedor", "textures/item/light_talisman.png");
        }

        int activeSlot = lightalismanloadout.getActiveSlot(stack);
        String miracleId = lightalismanloadout.getMiracle(stack, activeSlot);
        if (miracleId.isEmpty()) {
            return new ResourceLocation("syvedor", "textures/item/light_talisman.png");
        }

        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null) {
            return new ResourceLocation("syvedor", "textures/item/light_talisman.png");
        }

        return resolveTexture(miracle);
    }

    private ResourceLocation resolveTexture(MiracleBase miracle) {
        // A switch expression with no default must cover every constant of the enum, so a new
        // texture type there needs a case here or this will not compile.
        return switch (miracle.getTextureForTalisman()) {
            case NONE              ->        new ResourceLocation("syvedor", "textures/item/light_talisman.png");
            case CORONA ->         new ResourceLocation("syvedor", "textures/item/white_corona.png");
            case LIGHTNING_SPEAR -> new ResourceLocation("syvedor", "textures/item/base_lighting_spear.png");
            case GREAT_LIGHTNING_SPEAR -> new ResourceLocation("syvedor", "textures/item/great_lighting_spear.png");
            case SUNLIGHT_SPEAR ->   new ResourceLocation("syvedor", "textures/item/sunlight_spear.png");
            case LIGHTNING_BOW ->          new ResourceLocation("syvedor", "textures/item/lightning_bow.png");
        };
    }
}
