/*
 * GeckoLib item renderer that swaps the talisman's texture to match the miracle being cast. The
 * item render call stores its stack in a thread-local for the length of the base render. That lets
 * getTextureLocation, which only receives the item, read the stack's active flag and loadout. An
 * inactive stack, an empty slot or an unresolved miracle falls back to the base talisman texture.
 */
package syvedor.syvedor.miracles.talismans.void_talisman;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;

public class void_talismantRenderer extends GeoItemRenderer<void_talisman> {

    /**
     * Defaults to the empty stack, so a texture lookup outside a render call gets the base texture
     * instead of a null stack.
     */
    private final ThreadLocal<ItemStack> renderStack = ThreadLocal.withInitial(() -> ItemStack.f_41583_);

    public void_talismantRenderer() {
        super(new void_talismanModel());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext,
                        PoseStack poseStack, MultiBufferSource bufferSource,
                        int packedLight, int packedOverlay) {
        // The stack is set before the base render and removed after it, so a later render on the
        // same thread starts again from the empty default.
        renderStack.set(stack);
        super.m_108829_(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
        renderStack.remove();
    }

    @Override
    public RenderType getRenderType(void_talisman animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(void_talisman animatable) {
        ItemStack stack = renderStack.get();

        // Fully qualified reference to the item class's static isActive; the same flag drives the
        // casting controller.
        if (stack.m_41619_() || !syvedor.syvedor.miracles.talismans.void_talisman.void_talisman.isActive(stack)) {
            return new ResourceLocation("syvedor",
                    "textures/item/void_talisman.png");
        }

        int activeSlot = voidtalismanloadout.getActiveSlot(stack);
        String miracleId = voidtalismanloadout.getMiracle(stack, activeSlot);
        if (miracleId.isEmpty()) return new ResourceLocation("syvedor",
                    "textures/item/void_talisman.png");

        MiracleBase miracle = MiracleHandler.getMiracle(miracleId);
        if (miracle == null) return new ResourceLocation("syvedor",
                    "textures/item/void_talisman.png");

        return resolveTexture(miracle);
    }

    /**
     * Every texture kind has a case and there is no default, so a kind added to the enum needs a
     * case here before this switch compiles.
     */
    private ResourceLocation resolveTexture(MiracleBase miracle) {
        return switch (miracle.getTextureForTalisman()) {
            case NONE -> new ResourceLocation("syvedor",
                    "textures/item/void_talisman.png");
            case CORONA -> new ResourceLocation("syvedor",
                    "textures/item/white_corona.png");
            case LIGHTNING_SPEAR -> new ResourceLocation("syvedor",
                    "textures/item/base_lighting_spear.png");
            case GREAT_LIGHTNING_SPEAR -> new ResourceLocation("syvedor",
                    "textures/item/great_lighting_spear.png");
            case SUNLIGHT_SPEAR -> new ResourceLocation("syvedor",
                    "textures/item/sunlight_spear.png");
            case LIGHTNING_BOW -> new ResourceLocation("syvedor",
                    "textures/item/lightning_bow.png");
        };
    }

}
