// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.item.weapons;

/** A weapon tier's bonus attributes beyond damage and speed. */
public interface IronsWeaponTier {
    AttributeContainer[] getAdditionalAttributes();
}
