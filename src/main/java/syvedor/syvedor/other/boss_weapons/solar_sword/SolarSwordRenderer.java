package syvedor.syvedor.other.boss_weapons.solar_sword;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Draws SolarSword with SolarSwordModel, using RenderType.m_110473_ on the model's texture.
 */
public class SolarSwordRenderer extends GeoItemRenderer<SolarSword> {
    public SolarSwordRenderer() {
        super(new SolarSwordModel());
    }

    @Override
    public RenderType getRenderType(SolarSword animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    /**
     * Appelée avant le rendu de l'item.
     * C'est le point d'entrée pour lire l'état de l'item et le communiquer au modèle.
     */
    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // 1. On récupère le modèle que GeckoLib est en train d'utiliser.
        SolarSwordModel swordModel = (SolarSwordModel) this.getGeoModel();

        // 2. On vérifie l'état de l'item et on l'assigne directement au modèle.
        boolean isActive = stack.m_41782_() && stack.m_41783_().m_128471_("BurstMode");
        // This must run before the super call, because the parent render runs the model's custom
        // animations and those read this flag.
        swordModel.setBursting(isActive);

        // 3. On appelle la méthode parente APRÈS avoir mis à jour l'état du modèle.
        super.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
    }
}
