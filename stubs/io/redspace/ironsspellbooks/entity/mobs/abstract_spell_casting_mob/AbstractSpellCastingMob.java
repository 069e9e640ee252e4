// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.Level;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** A GeckoLib-animated mob that casts spells through its MagicData (ticked like a player's). */
public abstract class AbstractSpellCastingMob extends PathfinderMob implements GeoEntity, IMagicEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    protected AbstractSpellCastingMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    public MagicData getMagicData() {
        return MagicData.getPlayerMagicData(this);
    }

    @Override
    public boolean isCasting() {
        return getMagicData().isCasting();
    }

    @Override
    public void initiateCastSpell(AbstractSpell spell, int spellLevel) {
        if (m_9236_().f_46443_ || isCasting()) return;
        MagicData magicData = getMagicData();
        if (spell.checkPreCastConditions(m_9236_(), spellLevel, this, magicData))
            spell.castStart(m_9236_(), spellLevel, this, CastSource.MOB, magicData, false, "");
    }

    protected LookControl createLookControl() {
        return new LookControl(this);
    }

    protected MoveControl createMoveControl() {
        return new MoveControl(this);
    }

    public boolean isAnimating() {
        return isCasting();
    }

    public boolean shouldAlwaysAnimateHead() {
        return true;
    }

    public boolean shouldBeExtraAnimated() {
        return true;
    }

    /**
     * Left empty, so the mob has no animation controllers and triggerAnim finds none to play; the
     * library's mob registers its casting controllers here.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
    }

    @Override
    public void triggerAnim(String controllerName, String animName) {
        GeoEntity.super.triggerAnim(controllerName, animName);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
