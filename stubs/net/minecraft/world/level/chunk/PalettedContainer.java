// Stand-in for Minecraft's PalettedContainer: only what syvedor calls; not the real game.
package net.minecraft.world.level.chunk;

// A size x size x size cube of values.
public class PalettedContainer<T> implements PalettedContainerRO<T> {
    private final int size;
    private final Object[] values;
    public PalettedContainer(int size, T fill) {
        this.size = size;
        this.values = new Object[size * size * size];
        java.util.Arrays.fill(values, fill);
    }
    private int index(int x, int y, int z) { return (y * size + z) * size + x; }
    @SuppressWarnings("unchecked")
    @Override public T get(int x, int y, int z) { return (T) values[index(x, y, z)]; }
    @SuppressWarnings("unchecked")
    public T m_156470_(int x, int y, int z, T value) {
        int i = index(x, y, z);
        T old = (T) values[i];
        values[i] = value;
        return old;
    }
}
