// Minecraft stand-in for net.minecraft.world.entity.player.Player: a player that keeps the messages sent to it.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.List;

public class Player extends Entity {
    public final List<String> messages = new ArrayList<>();

    public Player(Level level) {
        super(level);
    }

    /**
     * actionBar is ignored, and every message is kept.
     */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message.getString());
    }
}
