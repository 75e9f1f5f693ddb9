/*
 * Client-side screen for InfuserPyromancyMenu that draws the pyromancy_infuser texture as a 176 by
 * 113 background. Its label hook draws nothing, and the slots come from the inherited rendering.
 */
package syvedor.syvedor.blocks.infuser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class InfuserPyromancyScreen extends AbstractContainerScreen<InfuserPyromancyMenu>
{
	private static final ResourceLocation TEXTURE = new ResourceLocation("syvedor", "textures/gui/pyromancy_infuser.png");
	
	public InfuserPyromancyScreen(InfuserPyromancyMenu menu, Inventory inv, Component title)
	{
		super(menu, inv, title);
		// These two sizes also set the region copied from the texture in m_7286_, starting at u, v
		// 0, 0.
		this.f_97726_ = 176;
		this.f_97727_ = 113;
	}
	
	@Override
	protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY)
	{
	}
	
	@Override
	protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY)
	{
		graphics.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
	}
	
	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
	{
		this.m_280273_(graphics);
		// Super runs between m_280273_ and m_280072_, so its output lands after the first call and
		// before the last.
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		this.m_280072_(graphics, mouseX, mouseY);
	}
}
