// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;

    /**
     * Target and reached are dropped, unlike Minecraft, which keeps both.
     */
    public Path(List<Node> nodes, BlockPos target, boolean reached) { this.nodes = nodes; }

    public boolean m_77392_() { return nextNodeIndex >= nodes.size(); }
    public int m_77398_() { return nodes.size(); }
    public int m_77399_() { return nextNodeIndex; }
    public void m_77393_(int i) { nextNodeIndex = i; }
    public void m_77374_() { nextNodeIndex++; }
    public Node m_77375_(int i) { return nodes.get(i); }
    public Node m_77395_() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }
}
