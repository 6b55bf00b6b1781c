/*
 * Adds two behaviours to server-side villagers, trading with each other and stealing from each
 * other, and an operator command that tunes both at runtime. onEntityJoin attaches one or both
 * Goal subclasses to each villager according to its profession when the join event fires.
 * onRegisterCommands builds the villagertrading command tree, which writes the static settings.
 * Both goals read those same statics on every check, so a command takes effect for every villager
 * at once, with no restart and no per-villager copy. Each goal runs its own cycle: pick a target,
 * approach it, wait a fixed number of ticks, act once, then start its cooldown.
 */
package com.example.examplemod;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("villagertrading")
public class VillagerTradingMod {
    private static final Logger LOGGER = LogManager.getLogger();

    // Configuration values
    private static float TRADE_CHANCE = 1.0f;
    /**
     * Chances are percentages. Each goal compares them against nextFloat()*100, so 0.5 lets about
     * one roll in 200 pass. The steal goal doubles this value at night.
     */
    private static float STEAL_CHANCE = 0.5f;
    /**
     * Cooldowns are in ticks and are displayed as ticks / 1200 minutes, so 12000 is shown as 10
     * and 24000 as 20.
     */
    private static int TRADE_COOLDOWN = 12000;
    private static int STEAL_COOLDOWN = 24000;
    /**
     * The messages command sets both flags together. Info prints only the trade flag, which
     * therefore stands for both.
     */
    private static boolean SHOW_TRADE_MESSAGES = true;
    private static boolean SHOW_STEAL_MESSAGES = true;
    /**
     * Passed as the volume of every sound the goals play; some sounds scale it further, for
     * example by 0.5 or 0.3.
     */
    private static float SOUND_VOLUME = 1.0f;
    private static boolean ENABLE_STEALING = true;
    private static boolean ENABLE_BABY_MAKING = true;
    /**
     * Compared with "<" rather than ">", so 0 never spawns a baby and 80 passes about four rolls
     * in five.
     */
    private static float BABY_CHANCE = 80.0f;

