// Stand-in for Minecraft's MemoryModuleType: only what syvedor calls; not the real game.
package net.minecraft.world.entity.ai.memory;
/**
 * These are plain objects, not registered by name and carrying no save codec, unlike the game's
 * memory types, which are registered and may have a codec.
 */
public class MemoryModuleType<U> {
    public static final MemoryModuleType<?> f_26339_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26336_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26334_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26372_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26383_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26375_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26326_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_217783_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26359_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26381_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26340_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_217768_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26371_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26354_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26345_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26347_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26344_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26343_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_148205_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26333_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26332_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26351_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26357_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26377_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26376_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26335_ = new MemoryModuleType<>();
    public static final MemoryModuleType<?> f_26370_ = new MemoryModuleType<>();
}
