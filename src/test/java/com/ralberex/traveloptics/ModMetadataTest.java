/*
 * Boots through Launcher and reads the report. The line starting "Mods: " must end with
 * traveloptics, at least one mixin must have been applied, and the pack.mcmeta on the test
 * classpath must declare pack_format 15.
 */
package com.ralberex.traveloptics;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraftforge.launch.Launcher;
import net.minecraftforge.launch.Mixins;

import org.junit.jupiter.api.Test;

/** Forge's part of the start finds the mod by its mods.toml and its mixins by the manifest's MixinConfigs; pack.mcmeta describes its resources. */
class ModMetadataTest {
    @Test
    void theStartLoadsTheModFromItsModsTomlAndItsMixinsFromItsManifest() {
        Launcher.boot();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launcher.report(new PrintStream(out, true, StandardCharsets.UTF_8));
        // A report with no Mods line throws from orElseThrow. endsWith requires traveloptics to be
        // listed last, after a comma.
        String mods = out.toString(StandardCharsets.UTF_8).lines().filter(l -> l.startsWith("Mods: ")).findFirst().orElseThrow();
        assertTrue(mods.endsWith(", traveloptics"), mods);
        assertTrue(Mixins.applied() > 0, "the mixins named by MixinConfigs");
        JsonObject pack = JsonParser.parseReader(new InputStreamReader(ModMetadataTest.class.getResourceAsStream("/pack.mcmeta"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("pack");
        assertEquals(15, pack.get("pack_format").getAsInt(), "the 1.20.1 pack format");
    }
}
