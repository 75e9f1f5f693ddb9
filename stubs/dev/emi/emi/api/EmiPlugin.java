// Stand-in for EMI's EmiPlugin: only what syvedor calls; not the real library.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
