// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    /**
     * The source is ignored here; Minecraft's Resource keeps its pack and reports its id.
     */
    public Resource(String source, IoSupplier<InputStream> streamSupplier) { this.streamSupplier = streamSupplier; }

    public InputStream m_215507_() throws IOException { return streamSupplier.m_247737_(); }
    public BufferedReader m_215508_() throws IOException { return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8)); }
}
