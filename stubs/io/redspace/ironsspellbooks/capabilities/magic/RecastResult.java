// Stand-in for Iron's Spells 'n Spellbooks: plain, enough for this mod to run.
package io.redspace.ironsspellbooks.capabilities.magic;

public enum RecastResult {
    TIMEOUT, USED_ALL_RECASTS
}
