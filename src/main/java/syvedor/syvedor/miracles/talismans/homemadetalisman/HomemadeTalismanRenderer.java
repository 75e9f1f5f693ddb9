/*
 * Draws the homemade talisman with a texture picked from the miracle in its active slot while the
 * item is in use. GeckoLib's texture callback receives only the item, not the stack. So the
 * item-render entry point first stores the stack in a thread-local, and getTextureLocation reads
 * it from there. getTextureLocation checks the active flag, reads the loadout, looks the id up in
 * MiracleHandler and maps the miracle's talisman texture to a file. Each missing piece falls back
 * to the base texture.
 */
package syvedor.syvedor.miracles.talismans.homemadetalisman;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;

public class HomemadeTalismanRenderer extends GeoItemRenderer<homemadetalismanitem> {

    /**
     * Starts as the empty stack, so a texture lookup outside a render call takes the base texture.
     */
    private final ThreadLocal<ItemStack> renderStack =
        ThreadLocal.withInitial(() -> ItemStack.f_41583_);

    public HomemadeTalismanRenderer() {
        super(new HomemadeTalismanModel());
    }

    @Override
    public void m_108829_(ItemStack stack,
                              ItemDisplayContext displayContext,
                              PoseStack poseStack,
                              MultiBufferSource bufferSource,
                              int packedLight,
                              int packedOverlay) {
        renderStack.set(stack);
        super.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
        // Cleared after drawing so a later lookup on this thread cannot pick up a stale stack.
        renderStack.remove();
    }

    @Override
    public RenderType getRenderType(homemadetalismanitem animatable,
                                     ResourceLocation texture,
                                     MultiBufferSource bufferSource,
                                     float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(homemadetalismanitem animatable) {
        ItemStack stack = renderStack.get();
        // An inactive talisman keeps the base texture; the per-miracle look appears only while the
        // item is in use.
        if (stack.m_41619_() || !homemadetalismanitem.isActive(stack)) {
            return new ResourceLocation("syvedor", "textures/item/home_made_talisman.png");
        }

        int    activeSlot = HomeMadeTalismanLoadout.getActiveSlot(stack);
        String miracleId  = HomeMadeTalismanLoadout.getMiracle(stack, activeSlot);

        if (miracleId.isEmpty()) {
            return new ResourceLocation("syvedor", "textures/item/home_made_talisman.png");
        }

        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        // An id the handler does not know gives null and keeps the base look.
        if (miracle == null) {
            return new ResourceLocation("syvedor", "textures/item/home_made_talisman.png");
        }

        return resolveTexture(miracle);
    }

    private ResourceLocation resolveTexture(MiracleBase miracle) {
    // This switch over the texture enum has no default, so a new constant without a case here
    // stops compilation.
    return switch (miracle.getTextureForTalisman()) {
        case NONE->
            new ResourceLocation("syvedor", "textures/item/home_made_talisman.png");
        case CORONA ->
            new ResourceLocation("syvedor", "textures/item/white_corona.png");
        case LIGHTNING_SPEAR ->
            new ResourceLocation("syvedor", "textures/item/base_lighting_spear.png");
        case GREAT_LIGHTNING_SPEAR ->
            new ResourceLocation("syvedor", "textures/item/great_lighting_spear.png");
        case SUNLIGHT_SPEAR ->
            new ResourceLocation("syvedor", "textures/item/sunlight_spear.png");
        case LIGHTNING_BOW -> 
            new ResourceLocation("syvedor", "textures/item/lightning_bow.png");
    };
}
}
