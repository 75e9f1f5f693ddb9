/*
 * Draws testtalisman through GeckoLib with testtalismaModel, swapping its texture for each stack.
 * GeckoLib's texture hook receives only the shared item, not the stack. So m_108829_ stores the
 * stack in a ThreadLocal around the super call, and getTextureLocation reads it back from there.
 * An inactive stack, an empty slot or an unresolved miracle gets the base texture. Otherwise the
 * miracle's talisman texture type is mapped to a file.
 */
package syvedor.syvedor.miracles.talismans.est_talisman;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;

public class testtalismanRenderer extends GeoItemRenderer<testtalisman> {

    /**
     * Starts as the empty stack, so a texture lookup outside m_108829_ falls back to the base
     * texture.
     */
    private final ThreadLocal<ItemStack> renderStack = ThreadLocal.withInitial(() -> ItemStack.f_41583_);

    public testtalismanRenderer() {
        super(new testtalismaModel());
    }

    @Override
    public void m_108829_(
            ItemStack stack,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay
    ) {
        renderStack.set(stack);
        super.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
        // Removing the value afterwards stops a stale stack from leaking into a later lookup on
        // the same thread.
        renderStack.remove();
    }

    @Override
    public RenderType getRenderType(
            testtalisman animatable,
            ResourceLocation texture,
            MultiBufferSource bufferSource,
            float partialTick
    ) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(testtalisman animatable) {
        ItemStack stack = renderStack.get();
        // m_41619_ is the empty-stack check. Empty or inactive stacks keep the base texture.
        if (stack.m_41619_() || !testtalisman.isActive(stack)) {
            return new ResourceLocation("syvedor", "textures/item/test_talisman.png");
        }

        int activeSlot = testtalismaLoadout.getActiveSlot(stack);
        String miracleId = testtalismaLoadout.getMiracle(stack, activeSlot);
        if (miracleId.isEmpty()) {
            return new ResourceLocation("syvedor", "textures/item/test_talisman.png");
        }

        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null) {
            return new ResourceLocation("syvedor", "textures/item/test_talisman.png");
        }

        return resolveTexture(miracle);
    }

    private ResourceLocation resolveTexture(MiracleBase miracle) {
        // A switch expression over an enum must cover every constant, so adding a texture type to
        // the enum fails to compile until it is mapped here.
        return switch (miracle.getTextureForTalisman()) {
            case NONE -> new ResourceLocation("syvedor", "textures/item/test_talisman.png");
            case CORONA -> new ResourceLocation("syvedor", "textures/item/white_corona.png");
            case LIGHTNING_SPEAR -> new ResourceLocation("syvedor", "textures/item/base_lighting_spear.png");
            case GREAT_LIGHTNING_SPEAR -> new ResourceLocation("syvedor", "textures/item/great_lighting_spear.png");
            case SUNLIGHT_SPEAR -> new ResourceLocation("syvedor", "textures/item/sunlight_spear.png");
            case LIGHTNING_BOW -> new ResourceLocation("syvedor", "textures/item/lightning_bow.png");
        };
    }
}
