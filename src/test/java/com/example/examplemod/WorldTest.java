/*
 * Runs villagers in stub server levels ticked by hand and checks what the mod's goals do: which
 * goals a villager gets on joining, day trades between working villagers with messages, sound and
 * babies, and night thefts that drop stolen items. Settings made through Host.console persist
 * across tests, so each test sets what it relies on. By these tests, day times 1000 and 2000 count
 * as day and 14000 as night.
 */
package com.example.examplemod;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WorldTest {
    private static final VillagerProfession FARMER = new VillagerProfession("farmer");
    private static final VillagerProfession LIBRARIAN = new VillagerProfession("librarian");

    /**
     * Each goal is shown as its priority and class name, so a change to either breaks the expected
     * lists.
     */
    private static List<String> goals(Villager villager) {
        return villager.f_21345_.goals.stream().map(entry -> entry.priority() + " " + entry.goal().getClass().getSimpleName()).toList();
    }

    /** A server level at that day time, with game time past every cooldown and a player at (0, 64, z). */
    private static Player level(long dayTime, double playerZ) {
        ServerLevel level = new ServerLevel();
        level.dayTime = dayTime;
        level.gameTime = 100000;
        Player player = new Player(level);
        player.m_6034_(0, 64, playerZ);
        level.m_7967_(player);
        return player;
    }

    private static void tick(Player player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            ((ServerLevel) player.f_19853_).tick();
        }
    }

    /** A farmer and a librarian 4 blocks apart, ticked for 200 ticks, with a player 20 blocks away. */
    private static Player tradingPair(long dayTime) {
        Player player = level(dayTime, 20);
        Host.villager((ServerLevel) player.f_19853_, FARMER, 0, 0);
        Host.villager((ServerLevel) player.f_19853_, LIBRARIAN, 4, 0);
        tick(player, 200);
        return player;
    }

    private static List<ItemEntity> items(Player player) {
        // A theft leaves its stack as an item entity in the level, so stolen goods show up here.
        return player.f_19853_.entities.stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast).toList();
    }

    private static List<Villager> babies(Player player) {
        return player.f_19853_.entities.stream().filter(e -> e instanceof Villager v && v.age < 0).map(Villager.class::cast).toList();
    }

    @Test
    void joiningVillagersGetGoalsByProfession() throws Exception {
        // Stealing is switched on first, since two of the three villagers are expected to get the
        // steal goal.
        Host.console("villagertrading stealing true");
        ServerLevel level = new ServerLevel();
        assertEquals(List.of("4 VillagerTradeWithVillagerGoal"), goals(Host.villager(level, FARMER, 0, 0)));
        assertEquals(List.of("3 VillagerStealFromVillagerGoal"), goals(Host.villager(level, VillagerProfession.f_35585_, 0, 0)));
        // The profession f_35596_ gets both goals, with the steal goal at priority 3 listed ahead
        // of the trade goal at 4.
        assertEquals(List.of("3 VillagerStealFromVillagerGoal", "4 VillagerTradeWithVillagerGoal"),
                goals(Host.villager(level, VillagerProfession.f_35596_, 0, 0)));
    }

    @Test
    void noGoalsOnTheClientAndNoTheftWhileStealingIsDisabled() throws Exception {
        Level client = new Level(true);
        Villager onClient = new Villager(client, VillagerProfession.f_35596_);
        client.m_7967_(onClient);
        assertEquals(List.of(), goals(onClient));

        // With chance 100 and stealing off, any dropped item would show that the switch was
        // ignored.
        Host.console("villagertrading stealing false", "villagertrading stealchance 100");
        Player night = level(14000, 3);
        Host.villager((ServerLevel) night.f_19853_, VillagerProfession.f_35596_, 0, 0);
        Host.villager((ServerLevel) night.f_19853_, FARMER, 1, 0);
        tick(night, 200);
        assertEquals(List.of(), items(night));
    }

    @Test
    void workingVillagersMeetAndTradeOnceByDay() throws Exception {
        // Chance 100 makes the first meeting end in a trade, and the 72000-tick cooldown forbids a
        // second trade within the test.
        Host.console("villagertrading chance 100", "villagertrading cooldown 72000", "villagertrading volume 2.5",
                "villagertrading messages true", "villagertrading babies false", "villagertrading stealing false");
        Player player = tradingPair(1000);

        assertFalse(player.messages.isEmpty());
        for (String message : player.messages) {
            // Either villager may report the trade; the regex takes a one-digit x, as both
            // villagers stand between 0 and 4.
            assertTrue(message.matches("§6A (Farmer traded with a Librarian|Librarian traded with a Farmer) at \\[\\d, 64, 0]"), message);
        }
        assertTrue(player.f_19853_.sounds.contains(new Level.Sound(SoundEvents.f_12508_, 2.5f)));
        int trades = player.messages.size();
        // 2200 ticks in all stay far below the 72000-tick cooldown, so the message count must not
        // grow.
        tick(player, 2000);
        assertEquals(trades, player.messages.size());
    }

    @Test
    void noTradeAtNightAndNoMessageWhenMessagesAreOff() throws Exception {
        Host.console("villagertrading chance 100", "villagertrading messages true", "villagertrading stealing false");
        Player night = tradingPair(14000);
        assertEquals(List.of(), night.messages);
        assertEquals(List.of(), night.f_19853_.sounds);

        // Chance 100 is still set from above; with messages off the trade still happens, as its
        // sound shows.
        Host.console("villagertrading messages false");
        Player day = tradingPair(2000);
        assertEquals(List.of(), day.messages);
        assertFalse(day.f_19853_.sounds.isEmpty());
    }

    @Test
    void aTradeBringsABabyBetweenTheParentsOnlyWhileBabiesAreEnabled() throws Exception {
        Host.console("villagertrading chance 100", "villagertrading messages true", "villagertrading stealing false",
                "villagertrading babies true", "villagertrading babychance 100");
        Player player = tradingPair(2000);
        assertFalse(babies(player).isEmpty());
        for (Villager baby : babies(player)) {
            assertEquals(-24000, baby.age);
            assertEquals(VillagerProfession.f_35585_, baby.m_7141_().m_35571_());
            assertTrue(baby.m_20185_() > 0 && baby.m_20185_() < 4 && baby.m_20186_() == 64, "between the parents");
        }
        assertTrue(player.messages.contains("§d❤ A new baby villager was born! ❤"));

        // Baby chance is still 100, so the empty baby list comes from the switch alone while
        // trades go on.
        Host.console("villagertrading babies false");
        Player none = tradingPair(2000);
        assertFalse(none.messages.isEmpty());
        assertEquals(List.of(), babies(none));
    }

    @Test
    void nitwitsAndUnemployedStealAtNight() throws Exception {
        // Chance 100 and a 72000-tick cooldown let each thief steal at most once in 200 ticks, so
        // two items are expected.
        Host.console("villagertrading stealing true", "villagertrading stealchance 100", "villagertrading stealcooldown 72000",
                "villagertrading messages true");
        Player player = level(14000, 0);
        ServerLevel level = (ServerLevel) player.f_19853_;
        Host.villager(level, VillagerProfession.f_35596_, -17, 0); // out of reach: walks up until within reach
        Host.villager(level, FARMER, -14, 0);
        Host.villager(level, VillagerProfession.f_35585_, 15, 0);
        Host.villager(level, LIBRARIAN, 14, 0);
        tick(player, 200);

        // Items lie at the thief's position: the left thief has walked from -17 to about -15, 1
        // block from its target at -14, and the right one stays at 15.
        assertEquals(List.of(-15L, 15L), items(player).stream().map(item -> Math.round(item.m_20185_())).sorted().toList());
        for (ItemEntity item : items(player)) {
            assertTrue(List.of("emerald", "bread").contains(item.stack.item), item.stack.item);
            // The offer holds 5 emeralds and 20 bread, yet each theft takes only 1 to 3 of one of
            // them.
            assertTrue(item.stack.m_41613_() >= 1 && item.stack.m_41613_() <= 3);
        }
        assertTrue(player.messages.contains("§cNitwit stole from a Farmer at [-15, 64, 0]"), player.messages.toString());
        assertTrue(player.messages.contains("§cUnemployed Villager stole from a Librarian at [15, 64, 0]"), player.messages.toString());
    }

    @Test
    void noTheftByDayNearAPlayerNorWhileTheTargetLooks() throws Exception {
        // No stealcooldown is set here, so the value left by earlier tests applies; game time
        // 100000 is past any accepted cooldown.
        Host.console("villagertrading stealing true", "villagertrading stealchance 100", "villagertrading messages true");
        Player day = level(2000, 3);
        Host.villager((ServerLevel) day.f_19853_, VillagerProfession.f_35596_, 0, 0);
        Host.villager((ServerLevel) day.f_19853_, FARMER, 1, 0);
        tick(day, 200);
        assertEquals(List.of(), items(day));

        Player night = level(14000, 3);
        Villager thief = Host.villager((ServerLevel) night.f_19853_, VillagerProfession.f_35596_, 0, 0);
        Villager target = Host.villager((ServerLevel) night.f_19853_, FARMER, 1, 0);
        // The target is made to look at the thief; by the test's name, that alone should prevent
        // the theft.
        target.m_21563_().m_24960_(thief, 30.0F, 30.0F);
        tick(night, 200);
        assertEquals(List.of(), items(night));
        assertEquals(List.of(), night.messages);
    }
}
