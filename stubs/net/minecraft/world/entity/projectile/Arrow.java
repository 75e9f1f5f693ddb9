// Stand-in for Minecraft's Arrow: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
public class Arrow extends AbstractArrow {
    /**
     * The type is registered only when this class loads, whereas the game registers the arrow type
     * at startup with every other entity type.
     */
    static final EntityType<Arrow> TYPE = EntityType.Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("arrow");
    static {
        BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", "arrow"), TYPE);
    }
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }
    public Arrow(Level level, double x, double y, double z) {
        super(TYPE, x, y, z, level);
    }
    public Arrow(Level level, LivingEntity shooter) {
        super(TYPE, shooter, level);
    }
}
