// Stand-in for Forge: plain, enough for this mod to run.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    /** -Dforge.gameDir, else ./run under the working directory. */
    GAMEDIR,
    /** -Dforge.configDir, else config under the game directory; tests may point it at a temp dir. */
    CONFIGDIR;

    public Path get() {
        Path game = Paths.get(System.getProperty("forge.gameDir", "run")).toAbsolutePath().normalize();
        String conf = System.getProperty("forge.configDir");
        Path p = this == GAMEDIR ? game : conf != null ? Paths.get(conf).toAbsolutePath() : game.resolve("config");
        try {
            Files.createDirectories(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return p;
    }
}
