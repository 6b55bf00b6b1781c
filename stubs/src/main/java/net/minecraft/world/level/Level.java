// Minecraft stand-in for net.minecraft.world.level.Level: a world's entities, times and played sounds.
package net.minecraft.world.level;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Level {
    public record Sound(String event, float volume) {
    }

    public final List<Entity> entities = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public long dayTime;
    public long gameTime;
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public long m_46468_() {
        return dayTime;
    }

    public long m_46467_() {
        return gameTime;
    }

    /** Adds the entity to the level and posts EntityJoinLevelEvent, as the host does. */
    public boolean m_7967_(Entity entity) {
        // Always adds and returns true; in Forge a canceled EntityJoinLevelEvent keeps the entity
        // out and the call returns false.
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    public void m_6263_(Player player, double x, double y, double z, String sound, SoundSource source, float volume, float pitch) {
        // Keeps only name and volume; Minecraft sends it to nearby players except that one.
        sounds.add(new Sound(sound, volume));
    }
}
