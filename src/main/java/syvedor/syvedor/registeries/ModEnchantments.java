/*
 * Registers five enchantments under syvedor through one deferred register: a slot-capacity
 * enchantment and four PyroEnchantment instances that differ only in their
 * PyromancyBase.PyromancyType. All four pyro entries receive the same PYRO_ITEMS predicate, so any
 * change to that test reaches every one of them. Nothing is created until ENCHANTMENTS is attached
 * to the mod event bus, and then each supplier builds its enchantment.
 */
package syvedor.syvedor.registeries;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.other.enchant.PyroEnchantment;
import syvedor.syvedor.other.enchant.SlotCapacityEnchantment;
import syvedor.syvedor.pyromancies.PyromancyBase;

public class ModEnchantments {

    public static final String MOD_ID = "syvedor";

    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, MOD_ID);


    public static final RegistryObject<Enchantment> SLOT_CAPACITY = ENCHANTMENTS.register("slot_capacity", SlotCapacityEnchantment::new);

    /**
     * Tests a stack against the INCENDIAR item with m_150930_. Because get() runs on every test,
     * the predicate may be called only after items are registered.
     */
    public static final Predicate<ItemStack> PYRO_ITEMS = stack -> stack.m_150930_(RegisteryItems_Blocks.INCENDIAR.get());

    /**
     * The id string and the PyromancyType are the only things that distinguish the four pyro
     * registrations; each id must stay unique within ENCHANTMENTS.
     */
    public static final RegistryObject<Enchantment> NORMAL_PYRO = ENCHANTMENTS.register("normal_pyro", ()-> new PyroEnchantment(PyromancyBase.PyromancyType.NORMAL, PYRO_ITEMS));

    public static final RegistryObject<Enchantment> SOUL_PYRO = ENCHANTMENTS.register("soul_pyro", ()-> new PyroEnchantment(PyromancyBase.PyromancyType.SOUL, PYRO_ITEMS));

    public static final RegistryObject<Enchantment> NETHER_PYRO = ENCHANTMENTS.register("nether_pyro", ()-> new PyroEnchantment(PyromancyBase.PyromancyType.NETHER, PYRO_ITEMS));

    public static final RegistryObject<Enchantment> VOID_PYRO = ENCHANTMENTS.register("void_pyro", ()-> new PyroEnchantment(PyromancyBase.PyromancyType.VOID, PYRO_ITEMS));
}
