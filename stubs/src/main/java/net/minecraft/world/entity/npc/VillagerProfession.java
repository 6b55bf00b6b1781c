// Minecraft stand-in for net.minecraft.world.entity.npc.VillagerProfession: a profession by name.
package net.minecraft.world.entity.npc;

public class VillagerProfession {
    public static final VillagerProfession f_35585_ = new VillagerProfession("none");
    public static final VillagerProfession f_35596_ = new VillagerProfession("nitwit");
    private final String name;

    /**
     * Minecraft's profession also holds job sites, work sound.
     */
    public VillagerProfession(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
