// Minecraft stand-in for net.minecraft.world.entity.Mob: an entity with goals, navigation and a look control.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends Entity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl();

    public Mob(Level level) {
        super(level);
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    /**
     * Ticks only goals and navigation; a real Minecraft mob tick also runs physics and the look
     * control.
     */
    public void tick() {
        f_21345_.tick();
        navigation.tick();
    }
}
