// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.capabilities.magic.MagicManager;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.ISSDamageTypes;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;
import io.redspace.ironsspellbooks.registries.ParticleRegistry;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.setup.PacketDistributor;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(IronsSpellbooks.MODID)
public class IronsSpellbooks {
    public static final String MODID = "irons_spellbooks";

    public IronsSpellbooks() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        AttributeRegistry.ATTRIBUTES.register(modBus);
        SchoolRegistry.SCHOOLS.register(modBus);
        SpellRegistry.SPELLS.register(modBus);
        EntityRegistry.ENTITIES.register(modBus);
        // Its renderers are not rebuilt: each of its entities draws nothing.
        modBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> EntityRegistry.ENTITIES.getEntries().forEach(type -> event.registerEntityRenderer(type.get(), NoopRenderer::new)));
        ItemRegistry.ITEMS.register(modBus);
        MobEffectRegistry.MOB_EFFECTS.register(modBus);
        SoundRegistry.SOUND_EVENTS.register(modBus);
        ParticleRegistry.PARTICLE_TYPES.register(modBus);
        modBus.addListener(AttributeRegistry::addToEntities);
        MinecraftForge.EVENT_BUS.addListener(MagicManager::onLivingTick);
        MinecraftForge.EVENT_BUS.addListener(DamageSources::onKnockback);
        ISSDamageTypes.register();
        PacketDistributor.register();
    }
}
