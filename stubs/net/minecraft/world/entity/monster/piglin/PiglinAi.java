// Stand-in for Minecraft's PiglinAi: only what syvedor calls; not the real game.
package net.minecraft.world.entity.monster.piglin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
public class PiglinAi {
    // true when any armour slot holds a golden_* item
    public static boolean m_34808_(LivingEntity entity) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_() && BuiltInRegistries.ITEM.m_7981_(stack.m_41720_()).m_135815_().startsWith("golden_")) return true;
        }
        return false;
    }
}
