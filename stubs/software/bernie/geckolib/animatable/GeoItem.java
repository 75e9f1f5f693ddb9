// Stand-in for GeckoLib's GeoItem: only what syvedor calls; not the real GeckoLib.
package software.bernie.geckolib.animatable;
import java.util.concurrent.atomic.AtomicLong;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.util.RenderUtils;
public interface GeoItem extends SingletonGeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";
    AtomicLong NEXT_ID = new AtomicLong();
    // The id is kept in the stack's tag, so a stack keeps its id once given.
    static long getOrAssignId(ItemStack stack, ServerLevel level) {
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128441_(ID_NBT_KEY)) tag.m_128356_(ID_NBT_KEY, NEXT_ID.getAndIncrement());
        return tag.m_128454_(ID_NBT_KEY);
    }
    @Override
    default double getTick(Object itemStack) { return RenderUtils.getCurrentTick(); }
}
