// Minecraft stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: starts, ticks and stops a mob's goals.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    public record Entry(int priority, Goal goal) {
    }

    public final List<Entry> goals = new ArrayList<>();
    private final Set<Goal> running = new HashSet<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public void tick() {
        for (Entry entry : goals) {
            if (running.contains(entry.goal) && !entry.goal.m_8045_()) {
                running.remove(entry.goal);
                entry.goal.m_8041_();
            }
        }
        for (Entry entry : goals) {
            // A running goal with shared flags always blocks this one here; Minecraft lets a lower
            // priority number take over interruptable goals.
            if (!running.contains(entry.goal) && running.stream().allMatch(other -> Collections.disjoint(other.getFlags(), entry.goal.getFlags()))
                    && entry.goal.m_8036_()) {
                running.add(entry.goal);
                entry.goal.m_8056_();
            }
        }
        for (Entry entry : goals) {
            if (running.contains(entry.goal)) {
                entry.goal.m_8037_();
            }
        }
    }
}
