// Minecraft stand-in for net.minecraft.world.entity.npc.VillagerData: a villager's profession.
package net.minecraft.world.entity.npc;

/**
 * Minecraft's VillagerData also holds type and level.
 */
public class VillagerData {
    private final VillagerProfession profession;

    public VillagerData(VillagerProfession profession) {
        this.profession = profession;
    }

    public VillagerProfession m_35571_() {
        return profession;
    }
}