    public VillagerTradingMod() {
        LOGGER.info("Villager Trading Mod initialized");
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Goals are chosen from the profession at the moment of the event; this handler does not
     * revisit them if the profession changes later. A villager whose profession is f_35596_ passes
     * both tests below and gets both goals.
     */
    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Villager villager) {
            if (!event.getLevel().m_5776_()) {
                // Register trading with other villagers (any profession but unemployed)
                if (villager.m_7141_().m_35571_() != VillagerProfession.f_35585_) {
                    // Added with 4, while the steal goal below is added with 3, so a f_35596_
                    // villager holds the two goals with different values.
                    villager.f_21345_.m_25352_(4, new VillagerTradeWithVillagerGoal(villager));
                }

                // Register stealing goal for unemployed and nitwit villagers
                if (villager.m_7141_().m_35571_() == VillagerProfession.f_35585_ ||
                        villager.m_7141_().m_35571_() == VillagerProfession.f_35596_) {
                    villager.f_21345_.m_25352_(3, new VillagerStealFromVillagerGoal(villager));
                }
            }
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Every subcommand sits under one literal and shares the m_6761_(2) requirement. Brigadier
        // checks each argument's declared range before the lambda runs, so the statics only ever
        // receive values inside those ranges.
        LiteralArgumentBuilder<CommandSourceStack> tradingCommand = Commands.m_82127_("villagertrading")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("chance")
                        .then(Commands.m_82129_("percent", FloatArgumentType.floatArg(0.1f, 100.0f))
                                .executes(context -> {
                                    // The stored value is a percent. For example, 25.0 makes the
                                    // trade roll pass when nextFloat()*100 is 25 or less, roughly
                                    // one roll in four.
                                    float newChance = FloatArgumentType.getFloat(context, "percent");
                                    TRADE_CHANCE = newChance;
                                    context.getSource().m_81354_(Component.m_237113_("Villager trading chance set to " + newChance + "%"), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("stealchance")
                        .then(Commands.m_82129_("percent", FloatArgumentType.floatArg(0.1f, 100.0f))
                                .executes(context -> {
                                    float newChance = FloatArgumentType.getFloat(context, "percent");
                                    STEAL_CHANCE = newChance;
                                    context.getSource().m_81354_(Component.m_237113_("Villager stealing chance set to " + newChance + "%"), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("babychance")
                        .then(Commands.m_82129_("percent", FloatArgumentType.floatArg(0.0f, 100.0f))
                                .executes(context -> {
                                    // This range starts at 0.0, unlike the other chances, because
                                    // babychance uses a strict "<" test: 0 disables births
                                    // entirely while babies stay enabled.
                                    float newChance = FloatArgumentType.getFloat(context, "percent");
                                    BABY_CHANCE = newChance;
                                    context.getSource().m_81354_(Component.m_237113_("Villager baby chance after trading set to " + newChance + "%"), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("cooldown")
                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(1200, 72000))
                                .executes(context -> {
                                    int newCooldown = IntegerArgumentType.getInteger(context, "ticks");
                                    TRADE_COOLDOWN = newCooldown;
                                    // Integer division truncates, so 1200 shows as 1 minute and
                                    // 2399 also shows as 1. The range 1200..72000 keeps the
                                    // displayed value between 1 and 60.
                                    int minutes = newCooldown / 1200;
                                    context.getSource().m_81354_(Component.m_237113_("Villager trading cooldown set to " + minutes + " minutes"), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("stealcooldown")
                        .then(Commands.m_82129_("ticks", IntegerArgumentType.integer(1200, 72000))
                                .executes(context -> {
                                    int newCooldown = IntegerArgumentType.getInteger(context, "ticks");
                                    STEAL_COOLDOWN = newCooldown;
                                    int minutes = newCooldown / 1200;
                                    context.getSource().m_81354_(Component.m_237113_("Villager stealing cooldown set to " + minutes + " minutes"), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("messages")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(context -> {
                                    // A single argument drives both message flags, so trade and
                                    // steal messages cannot be toggled separately through the
                                    // command.
                                    boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                    SHOW_TRADE_MESSAGES = enabled;
                                    SHOW_STEAL_MESSAGES = enabled;
                                    context.getSource().m_81354_(Component.m_237113_("Villager interaction messages " +
                                            (enabled ? "enabled" : "disabled")), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("stealing")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(context -> {
                                    boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                    ENABLE_STEALING = enabled;
                                    context.getSource().m_81354_(Component.m_237113_("Villager stealing " +
                                            (enabled ? "enabled" : "disabled")), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("babies")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(context -> {
                                    boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                    ENABLE_BABY_MAKING = enabled;
                                    context.getSource().m_81354_(Component.m_237113_("Villager baby making after trading " +
                                            (enabled ? "enabled" : "disabled")), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("volume")
                        .then(Commands.m_82129_("level", FloatArgumentType.floatArg(0.1f, 3.0f))
                                .executes(context -> {
                                    float volume = FloatArgumentType.getFloat(context, "level");
                                    SOUND_VOLUME = volume;
                                    context.getSource().m_81354_(Component.m_237113_("Villager sound volume set to " + volume), true);
                                    return 1;
                                })))
                .then(Commands.m_82127_("info")
                        .executes(context -> {
                            // Read-only: it only echoes the current statics, and passes false
                            // where the setters pass true.
                            context.getSource().m_81354_(Component.m_237113_("Villager Trading Settings:"), false);
                            context.getSource().m_81354_(Component.m_237113_("- Trading chance: " + TRADE_CHANCE + "%"), false);
                            context.getSource().m_81354_(Component.m_237113_("- Stealing chance: " + STEAL_CHANCE + "%"), false);
                            context.getSource().m_81354_(Component.m_237113_("- Baby chance: " + BABY_CHANCE + "%"), false);

                            int tradeMinutes = TRADE_COOLDOWN / 1200;
                            context.getSource().m_81354_(Component.m_237113_("- Trading cooldown: " + tradeMinutes + " minutes"), false);

                            int stealMinutes = STEAL_COOLDOWN / 1200;
                            context.getSource().m_81354_(Component.m_237113_("- Stealing cooldown: " + stealMinutes + " minutes"), false);

                            context.getSource().m_81354_(Component.m_237113_("- Show messages: " + SHOW_TRADE_MESSAGES), false);
                            context.getSource().m_81354_(Component.m_237113_("- Stealing enabled: " + ENABLE_STEALING), false);
                            context.getSource().m_81354_(Component.m_237113_("- Baby making enabled: " + ENABLE_BABY_MAKING), false);
                            context.getSource().m_81354_(Component.m_237113_("- Sound volume: " + SOUND_VOLUME), false);
                            return 1;
                        }));

        event.getDispatcher().register(tradingCommand);
    }

    // Goal for villagers trading with other villagers
    public static class VillagerTradeWithVillagerGoal extends Goal {
        /**
         * State for one villager's trading cycle. targetVillager is set by m_8036_ and cleared by
         * m_8041_. interactionTime counts ticks in m_8037_ against the limit chosen in m_8056_.
         * hasTraded ends the cycle after one trade.
         */
        private final Villager villager;
        private Villager targetVillager;
        private int interactionTime;
        private int interactionDuration;
        private boolean hasTraded;
        /**
         * Updated only when a trade actually runs, so a cycle that never reaches its partner does
         * not start the cooldown.
         */
        private long lastTradeTime;

        public VillagerTradeWithVillagerGoal(Villager villager) {
            this.villager = villager;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
            // Starting at 0 means the first attempt must wait until m_46467_ itself reaches
            // TRADE_COOLDOWN, because the difference is measured from zero.
            this.lastTradeTime = 0;
        }

        /**
         * The checks run from cheapest to most expensive: time of day, cooldown, random roll,
         * entity search, then offers. The day test keeps m_46468_ % 24000 between 1000 and 12000
         * inclusive; for example 25000 gives 1000, which passes. Note that targetVillager is
         * assigned even when the final offer test returns false.
         */
        @Override
        public boolean m_8036_() {
            // Only trade during daytime
            boolean isDaytime = villager.f_19853_.m_46468_() % 24000 >= 1000 &&
                    villager.f_19853_.m_46468_() % 24000 <= 12000;

            // If it's not daytime, don't allow trading
            if (!isDaytime) return false;

            // Check if we're off cooldown
            if (villager.f_19853_.m_46467_() - lastTradeTime < TRADE_COOLDOWN) {
                return false; // Still in cooldown
            }

            // Random chance based on config
            if (ThreadLocalRandom.current().nextFloat() * 100 > TRADE_CHANCE) {
                // With the default TRADE_CHANCE of 1.0, only draws where nextFloat()*100 is at
                // most 1.0 continue, about one in a hundred evaluations.
                return false;
            }

            // Find nearby villagers that are not unemployed
            List<Villager> nearbyVillagers = villager.f_19853_.m_6443_(
                    Villager.class,
                    villager.m_20191_().m_82400_(10.0D),
                    (other) -> other != villager && other.m_7141_().m_35571_() != VillagerProfession.f_35585_
            );

            // The search excludes the villager itself and any f_35585_ neighbour, so an empty list
            // means there is no eligible partner within the 10.0 growth of the box.
            if (nearbyVillagers.isEmpty()) {
                return false;
            }

            // Pick a random villager to trade with
            targetVillager = nearbyVillagers.get(ThreadLocalRandom.current().nextInt(nearbyVillagers.size()));

            // Both villagers must have trades for this to work
            return targetVillager != null &&
                    !targetVillager.m_6616_().isEmpty() &&
                    !villager.m_6616_().isEmpty();
        }

        /**
         * The cycle ends when the partner fails m_6084_, when the tick budget from m_8056_ runs
         * out, or right after the single trade. A non-null target is required because m_8037_
         * dereferences it.
         */
        @Override
        public boolean m_8045_() {
            return targetVillager != null &&
                    targetVillager.m_6084_() &&
                    interactionTime < interactionDuration &&
                    !hasTraded;
        }

        @Override
        public void m_8056_() {
            interactionTime = 0;
            // The total budget is 60 to 99 ticks. Ticks count from the start of the goal, and the
            // trade happens on the first tick from the 30th on that finds the pair within reach.
            interactionDuration = 60 + ThreadLocalRandom.current().nextInt(40);
            hasTraded = false;
        }

        /**
         * The pair meets only when m_20280_ to the partner is at most 2.0. Before that, the
         * villager keeps being sent toward the partner at speed 0.5. Reaching the partner early
         * does not speed things up: the trade still waits for interactionTime to reach 30.
         */
        @Override
        public void m_8037_() {
            interactionTime++;

            // Move towards the target villager
            if (villager.m_20280_(targetVillager) > 2.0D) {
                villager.m_21573_().m_5624_(targetVillager, 0.5D);
            } else {
                // Stopping navigation and pointing both look controls at each other keeps the pair
                // face to face during the wait before the trade.
                villager.m_21573_().m_26573_();
                villager.m_21563_().m_24960_(targetVillager, 30.0F, 30.0F);
                targetVillager.m_21563_().m_24960_(villager, 30.0F, 30.0F);

                // Actual trading happens after a short interaction period
                if (interactionTime >= 30 && !hasTraded) {
                    // hasTraded is set and the cooldown stamped after executeTrade returns.
                    // Because executeTrade catches its own exceptions, even a failed trade ends
                    // the cycle and starts the cooldown.
                    executeTrade();
                    hasTraded = true;
                    lastTradeTime = villager.f_19853_.m_46467_();
                }
            }
        }

        /**
         * Clearing the target here makes m_8045_ false until m_8036_ picks a new one. hasTraded is
         * reset later, in m_8056_.
         */
        @Override
        public void m_8041_() {
            targetVillager = null;
            interactionTime = 0;
        }

        /**
         * Both offer lists are re-read here because they may have changed since m_8036_ checked
         * them. Everything after the guard runs inside one try block: sounds, particles, messages,
         * the head-shake reset and the baby roll. Any exception stops the remaining steps and is
         * only logged.
         */
        private void executeTrade() {
            MerchantOffers villagerOffers = villager.m_6616_();
            MerchantOffers targetOffers = targetVillager.m_6616_();

            if (villagerOffers.isEmpty() || targetOffers.isEmpty()) {
                return;
            }

            try {
                // Get random trade from each villager
                MerchantOffer villagerOffer = villagerOffers.get(ThreadLocalRandom.current().nextInt(villagerOffers.size()));
                // Each side picks uniformly among its own offers; nextInt(size) is safe only
                // because the emptiness check above has already passed.
                MerchantOffer targetOffer = targetOffers.get(ThreadLocalRandom.current().nextInt(targetOffers.size()));

                // Create item copies
                ItemStack villagerGives = villagerOffer.m_45368_().m_41777_();
                villagerGives.m_41764_(1);

                ItemStack targetGives = targetOffer.m_45368_().m_41777_();
                targetGives.m_41764_(1);

                // Play trading sound
                villager.f_19853_.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                        SoundEvents.f_12508_, SoundSource.NEUTRAL, SOUND_VOLUME, 1.0F);

                // A second, quieter sound is played on the BLOCKS source at half of SOUND_VOLUME
                // and at pitch 1.2.
                villager.f_19853_.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                        SoundEvents.f_11700_, SoundSource.BLOCKS, SOUND_VOLUME * 0.5F, 1.2F);

                // Create visual effects
                if (villager.f_19853_ instanceof ServerLevel serverLevel) {
                    // All particle calls sit behind this ServerLevel check; on any other level
                    // type the trade still proceeds, just without particles.
                    serverLevel.m_8767_(ParticleTypes.f_123748_,
                            villager.m_20185_(), villager.m_20186_() + 1.0, villager.m_20189_(),
                            8, 0.4, 0.4, 0.4, 0.1);

                    serverLevel.m_8767_(ParticleTypes.f_123748_,
                            targetVillager.m_20185_(), targetVillager.m_20186_() + 1.0, targetVillager.m_20189_(),
                            8, 0.4, 0.4, 0.4, 0.1);

                    serverLevel.m_8767_(ParticleTypes.f_123758_,
                            villager.m_20185_(), villager.m_20186_() + 1.5, villager.m_20189_(),
                            3, 0.5, 0.5, 0.5, 1.0);

                    // Particles between the pair when babies are enabled
                    if (ENABLE_BABY_MAKING) {
                        // The spawn point is the midpoint of the two villagers, lifted by 1.0. For
                        // example, x positions 10 and 14 give x = 12.
                        serverLevel.m_8767_(ParticleTypes.f_123750_,
                                (villager.m_20185_() + targetVillager.m_20185_()) / 2.0,
                                (villager.m_20186_() + targetVillager.m_20186_()) / 2.0 + 1.0,
                                (villager.m_20189_() + targetVillager.m_20189_()) / 2.0,
                                5, 0.4, 0.4, 0.4, 0.1);
                    }
                }

                // Show trade message if enabled
                if (SHOW_TRADE_MESSAGES) {
                    // Get profession names for better messaging
                    String villagerProfession = getProfessionName(villager);
                    // Names come from getProfessionName, which can throw on an empty name. That
                    // exception is caught by the surrounding try, and the message and the rest of
                    // the trade are skipped.
                    String targetProfession = getProfessionName(targetVillager);

                    List<Player> nearbyPlayers = villager.f_19853_.m_45976_(
                            Player.class,
                            villager.m_20191_().m_82400_(32.0D)
                    );

                    for (Player player : nearbyPlayers) {
                        // The (int) casts truncate toward zero, so -3.7 is shown as -3 and 3.7 as
                        // 3.
                        player.m_5661_(Component.m_237113_(
                                "§6A " + villagerProfession + " traded with a " + targetProfession +
                                        " at [" + (int)villager.m_20185_() + ", " +
                                        (int)villager.m_20186_() + ", " +
                                        (int)villager.m_20189_() + "]"
                        ), false);
                    }
                }

                // Clear any head shaking
                villager.m_35319_(0);
                // Both villagers receive m_35319_(0). The steal goal uses this same method with 40
                // on its victim.
                targetVillager.m_35319_(0);

                // Chance to create a baby villager if enabled
                if (ENABLE_BABY_MAKING && ThreadLocalRandom.current().nextFloat() * 100 < BABY_CHANCE) {
                    // The chance is rolled before the ServerLevel check, so on another level type
                    // a successful roll produces nothing.
                    if (villager.f_19853_ instanceof ServerLevel serverLevel) {
                        // Create baby villager
                        Villager babyVillager = villager.m_142606_(serverLevel, targetVillager);

                        // Position between the parents
                        babyVillager.m_6034_(
                                (villager.m_20185_() + targetVillager.m_20185_()) / 2,
                                villager.m_20186_(),
                                (villager.m_20189_() + targetVillager.m_20189_()) / 2
                        );

                        // Set as baby
                        babyVillager.m_146762_(-24000); // Negative value makes it a baby

                        // Add to world
                        serverLevel.m_7967_(babyVillager);

                        // Play baby spawn sound
                        serverLevel.m_6263_(null, babyVillager.m_20185_(), babyVillager.m_20186_(), babyVillager.m_20189_(),
                                SoundEvents.f_12509_, SoundSource.NEUTRAL, SOUND_VOLUME, 1.5F);

                        // Add particles around the baby
                        serverLevel.m_8767_(ParticleTypes.f_123750_,
                                babyVillager.m_20185_(), babyVillager.m_20186_() + 0.5, babyVillager.m_20189_(),
                                8, 0.3, 0.3, 0.3, 0.1);

                        // Notification message
                        if (SHOW_TRADE_MESSAGES) {
                            // This search is centred on the baby's box rather than the trader's,
                            // so the set of players told here can differ slightly from the set
                            // told about the trade.
                            List<Player> nearbyPlayers = serverLevel.m_45976_(
                                    Player.class,
                                    babyVillager.m_20191_().m_82400_(32.0D)
                            );

                            for (Player player : nearbyPlayers) {
                                player.m_5661_(Component.m_237113_("§d❤ A new baby villager was born! ❤"), false);
                            }
                        }

                        // Log the baby creation
                        LOGGER.info("Baby villager born at [{}, {}, {}] from {} and {}",
                                (int)babyVillager.m_20185_(), (int)babyVillager.m_20186_(), (int)babyVillager.m_20189_(),
                                getProfessionName(villager), getProfessionName(targetVillager));
                    }
                }

                // Log successful trade
                LOGGER.info("Villagers traded: {} with {} at [{}, {}, {}]",
                        getProfessionName(villager), getProfessionName(targetVillager),
                        (int)villager.m_20185_(), (int)villager.m_20186_(), (int)villager.m_20189_());
            } catch (Exception e) {
                // Catching Exception keeps a failing trade from propagating out of m_8037_. The
                // caller still marks the cycle as done.
                LOGGER.error("Error during villager trading: ", e);
            }
        }

        // Helper method to get a nice profession name
        private String getProfessionName(Villager villager) {
            // Lowercases the profession's toString, drops everything up to and including the first
            // ':', then capitalises the first character; for example "ns:smith" becomes "Smith".
            // An empty result makes substring(0, 1) throw.
            VillagerProfession profession = villager.m_7141_().m_35571_();
            String name = profession.toString().toLowerCase();

            // Remove namespace if present
            if (name.contains(":")) {
                name = name.substring(name.indexOf(":") + 1);
            }

            // Capitalize first letter
            return name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }

    // Class for unemployed/nitwit villagers stealing from other villagers
    public static class VillagerStealFromVillagerGoal extends Goal {
        /**
         * Same layout as the trade goal's state, but with its own cooldown field and its own tick
         * budget, so the two cycles never share timing.
         */
        private final Villager villager;
        private Villager targetVillager;
        private int stealingTime;
        private int stealingDuration;
        private boolean hasStolen;
        private long lastStealTime;

        /**
         * As in the trade goal, lastStealTime starts at 0, so the first theft waits until m_46467_
         * reaches STEAL_COOLDOWN.
         */
        public VillagerStealFromVillagerGoal(Villager villager) {
            this.villager = villager;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
            this.lastStealTime = 0;
        }

        /**
         * Night means m_46468_ % 24000 above 13000 or below 1000, so values 12001 to 13000 count
         * as neither day nor night here. The checks then run in order: cooldown, ENABLE_STEALING,
         * the chance roll, the target search, the daytime player check, and finally the victim's
         * offers.
         */
        @Override
        public boolean m_8036_() {
            // Check if it's night time for better stealing conditions
            boolean isNightTime = villager.f_19853_.m_46468_() % 24000 > 13000 ||
                    villager.f_19853_.m_46468_() % 24000 < 1000;

            // Check cooldown
            if (villager.f_19853_.m_46467_() - lastStealTime < STEAL_COOLDOWN) {
                return false; // Still in cooldown
            }

            // Check if stealing is enabled
            if (!ENABLE_STEALING) {
                return false;
            }

            // Increase chance at night
            float chance = isNightTime ? STEAL_CHANCE * 2.0f : STEAL_CHANCE;
            // Doubling can push the chance above 100, which is harmless because nextFloat()*100 is
            // always below 100. For example, at night the default 0.5 becomes 1.0, and a stored 60
            // becomes 120, which always passes.
            if (ThreadLocalRandom.current().nextFloat() * 100 > chance) {
                return false;
            }

            // Find a random nearby non-unemployed and non-nitwit villager
            List<Villager> nearbyVillagers = villager.f_19853_.m_6443_(
                    Villager.class,
                    villager.m_20191_().m_82400_(10.0D),
                    (other) -> other != villager &&
                            other.m_7141_().m_35571_() != VillagerProfession.f_35585_ &&
                            other.m_7141_().m_35571_() != VillagerProfession.f_35596_
            );

            // Victims exclude the thief, f_35585_ and f_35596_ villagers, so thieves never target
            // each other.
            if (nearbyVillagers.isEmpty()) {
                return false;
            }

            // Check if there are players nearby (daytime only - easier to steal at night)
            if (!isNightTime) {
                // Players are searched in a smaller 8.0 growth than the 10.0 used for victims, and
                // only by day; at night their presence never blocks a theft.
                List<Player> nearbyPlayers = villager.f_19853_.m_45976_(
                        Player.class,
                        villager.m_20191_().m_82400_(8.0D)
                );

                // Don't steal if players are nearby and it's daytime
                if (!nearbyPlayers.isEmpty()) {
                    return false;
                }
            }

            // Pick a random villager to steal from
            targetVillager = nearbyVillagers.get(ThreadLocalRandom.current().nextInt(nearbyVillagers.size()));
            // The victim needs at least one offer because executeSteal takes its loot from one.
            // Like the trade goal, this leaves targetVillager set even when it returns false.
            return targetVillager != null && !targetVillager.m_6616_().isEmpty();
        }

        /**
         * A looking victim ends the cycle through this method: m_8037_ sets stealingTime equal to
         * stealingDuration, which makes the comparison here false on the next check.
         */
        @Override
        public boolean m_8045_() {
            return targetVillager != null &&
                    targetVillager.m_6084_() &&
                    stealingTime < stealingDuration &&
                    !hasStolen;
        }

        @Override
        public void m_8056_() {
            stealingTime = 0;
            // The budget of 80 to 119 ticks always leaves room for the 40-tick delay before the
            // theft, but if the thief is still approaching at that point no theft happens.
            stealingDuration = 80 + ThreadLocalRandom.current().nextInt(40);
            hasStolen = false;
        }

        /**
         * Each tick first tests whether the victim is watching, which can abort the theft at any
         * time, including during the approach. Only if the test fails does the thief move toward
         * the victim or, once at most 2.0 away by m_20280_, stop and steal.
         */
        @Override
        public void m_8037_() {
            stealingTime++;

            // Check if target is looking at us
            boolean targetIsLooking = false;

            // Get the point the target's look control is aiming at
            double lookX = targetVillager.m_21563_().m_24969_();
            double lookY = targetVillager.m_21563_().m_24970_();
            double lookZ = targetVillager.m_21563_().m_24971_();

            // Get direction from target to us
            double dx = villager.m_20185_() - targetVillager.m_20185_();
            // Two unit vectors are compared: from the victim to the thief, and from the victim to
            // its look point. Each is divided by its length before the dot product.
            double dy = villager.m_20186_() - targetVillager.m_20186_();
            double dz = villager.m_20189_() - targetVillager.m_20189_();
            double distSq = dx * dx + dy * dy + dz * dz;
            // The 0.01 guard on the squared length skips normalising when the points are within
            // 0.1 of each other, which avoids dividing by a near-zero length. In that case
            // targetIsLooking stays false.
            if (distSq > 0.01) {
                dx /= Math.sqrt(distSq);
                dy /= Math.sqrt(distSq);
                dz /= Math.sqrt(distSq);

                // Direction from target to its look point
                double lookDx = lookX - targetVillager.m_20185_();
                double lookDy = lookY - targetVillager.m_20186_();
                double lookDz = lookZ - targetVillager.m_20189_();
                double lookDistSq = lookDx * lookDx + lookDy * lookDy + lookDz * lookDz;
                if (lookDistSq > 0.01) {
                    lookDx /= Math.sqrt(lookDistSq);
                    lookDy /= Math.sqrt(lookDistSq);
                    lookDz /= Math.sqrt(lookDistSq);

                    // Calculate dot product to see if target is looking our way
                    double dotProduct = dx * lookDx + dy * lookDy + dz * lookDz;
                    // For unit vectors the dot product is the cosine of the angle between them, so
                    // 0.7 means the victim's gaze is within about 45.6 degrees of the thief.
                    targetIsLooking = dotProduct > 0.7;
                }
            }

            // If target is looking, give up
            if (targetIsLooking) {
                stealingTime = stealingDuration; // Force end of this goal
                return;
            }

            // Move towards the target villager if not looking
            if (villager.m_20280_(targetVillager) > 2.0D) {
                // Angle from us to the target
                double angle = Math.atan2(
                        targetVillager.m_20189_() - villager.m_20189_(),
                        targetVillager.m_20185_() - villager.m_20185_()
                );

                // Move to a point 1 block short of the target, within the reach checked above
                double approachX = targetVillager.m_20185_() - Math.cos(angle) * 1.0D;
                double approachZ = targetVillager.m_20189_() - Math.sin(angle) * 1.0D;

                // The thief approaches at speed 0.4, slower than the trade goal's 0.5. The target
                // point is recomputed every tick, so it follows the victim as it moves.
                villager.m_21573_().m_26519_(approachX, targetVillager.m_20186_(), approachZ, 0.4D);
            } else {
                // Stop moving and try to steal
                villager.m_21573_().m_26573_();
                // The thief aims its own look control at the victim, 0.5 above its position, but
                // unlike the trade goal it does not turn the victim toward itself.
                villager.m_21563_().m_24950_(
                        targetVillager.m_20185_(),
                        targetVillager.m_20186_() + 0.5D,
                        targetVillager.m_20189_(),
                        30.0F, 30.0F
                );

                // Execute theft after short delay
                if (stealingTime >= 40 && !hasStolen) {
                    // hasStolen and the cooldown are set after executeSteal returns, even if it
                    // failed inside its try block, so a failed theft also starts STEAL_COOLDOWN.
                    executeSteal();
                    hasStolen = true;
                    lastStealTime = villager.f_19853_.m_46467_();
                }
            }
        }

        /**
         * Clearing the target forces a new search by m_8036_ before the next cycle; hasStolen is
         * reset in m_8056_.
         */
        @Override
        public void m_8041_() {
            targetVillager = null;
            stealingTime = 0;
        }

        /**
         * Picks one of the victim's offers and copies one of its item stacks, then caps the count
         * at the smaller of the copy's m_41613_ and a random 1 to 3 (nextInt(1, 4)). For example,
         * a copy of 5 becomes 1, 2 or 3, and a copy of 2 becomes 1 or 2. The copy is then passed
         * to m_19983_, followed by effects and messages, all inside one try block.
         */
        private void executeSteal() {
            // Get the target's trade offers
            MerchantOffers targetOffers = targetVillager.m_6616_();
            if (targetOffers.isEmpty()) {
                return;
            }

            try {
                // Pick a random trade offer
                MerchantOffer targetOffer = targetOffers.get(ThreadLocalRandom.current().nextInt(targetOffers.size()));

                // Determine what to steal: either the result or one of the costs
                ItemStack stolenItem;
                // One draw decides the branch: values below 0.7 take the m_45368_ item, and the
                // rest fall through to the two price stacks.
                if (ThreadLocalRandom.current().nextFloat() < 0.7f) {
                    // 70% chance to steal the result item
                    stolenItem = targetOffer.m_45368_().m_41777_();
                } else {
                    // 30% chance to steal one of the price items
                    if (!targetOffer.m_45358_().m_41619_() &&
                            (targetOffer.m_45364_().m_41619_() || ThreadLocalRandom.current().nextBoolean())) {
                        // The first price is taken when it fails m_41619_ and either the second
                        // passes it or a coin flip comes up true. The second is taken when the
                        // first was skipped and the second fails m_41619_. If both pass m_41619_,
                        // the first is copied anyway.
                        stolenItem = targetOffer.m_45358_().m_41777_();
                    } else if (!targetOffer.m_45364_().m_41619_()) {
                        stolenItem = targetOffer.m_45364_().m_41777_();
                    } else {
                        stolenItem = targetOffer.m_45358_().m_41777_();
                    }
                }

                // Limit stack size to avoid stealing too much
                stolenItem.m_41764_(Math.min(stolenItem.m_41613_(),
                        ThreadLocalRandom.current().nextInt(1, 4)));

                // Drop the stolen item at the thief's position
                villager.m_19983_(stolenItem);

                // Play theft sound
                villager.f_19853_.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                        SoundEvents.f_11951_, SoundSource.NEUTRAL, SOUND_VOLUME * 0.3F, 1.2F);

                // Add particles
                if (villager.f_19853_ instanceof ServerLevel serverLevel) {
                    // As in the trade goal, the particles depend on the ServerLevel check, while
                    // the sound above plays on any level.
                    serverLevel.m_8767_(ParticleTypes.f_123762_,
                            villager.m_20185_(), villager.m_20186_() + 0.5, villager.m_20189_(),
                            5, 0.2, 0.2, 0.2, 0.01);
                }

                // Notify nearby players
                if (SHOW_STEAL_MESSAGES) {
                    // The label depends only on whether the thief's profession is f_35596_; any
                    // other thief, including f_35585_, is called Unemployed Villager.
                    String villagerType = villager.m_7141_().m_35571_() == VillagerProfession.f_35596_ ?
                            "Nitwit" : "Unemployed Villager";
                    String targetProfession = getProfessionName(targetVillager);

                    List<Player> nearbyPlayers = villager.f_19853_.m_45976_(
                            Player.class,
                            villager.m_20191_().m_82400_(32.0D)
                    );

                    for (Player player : nearbyPlayers) {
                        player.m_5661_(Component.m_237113_(
                                "§c" + villagerType + " stole from a " + targetProfession +
                                        " at [" + (int)villager.m_20185_() + ", " +
                                        (int)villager.m_20186_() + ", " +
                                        (int)villager.m_20189_() + "]"
                        ), false);
                    }
                }

                // Also make the target villager aware via head shaking
                if (ThreadLocalRandom.current().nextFloat() < 0.3f) {
                    // This reaction is independent of the earlier 70/30 roll and of the look
                    // check: about three thefts in ten also set the victim's m_35319_ to 40, play
                    // a sound and spawn particles.
                    targetVillager.m_35319_(40); // Makes villager head shake

                    // Play a sound on the target
                    villager.f_19853_.m_6263_(null, targetVillager.m_20185_(), targetVillager.m_20186_(), targetVillager.m_20189_(),
                            SoundEvents.f_12507_, SoundSource.NEUTRAL, SOUND_VOLUME, 0.9F);

                    // Add angry particles to target
                    if (villager.f_19853_ instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123792_,
                                targetVillager.m_20185_(), targetVillager.m_20186_() + 1.0, targetVillager.m_20189_(),
                                5, 0.4, 0.4, 0.4, 0.1);
                    }
                }

                // Log the theft
                LOGGER.info("Villager theft: {} stole from {} at [{}, {}, {}]",
                        villager.m_7141_().m_35571_() == VillagerProfession.f_35596_ ? "Nitwit" : "Unemployed",
                        getProfessionName(targetVillager),
                        (int)villager.m_20185_(), (int)villager.m_20186_(), (int)villager.m_20189_());

            } catch (Exception e) {
                // As in executeTrade, any exception is logged here and not rethrown, so the
                // remaining steps, including the log line above, are skipped.
                LOGGER.error("Error during villager stealing: ", e);
            }
        }

        // Helper method to get a nice profession name
        private String getProfessionName(Villager villager) {
            // Same steps as the trade goal's helper: lowercase the name, drop the text up to the
            // first ':', then capitalise the first character. Duplicated per class because each is
            // private.
            VillagerProfession profession = villager.m_7141_().m_35571_();
            String name = profession.toString().toLowerCase();

            // Remove namespace if present
            if (name.contains(":")) {
                name = name.substring(name.indexOf(":") + 1);
            }

            // Capitalize first letter
            return name.substring(0, 1).toUpperCase() + name.substring(1);
        }
    }
}
