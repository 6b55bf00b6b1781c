// Minecraft stand-in for net.minecraft.world.entity.ai.control.LookControl: the point a mob looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private double wantedX, wantedY, wantedZ;

    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) {
        m_24950_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), yawSpeed, pitchSpeed);
    }

    /**
     * Ignores yawSpeed and pitchSpeed; Minecraft keeps them to cap turning speed.
     */
    public void m_24950_(double x, double y, double z, float yawSpeed, float pitchSpeed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
    }

    public double m_24969_() {
        return wantedX;
    }

    public double m_24970_() {
        return wantedY;
    }

    public double m_24971_() {
        return wantedZ;
    }
}
