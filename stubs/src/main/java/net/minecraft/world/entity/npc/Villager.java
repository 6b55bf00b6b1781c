// Minecraft stand-in for net.minecraft.world.entity.npc.Villager: a mob with a profession and trade offers.
package net.minecraft.world.entity.npc;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends Mob {
    public int headShakeTicks;
    public int age;
    private final VillagerData data;
    private final MerchantOffers offers = new MerchantOffers();

    public Villager(Level level, VillagerProfession profession) {
        super(level);
        this.data = new VillagerData(profession);
    }

    public VillagerData m_7141_() {
        return data;
    }

    /**
     * Offers start empty; Minecraft fills the trades on the first call.
     */
    public MerchantOffers m_6616_() {
        return offers;
    }

    public void m_35319_(int ticks) {
        headShakeTicks = ticks;
    }

    /** A new unemployed villager of that level, not yet added to it. */
    public Villager m_142606_(ServerLevel level, Villager other) {
        return new Villager(level, VillagerProfession.f_35585_);
    }

    public void m_146762_(int age) {
        this.age = age;
    }
}
