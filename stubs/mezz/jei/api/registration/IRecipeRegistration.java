// Stand-in for JEI: plain, enough for this mod to run.
package mezz.jei.api.registration;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public interface IRecipeRegistration {
    /** Adds an information page (the given lines) shown for the stack. */
    void addItemStackInfo(ItemStack stack, Component... descriptionComponents);
}
