// Stand-in for Minecraft: plain, enough for this mod to run.
package net.minecraft.client;

public class KeyMapping {
    private final String name, category;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name; this.key = key; this.category = category;
    }

    public boolean m_90857_() { return down; }
    public void m_7249_(boolean down) {
        if (down && !this.down) clickCount++;
        this.down = down;
    }
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
