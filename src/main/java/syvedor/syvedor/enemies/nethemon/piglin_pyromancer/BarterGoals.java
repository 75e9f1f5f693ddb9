/*
 * Two goals for PyromancerPiglin bartering. AdmireGoal keeps the mob facing a nearby player while
 * isBartering() holds. FetchCurrencyGoal paths the mob toward a matching dropped item while
 * canStartAdmiring() holds. FetchCurrencyGoal stores the chosen item in m_8036_ and reuses it in
 * the later calls until m_8041_ clears it.
 */
package syvedor.syvedor.enemies.nethemon.piglin_pyromancer;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class BarterGoals {
    public static class AdmireGoal extends Goal {
        private final PyromancerPiglin mob;
        public AdmireGoal(PyromancerPiglin mob) {
            this.mob = mob;
            // Claiming MOVE and LOOK keeps other goals that use those flags from running while
            // bartering lasts.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        @Override public boolean m_8036_() { return mob.isBartering(); }
        @Override public boolean m_8045_() { return mob.isBartering(); }
        @Override public void m_8056_() { mob.m_21573_().m_26573_(); }
        @Override
        public void m_8037_() {
            // Searches within 8.0 on every call; when no player is found, the look is left
            // unchanged.
            Player player = mob.m_9236_().m_45930_(mob, 8.0);
            if (player != null) mob.m_21563_().m_24960_(player, 30.0F, 30.0F);
        }
    }

    public static class FetchCurrencyGoal extends Goal {
        private final PyromancerPiglin mob;
        @Nullable private ItemEntity item;
        private int repath = 0;

        public FetchCurrencyGoal(PyromancerPiglin mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (mob.m_5448_() != null || !mob.canStartAdmiring()) return false;
            // Even when every condition holds, the goal starts only when m_188503_(10) returns 0,
            // which limits how often the entity search below runs.
            if (mob.m_217043_().m_188503_(10) != 0) return false;
            List<ItemEntity> items = mob.m_9236_().m_6443_(
                ItemEntity.class, mob.m_20191_().m_82377_(8.0, 4.0, 8.0),
                e -> e.m_6084_() && mob.m_7243_(e.m_32055_()));
            // Keeps the candidate with the lowest m_20280_ value, or null when the list is empty.
            item = items.stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
            return item != null;
        }

        @Override
        public boolean m_8045_() {
            return item != null && item.m_6084_() && mob.m_5448_() == null && mob.canStartAdmiring();
        }

        @Override
        public void m_8037_() {
            if (item == null) return;
            // repath starts at 0, so the first call drops it to -1 and requests a path at once;
            // after that a new path is requested every 10 calls, so the mob keeps up with a moving
            // item.
            if (--repath <= 0) {
                repath = 10;
                mob.m_21573_().m_5624_(item, 1.0);
            }
        }

        @Override
        public void m_8041_() {
            // Resetting repath to 0 makes the next run request a path on its first call.
            item = null;
            repath = 0;
            mob.m_21573_().m_26573_();
        }
    }
}
