// Stand-in for Minecraft's PipeBlock: only what syvedor calls; not the real game.
package net.minecraft.world.level.block;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
public class PipeBlock extends Block {
    public static final BooleanProperty f_55148_ = BooleanProperty.m_61465_("north");
    public static final BooleanProperty f_55149_ = BooleanProperty.m_61465_("east");
    public static final BooleanProperty f_55150_ = BooleanProperty.m_61465_("south");
    public static final BooleanProperty f_55151_ = BooleanProperty.m_61465_("west");
    public static final BooleanProperty f_55152_ = BooleanProperty.m_61465_("up");
    public static final BooleanProperty f_55153_ = BooleanProperty.m_61465_("down");
    public static final Map<Direction, BooleanProperty> f_55154_ = new EnumMap<>(Map.of(Direction.NORTH, f_55148_, Direction.EAST, f_55149_,
            Direction.SOUTH, f_55150_, Direction.WEST, f_55151_, Direction.UP, f_55152_, Direction.DOWN, f_55153_));
    /**
     * size is ignored here; the game builds the block's shapes from it.
     */
    protected PipeBlock(float size, Properties properties) { super(properties); }
}
