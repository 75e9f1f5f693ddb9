/*
 * Draws Swaxe items through GeckoLib, each renderer with its own SwaxeModel.
 */
package syvedor.syvedor.other.boss_weapons.swaxe;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SwaxeRenderer extends GeoItemRenderer<Swaxe> {
    public SwaxeRenderer() {
        super(new SwaxeModel());
    }



}
