// Stand-in for Minecraft's UseOnContext: only what syvedor calls; not the real game.
package net.minecraft.world.item.context;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
public class UseOnContext {
    private final Player player;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;
    /**
     * The hand argument is dropped, while the real class keeps it for its hand getter.
     */
    protected UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.player = player;
        this.hitResult = hitResult;
        this.itemStack = itemStack;
        this.level = level;
    }
    public BlockPos m_8083_() { return hitResult.m_82425_(); }
    public ItemStack m_43722_() { return itemStack; }
    public Player m_43723_() { return player; }
    public Level m_43725_() { return level; }
}
