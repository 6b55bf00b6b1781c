// Minecraft stand-in for net.minecraft.world.item.ItemStack: an item name and a count.
package net.minecraft.world.item;

public class ItemStack {
    public final String item;
    private int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack m_41777_() {
        return new ItemStack(item, count);
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public int m_41613_() {
        return count;
    }

    /**
     * Minecraft also treats air as empty, whatever the count.
     */
    public boolean m_41619_() {
        return count <= 0;
    }
}
