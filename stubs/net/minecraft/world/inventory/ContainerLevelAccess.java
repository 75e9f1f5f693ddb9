// Stand-in for Minecraft's ContainerLevelAccess: only what syvedor calls; not the real game.
package net.minecraft.world.inventory;
import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
/**
 * Unlike Minecraft's ContainerLevelAccess, this stub has no default execute method taking a
 * BiConsumer.
 */
public interface ContainerLevelAccess {
    ContainerLevelAccess f_39287_ = new ContainerLevelAccess() {
        public <T> Optional<T> m_39298_(BiFunction<Level, BlockPos, T> function) { return Optional.empty(); }
    };
    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            public <T> Optional<T> m_39298_(BiFunction<Level, BlockPos, T> function) { return Optional.ofNullable(function.apply(level, pos)); }
        };
    }
    <T> Optional<T> m_39298_(BiFunction<Level, BlockPos, T> function);
    default <T> T m_39299_(BiFunction<Level, BlockPos, T> function, T fallback) { return m_39298_(function).orElse(fallback); }
}
