// Stand-in for Minecraft's SwordItem: only what syvedor calls; not the real game.
package net.minecraft.world.item;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
public class SwordItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }
    /**
     * Returns true without wearing the stack, while the real sword also damages its own stack by
     * one on each hit.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return true; }
    // Main hand: the sword's attack damage and speed, as modifiers on the wielder's attributes.
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        if (slot != EquipmentSlot.MAINHAND) return ImmutableMultimap.of();
        return ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }
}
