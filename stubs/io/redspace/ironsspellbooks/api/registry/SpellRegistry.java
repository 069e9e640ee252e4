// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

/** The spell registry; mods fill it with DeferredRegister.create(SPELL_REGISTRY_KEY, modid). */
public class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation(IronsSpellbooks.MODID, "spells"));
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SPELL_REGISTRY_KEY, IronsSpellbooks.MODID);
    public static final Supplier<IForgeRegistry<AbstractSpell>> REGISTRY = SPELLS.makeRegistry(RegistryBuilder::new);

    @Nullable
    public static AbstractSpell getSpell(String spellId) {
        ResourceLocation id = ResourceLocation.m_135820_(spellId);
        return id == null ? null : getSpell(id);
    }

    /**
     * An id that is not registered gives null here, unlike the library, which returns its
     * placeholder none spell.
     */
    @Nullable
    public static AbstractSpell getSpell(ResourceLocation spellId) {
        return REGISTRY.get().getValue(spellId);
    }
}
