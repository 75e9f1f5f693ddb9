// Stand-in for Minecraft's Fireball: only what syvedor calls; not the real game.
package net.minecraft.world.entity.projectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public abstract class Fireball extends AbstractHurtingProjectile implements ItemSupplier {
    public Fireball(EntityType<? extends Fireball> type, Level level) {
        super(type, level);
    }
    public Fireball(EntityType<? extends Fireball> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        super(type, shooter, dx, dy, dz, level);
    }
    @Override
    public ItemStack m_7846_() {
        // The stack is always empty here, whereas the game returns the stored item, or a fire
        // charge when none is stored.
        return ItemStack.f_41583_;
    }
}
