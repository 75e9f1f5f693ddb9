/*
 * Renders the talisman item through GeckoLib and swaps its texture to match the miracle in the
 * active loadout slot while the item is being cast. The render entry point parks the stack in a
 * thread-local for the length of one render, because the texture lookup only receives the shared
 * item instance. getTextureLocation reads the stack's active flag and loadout from that
 * thread-local, and resolveTexture maps the miracle's talisman texture kind to an item texture.
 * Any missing piece falls back to the base talisman texture.
 */
package syvedor.syvedor.miracles.talismans.deffended_talisman;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;

public class deffender_talisamnRenderer extends GeoItemRenderer<deffender_talisman> {

    // Stack currently being rendered, so the texture can depend on its loadout
    private final ThreadLocal<ItemStack> renderStack = ThreadLocal.withInitial(() -> ItemStack.f_41583_);

    public deffender_talisamnRenderer() {
        super(new deffender_talismanModel());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        renderStack.set(stack);
        super.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
        // Clearing after the render keeps the stack from lingering in the thread-local into the
        // next, unrelated render on this thread.
        renderStack.remove();
    }

    @Override
    public RenderType getRenderType(deffender_talisman animatable, ResourceLocation texture,
                                       MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(deffender_talisman animatable) {
        ItemStack stack = renderStack.get();
        // The miracle texture only shows while the stack is flagged active; idle talismans always
        // use the base texture.
        if (stack.m_41619_() || !deffender_talisman.isActive(stack))
            return new ResourceLocation("syvedor", "textures/item/deffender_talisman.png");

        int activeSlot = deffendertalismanLoadout.getActiveSlot(stack);
        String miracleId = deffendertalismanLoadout.getMiracle(stack, activeSlot);

        if (miracleId.isEmpty())
            return new ResourceLocation("syvedor", "textures/item/deffender_talisman.png");

        // An id that no longer resolves to a registered miracle also falls back to the base
        // texture.
        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null)
            return new ResourceLocation("syvedor", "textures/item/deffender_talisman.png");

        return resolveTexture(miracle);
    }

    private ResourceLocation resolveTexture(MiracleBase miracle) {
        // NONE deliberately maps back to the base texture, so a miracle can opt out of reskinning
        // the talisman.
        return switch (miracle.getTextureForTalisman()) {
            case NONE               -> new ResourceLocation("syvedor", "textures/item/deffender_talisman.png");
            case CORONA             -> new ResourceLocation("syvedor", "textures/item/white_corona.png");
            case LIGHTNING_SPEAR    -> new ResourceLocation("syvedor", "textures/item/base_lighting_spear.png");
            case GREAT_LIGHTNING_SPEAR -> new ResourceLocation("syvedor", "textures/item/great_lighting_spear.png");
            case SUNLIGHT_SPEAR     -> new ResourceLocation("syvedor", "textures/item/sunlight_spear.png");
            case LIGHTNING_BOW      -> new ResourceLocation("syvedor", "textures/item/lightning_bow.png");
        };
    }
}
