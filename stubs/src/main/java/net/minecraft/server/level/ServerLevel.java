// Minecraft stand-in for net.minecraft.server.level.ServerLevel: a server world that ticks its mobs.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public class ServerLevel extends Level {
    public final List<String> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public int m_8767_(String particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return count;
    }

    /** One game tick: both times advance by one and every mob runs its goals and moves. */
    public void tick() {
        dayTime++;
        gameTime++;
        // Only mobs tick here; Minecraft ticks every entity.
        for (Entity entity : List.copyOf(entities)) {
            if (entity instanceof Mob mob) {
                mob.tick();
            }
        }
    }
}
