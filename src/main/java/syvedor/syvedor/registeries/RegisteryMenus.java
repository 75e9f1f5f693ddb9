/*
 * Registers the container menu types that back the mod's block screens. Each menu type is built
 * lazily through IForgeMenuType.create, whose factory receives a window id, the player inventory
 * and an extra data buffer sent when the menu is opened. The register must be attached to the mod
 * event bus before these types exist.
 */
package syvedor.syvedor.registeries;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import syvedor.syvedor.blocks.infuser.InfuserMiracleMenu;
import syvedor.syvedor.blocks.infuser.InfuserPyromancyMenu;
import syvedor.syvedor.blocks.soul_inuser.EssenceInfusingMenu;

public class RegisteryMenus {

    /**
     * A menu type registered here gets a syvedor id.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "syvedor");

    /**
     * The lambda drops the data buffer, so EssenceInfusingMenu is built from the window id and
     * inventory alone.
     */
    public static final RegistryObject<MenuType<EssenceInfusingMenu>> ESSENCE_INFUSING_MENU =
            MENUS.register("essence_infusing_menu", () -> IForgeMenuType.create((windowId, inv, data) -> new EssenceInfusingMenu(windowId, inv)));

    /**
     * The id says talisman, but the menu built is InfuserMiracleMenu. Its constructor takes all
     * three factory arguments, including the buffer.
     */
    public static final RegistryObject<MenuType<InfuserMiracleMenu>> INFUSER_TALISMAN_MENU =
            MENUS.register("infuser_talisman_menu", () -> IForgeMenuType.create(InfuserMiracleMenu::new));

    /**
     * Also passes the buffer straight to the constructor.
     */
    public static final RegistryObject<MenuType<InfuserPyromancyMenu>> INFUSER_PYROMANCY_MENU =
            MENUS.register("infuser_pyromancy_menu", () -> IForgeMenuType.create(InfuserPyromancyMenu::new));
}
