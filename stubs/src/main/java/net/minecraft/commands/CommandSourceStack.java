// Minecraft stand-in for net.minecraft.commands.CommandSourceStack: who runs a command, and its answers.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class CommandSourceStack {
    public final List<String> feedback = new ArrayList<>();
    private final int permissionLevel;

    public CommandSourceStack(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /**
     * Ignores broadcastToOps; Minecraft would also notify other operators.
     */
    public void m_81354_(Component message, boolean broadcastToOps) {
        feedback.add(message.getString());
    }
}
