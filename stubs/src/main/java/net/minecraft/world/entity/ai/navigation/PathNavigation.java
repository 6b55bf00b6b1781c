// Minecraft stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: walks a mob straight to a point.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class PathNavigation {
    private final Mob mob;
    private double[] destination;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        destination = new double[] {x, y, z};
        this.speed = speed;
        // Always true here with no path search; Minecraft's navigation gives false when it finds
        // no path.
        return true;
    }

    public void m_26573_() {
        destination = null;
    }

    /** Moves the mob at most speed blocks toward the destination, ending on it. */
    public void tick() {
        if (destination == null) {
            return;
        }
        double dx = destination[0] - mob.m_20185_(), dy = destination[1] - mob.m_20186_(), dz = destination[2] - mob.m_20189_();
        double step = Math.min(1.0, speed / Math.sqrt(dx * dx + dy * dy + dz * dz));
        mob.m_6034_(mob.m_20185_() + dx * step, mob.m_20186_() + dy * step, mob.m_20189_() + dz * step);
        if (step == 1.0) {
            destination = null;
        }
    }
}
