/*
 * Renders the bone talisman with GeckoLib and swaps its texture to match the miracle in the
 * stack's active loadout slot. getTextureLocation reads the stack currently being drawn. It falls
 * back to the plain talisman texture when that stack is null or empty, is not Active, has no
 * miracle in the active slot, or names an id that MiracleHandler cannot find. Otherwise it maps
 * the miracle's talisman texture enum to a file under textures/item, and the render type is built
 * from whichever texture was chosen.
 */
package syvedor.syvedor.miracles.talismans.bone_talisman;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

import syvedor.syvedor.miracles.MiracleBase;
import syvedor.syvedor.miracles.MiracleHandler;

public class bone_talisamnRenderer extends GeoItemRenderer<bone_talisman> {

    public bone_talisamnRenderer() {
        super(new bone_talismanModel());
    }


    @Override
    public RenderType getRenderType(bone_talisman animatable, ResourceLocation texture,MultiBufferSource bufferSource, float partialTick) {
        // The render type is created from the chosen texture, so the per-miracle swap carries
        // through to how the item is drawn.
        return RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(bone_talisman animatable) {
        ItemStack stack = this.currentItemStack;
        // The Active flag is set when use starts and is cleared on m_5551_, on onStopUsing, or by
        // the tick once the holder stops using the item, so the swapped texture only shows during
        // use.
        if (stack == null || stack.m_41619_() || !bone_talisman.isActive(stack)) {
            return new ResourceLocation("syvedor", "textures/item/bone_talisman.png");
        }
        int slot = bonetalismanLoadout.getActiveSlot(stack);
        String id = bonetalismanLoadout.getMiracle(stack, slot);

        if (id.isEmpty()) {
            return new ResourceLocation("syvedor", "textures/item/bone_talisman.png");
        }
        MiracleBase m = MiracleHandler.getMiracle(id); if (m == null) {
            return new ResourceLocation("syvedor", "textures/item/bone_talisman.png");
        }
        return resolveTexture(m);
    }
    private ResourceLocation resolveTexture(MiracleBase miracle) {
        // This switch has no default branch, so it must keep one case for every constant of the
        // talisman texture enum or it will not compile.
        return switch (miracle.getTextureForTalisman()) {
            case NONE  -> new ResourceLocation("syvedor", "textures/item/bone_talisman.png");
            case CORONA -> new ResourceLocation("syvedor", "textures/item/white_corona.png");
            case LIGHTNING_SPEAR -> new ResourceLocation("syvedor", "textures/item/base_lighting_spear.png");
            case GREAT_LIGHTNING_SPEAR -> new ResourceLocation("syvedor", "textures/item/great_lighting_spear.png");
            case SUNLIGHT_SPEAR -> new ResourceLocation("syvedor", "textures/item/sunlight_spear.png");
            case LIGHTNING_BOW -> new ResourceLocation("syvedor", "textures/item/lightning_bow.png");

        };
    }
}
