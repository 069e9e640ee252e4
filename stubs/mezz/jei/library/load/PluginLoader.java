// Stand-in for JEI: plain, enough for this mod to run.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * JEI's side of the plugin contract: constructs each @JeiPlugin class, calls its registration
 * methods as JEI would, and keeps what they registered.
 */
public class PluginLoader implements IRecipeRegistration {
    public final List<ResourceLocation> pluginUids = new ArrayList<>();
    public final List<InfoEntry> infoEntries = new ArrayList<>();

    public static PluginLoader load(List<Class<?>> pluginClasses) throws ReflectiveOperationException {
        PluginLoader loader = new PluginLoader();
        for (Class<?> c : pluginClasses) {
            if (!c.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(c))
                continue;
            IModPlugin plugin = (IModPlugin) c.getDeclaredConstructor().newInstance();
            loader.pluginUids.add(plugin.getPluginUid());
            plugin.registerRecipes(loader);
        }
        return loader;
    }

    @Override
    public void addItemStackInfo(ItemStack stack, Component... descriptionComponents) {
        infoEntries.add(new InfoEntry(stack, List.of(descriptionComponents)));
    }

    public record InfoEntry(ItemStack stack, List<Component> lines) {
    }
}
