// Stand-in for Forge's Cancelable annotation: only what syvedor calls; not the real Forge.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {
}
