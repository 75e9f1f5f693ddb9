// Stand-in for Forge's ForgeEventFactory: only what syvedor calls; not the real Forge.
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ForgeEventFactory {
    // true when a listener canceled the impact; the stand-in has no impact event, so never
    public static boolean onProjectileImpact(Projectile projectile, HitResult ray) { return false; }

    // the mobGriefing game rule (default true); no rule changes are made in the stand-in
    public static boolean getMobGriefingEvent(Level level, Entity entity) { return true; }

    // true when a listener refused the taming; the stand-in has no tame event, so never
    public static boolean onAnimalTame(Animal animal, Player tamer) { return false; }
}
