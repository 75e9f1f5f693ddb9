/*
 * Renders the Incendiar item through GeckoLib, using a new IncendiarModel.
 */
package syvedor.syvedor.pyromancies.Incendiar;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class IncendiarRenderer extends GeoItemRenderer<Incendiar> {
    public IncendiarRenderer() {
        super(new IncendiarModel());
    }
}
