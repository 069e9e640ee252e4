// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.entity;

import net.minecraft.network.FriendlyByteBuf;

/** Extra data written into an entity's spawn message (PlayMessages.SpawnEntity). */
public interface IEntityAdditionalSpawnData {
    void writeSpawnData(FriendlyByteBuf buffer);

    void readSpawnData(FriendlyByteBuf additionalData);
}
