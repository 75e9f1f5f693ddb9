// Stand-in for EMI's EmiEntrypoint: only what syvedor calls; not the real library.
package dev.emi.emi.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EmiEntrypoint {
}
