// Minecraft stand-in for net.minecraft.world.entity.Entity: a thing in a level with a position.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    public Level f_19853_;
    private double x, y, z;

    public Entity(Level level) {
        this.f_19853_ = level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB m_20191_() {
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.95, z + 0.3);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Alive while it stands in its level. */
    public boolean m_6084_() {
        return f_19853_.entities.contains(this);
    }

    /** Drops the stack as an item entity at this entity's position; nothing for an empty stack. */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        // Drops on a client level too; Minecraft returns null there.
        ItemEntity item = new ItemEntity(f_19853_, stack);
        item.m_6034_(x, y, z);
        f_19853_.m_7967_(item);
        return item;
    }
}
