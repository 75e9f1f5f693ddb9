/*
 * Targets the Minecraft client class with a mixin that adds nothing.
 */
package syvedor.syvedor.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Minecraft.class)
public class ExampleMixin {
}
