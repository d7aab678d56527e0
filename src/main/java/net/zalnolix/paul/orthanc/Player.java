/*
 * Holds one adventurer and the current dungeon trip as static fields that the rest of the game
 * reads and writes, and moves them through a state machine that other classes read via state.
 * Moves, attacks, spells and treasure choices change these fields, and most of them end by calling
 * setState to pick the next screen. enterDungeon and exitDungeon bracket a trip, and
 * initializeTransitoryToBase resets per-trip values while keeping rolled stats, equipment,
 * experience and treasure. In a fight, the player's action usually leads to MONSTER_TURN and
 * hitPlayer then resolves the monster's blow; killMonster awards experience, ages spells by the
 * fight length and routes to any treasure. getChecksum digests the persistent record with CRC32,
 * and retire keeps a three-entry hall of fame sorted by experience.
 */
package net.zalnolix.paul.orthanc;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.zip.CRC32;

/**
 * Every member is static, so there is a single player per process and other classes use these
 * fields directly rather than through an instance.
 */
public class Player {
    static final String TAG = "Player";

    // Player statistics.
    static int dungeonX;
    /**
     * A negative dungeonY means the player is outside the dungeon; out() tests exactly this and
     * initializeTransitoryToBase sets it to -1.
     */
    static int dungeonY;
    /**
     * One-based level; calls into Dungeon that index levels pass dungeonLevel - 1.
     */
    static int dungeonLevel;
    static int strength;
    static int constitution;
    static int intelligence;
    static int dexterity;
    static int shield;
    static int sword;
    static int armor;
    static int treasure;
    /**
     * hitsLeft is current hit points and hits the maximum; cure and checkTurns never raise
     * hitsLeft above hits.
     */
    static int hitsLeft;
    static int hits;
    static int arrows;
    /**
     * Maximum spell points, derived from playerLevel in calculatePlayerLevel; magicLeft is what
     * spells spend and checkTurns refills one point at a time.
     */
    static int magic;
    static int magicLeft;
    static int money;
    static int monsterHitsLeft;
    /**
     * Experience needed for the next player level, recomputed by nextLevel() after playerLevel
     * changes.
     */
    static int nextLevel;
    static int experience;
    static int playerLevel;
    /**
     * Counts walking moves plus spell spans since the last recharge; checkTurns resets it to zero
     * once it passes its limit.
     */
    static int turns;
    static boolean levitatingBoots;
    static boolean speedBoots;
    static boolean regenerationRing;
    static boolean lightRing;
    static boolean protectionRing;
    static boolean invisibilityRing;
    /**
     * The item actually worn, separate from the owned flags above; only the worn one counts in the
     * *Active checks, and both are reset to NONE for each trip.
     */
    static Boots boots;
    static Ring ring;

    // Current spell duration.
    static int findingTraps;
    /**
     * light is -1 for continuous light, which is why lightActive tests for nonzero and
     * reduceSpells only shortens a positive light.
     */
    static int light;
    static int speed;
    static int protection;
    static int levitating;
    static int invisible;

    /**
     * Hall of fame size: retire trims the list back to this length, and canRetire compares against
     * the last kept entry.
     */
    static private final int maximumHeroes = 3;

    static Monster monster;
    /**
     * -1 when no monster is engaged; enterDungeon rebuilds the monster reference from this number.
     */
    static int monsterNumber;
    static int monsterDexterity;
    static String espString;

    static boolean success;
    /**
     * -1 means nothing to report for the round; hitMonster and the missile spells overwrite it
     * with the damage dealt.
     */
    static int damage;
    /**
     * -1 means the monster has not attacked yet; hitPlayer sets 0 on a miss.
     */
    static int monsterDamage = -1;

    // Current treasure attributes.
    static Treasure treasureType;
    static int treasureWorth;
    static int treasureAmount;
    static int treasureWeight;

    static int weight;
    static int trapOffset;
    /**
     * Set true by every move and cleared by handleTrap() for any outcome except stairs.
     */
    static boolean handleTrap;
    static int pitHits; // Hit points deducted by pit trap.
    static boolean praying;
    static boolean justLeft;
    static boolean hasEscaped;
    static boolean killedIt;
    static boolean noDoorThere;

    static int round; // Number of rounds of fight.
    /**
     * Set after a kill so the dead monster's treasure stays available; any change of cell or level
     * clears it.
     */
    static boolean keepTreasure;
    static boolean displayDepth;

    /**
     * Report which item destroyMagicItem took during the fight; all are reset for each trip.
     */
    static int lostArrows;
    static boolean lostShield;
    static boolean lostSword;
    static boolean lostArmor;
    static boolean lostRing;
    static boolean lostBoots;

    static State state;

    /**
     * Kept in descending order of experience and never longer than maximumHeroes after retire.
     */
    static final ArrayList<RetiredHero> retiredHeroes = new ArrayList<>();

    /**
     * Level 1 below 1000 experience, then one more level each time the doubling threshold is
     * reached: 1000 gives 2, 4000 gives 4, and exactly 128000 gives 9. Past 128000 it is
     * experience / 128000 + 8, so 128001 still gives 9 and 256000 gives 10. The loop variable is
     * local and leaves the nextLevel field untouched.
     */
    static void calculatePlayerLevel() {
        if (experience > 128000) {
            playerLevel = experience / 128000 + 8;
        } else {
            playerLevel = 1;
            for (int nextLevel = 1000; nextLevel <= experience; nextLevel *= 2)
                ++playerLevel;
        }

        // Two spell points per level plus two, so level 1 gets 4; the cap of 511 is reached at
        // level 255.
        magic = 2 + (playerLevel * 2);
        if (magic > 511) magic = 511;
    }

    /**
     * create forces a fresh trip at the entry; otherwise the current position is kept unless
     * dungeonX is negative. Either way the monster object is rebuilt from monsterNumber and the
     * visible cells and stat strings are refreshed.
     */
    static void enterDungeon(boolean create) {
        if (create || dungeonX < 0) {
            // This reset leaves dungeonY at -1 and the state OUT, so the lines below must
            // overwrite position and state to put the player at the entry and walking.
            initializeTransitoryToBase();
            calculatePlayerLevel();
            // Must follow calculatePlayerLevel because the threshold depends on playerLevel.
            nextLevel = nextLevel();
            // Go to the entry.
            dungeonX = Dungeon.ENTRY_X;
            dungeonY = Dungeon.ENTRY_Y;
            dungeonLevel = 1;
            Player.setState(State.WALKING);
            turns = 0;

            // Make sure we have an adequate supply of monsters.
            Dungeon.ensureEnoughMonsters(dungeonLevel - 1);
        }
        if (monsterNumber >= 0)
            monster = Monsters.getMonster(monsterNumber);

        Dungeon.setFourCells();
        Stats.updateStrings();
    }

    /**
     * Banks the trip: money carried out counts toward both experience and treasure, then each
     * level gained adds randu(8) maximum hits adjusted by constitution, as in newPlayer. For
     * example, rising two levels with constitution 18 adds two rolls plus 2 each.
     */
    static void exitDungeon() {
        experience += money;
        treasure += money;
        money = 0;
        int tempLevel = playerLevel;
        calculatePlayerLevel();
        int tempHits = 0;
        for (int level = 0; level < (playerLevel - tempLevel); ++level) {
            tempHits += Dungeon.randu(8);
            if (constitution > 14) {
                ++tempHits;
                if (constitution == 18)
                    ++tempHits;
            } else if (constitution < 7)
                --tempHits;
        }
        hits += tempHits;
        if (hits > 1023) hits = 1023;
        // Besides clearing trip state, this refills hitsLeft and magicLeft from the new maximums,
        // so the player leaves fully restored.
        initializeTransitoryToBase();
        Dungeon.setFourCells();
        // Get next level threshold after calculating level we've earned.
        justLeft = true;
        nextLevel = nextLevel();
        Stats.updateStrings();
        Player.setState(State.OUT);
    }

    // Roll up a new player.
    static void newPlayer() {
        experience = 0;
        treasure = 0;
        strength = Dungeon.rollDice(3, 6);
        intelligence = Dungeon.rollDice(3, 6);
        constitution = Dungeon.rollDice(3, 6);
        dexterity = Dungeon.rollDice(3, 6);

        int tempHits = 3;
        tempHits += Dungeon.randu(8);
        if (constitution > 14) {
            ++tempHits;
            if (constitution == 18)
                ++tempHits;
        } else if (constitution < 7)
            --tempHits;

        hits = tempHits;
        arrows = 0;
        shield = 0;
        sword = 0;
        armor = 0;

        // Boots and rings.
        levitatingBoots = false;
        speedBoots = false;
        regenerationRing = false;
        lightRing = false;
        protectionRing = false;
        invisibilityRing = false;
        calculatePlayerLevel();
        nextLevel = nextLevel();

        initializeTransitoryToBase();
        Dungeon.setContent();
        Dungeon.clearFourCells();
        Dungeon.setFourCells();
        // Overrides the OUT state left by initializeTransitoryToBase.
        setState(State.NEW_PLAYER);
        Stats.updateStrings();
    }

    // Retire a character.
    static void retire() {
        // newPlayer runs afterwards whether or not the hero qualified, so calling retire always
        // discards the current character.
        if (canRetire()) {
            int heroesSize = retiredHeroes.size();
            // Get today's date.
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            String dateString = DungeonView.formatDateString(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            RetiredHero retiredHero = new RetiredHero(dateString, experience, treasure);

            if (heroesSize == 0)
                retiredHeroes.add(retiredHero);
            else {
                // Put new record in place according to score.
                for (int heroEntry = 0; heroEntry < heroesSize; ++heroEntry) {
                    if (experience > retiredHeroes.get(heroEntry).experience) {
                        retiredHeroes.add(heroEntry, retiredHero);
                        break;
                    }
                    if (heroEntry == (heroesSize - 1)) {
                        retiredHeroes.add(retiredHero);
                        break;
                    }
                }
                // Drops whatever was pushed to the fourth slot. Example: [5000, 3000, 1000] plus
                // 2000 becomes [5000, 3000, 2000, 1000], and 1000 is removed.
                if (retiredHeroes.size() > maximumHeroes) retiredHeroes.remove(maximumHeroes);
            }
            Level.showingHOF = true;
        }
        newPlayer();
    }

    // Calculate level threshold based on current player level.
    static int nextLevel() {
        return (experience > 128000) ? (playerLevel - 7) * 128000 : (int) (Math.pow(2, playerLevel) * 500);
    }

    // Calculate a checksum of player record data.
    static long getChecksum() {
        CRC32 crc = new CRC32();

        // Fixed seed bytes mixed in ahead of the record data.
        byte[] buffer = new byte[]{78, 97, 110, 99, 121};
        crc.update(buffer);
        // CRC32.update(int) takes only the low eight bits, so experience and treasure are fed as
        // four bytes low to high while every other field contributes just its low byte; the order
        // of these calls fixes the checksum value.
        crc.update(lightRing ? 1 : 0);
        crc.update(protectionRing ? 1 : 0);
        crc.update(invisibilityRing ? 1 : 0);
        crc.update(regenerationRing ? 1 : 0);
        crc.update(levitatingBoots ? 1 : 0);
        crc.update(speedBoots ? 1 : 0);
        crc.update(experience & 0xff);
        crc.update((experience >> 8) & 0xff);
        crc.update((experience >> 16) & 0xff);
        crc.update((experience >> 24) & 0xff);
        crc.update(treasure & 0xff);
        crc.update((treasure >> 8) & 0xff);
        crc.update((treasure >> 16) & 0xff);
        crc.update((treasure >> 24) & 0xff);
        crc.update(hits);
        crc.update(arrows);
        crc.update(strength);
        crc.update(constitution);
        crc.update(intelligence);
        crc.update(dexterity);
        crc.update(shield);
        crc.update(sword);
        crc.update(armor);
        crc.update(dungeonLevel);
        crc.update(dungeonX);
        crc.update(dungeonY);
        crc.update(hitsLeft);
        crc.update(magic);
        crc.update(magicLeft);
        crc.update(money);
        crc.update(monsterNumber);
        crc.update(monsterHitsLeft);
        // Enum ordinals are hashed, so reordering Treasure or State changes checksums, and both
        // fields must be non-null here.
        crc.update(treasureType.ordinal());
        crc.update(state.ordinal());

        return crc.getValue();
    }

    // Reset non-persistent properties to game restart values.
    private static void initializeTransitoryToBase() {
        dungeonX = Dungeon.ENTRY_X;
        dungeonY = -1;
        dungeonLevel = 1;
        hitsLeft = hits;
        magicLeft = magic;
        findingTraps = 0;
        weight = 0;

        money = 0;
        levitating = 0;
        protection = 0;
        light = 0;
        speed = 0;
        invisible = 0;
        round = 0;
        // -1 and null together mean no monster is engaged, matching what killMonster and a
        // successful run leave.
        monsterNumber = -1;
        monster = null;
        monsterHitsLeft = 0;
        ring = Ring.NONE;
        boots = Boots.NONE;
        praying = false;
        trapOffset = -1;
        treasureType = Treasure.NONE;
        treasureWeight = 0;
        treasureWorth = 0;
        treasureAmount = 0;
        turns = 0;
        pitHits = 0;
        handleTrap = true;
        success = false;
        justLeft = false;
        killedIt = false;
        noDoorThere = false;
        // The -1 sentinels mean no attack or damage to report yet.
        monsterDamage = -1;
        damage = -1;
        espString = null;
        lostArrows = 0;
        lostShield = false;
        lostSword = false;
        lostArmor = false;
        lostRing = false;
        lostBoots = false;
        Player.setState(State.OUT);
    }

    static int dexterityModifier() {
        // weight / 100 is integer division, then divided by 7.5 and truncated: weight 1500 gives
        // 15 / 7.5 = 2 and 749 gives 7 / 7.5 = 0. An unburdened player with dexterity 12 gets 11;
        // with weight 1500, 9.
        return dexterity - (int) ((weight / 100) / 7.5) - 1;
    }

    /**
     * True when the hero has any experience and either the hall of fame has room or the hero beats
     * its last, lowest entry.
     */
    static boolean canRetire() {
        if (experience > 0)
            if (retiredHeroes.size() < maximumHeroes)
                return true;
            else if (retiredHeroes.get(maximumHeroes - 1).experience < experience)
                return true;
        return false;
    }

    static boolean lightActive() {
        // Active while the ring is worn or the duration is nonzero, which includes continuous
        // light at -1.
        return ring == Ring.LIGHT || light != 0;
    }

    /**
     * Each *Low check flags a timed effect with 1 to 3 units left; a worn item suppresses the
     * warning because it keeps the effect on.
     */
    static boolean lightLow() {
        return ring != Ring.LIGHT && (light > 0 && light < 4);
    }

    static boolean protectionActive() {
        return ring == Ring.PROTECTION || protection > 0;
    }

    static boolean protectionLow() {
        return ring != Ring.PROTECTION && (protection > 0 && protection < 4);
    }

    static boolean speedActive() {
        return boots == Boots.SPEED || speed > 0;
    }

    static boolean speedLow() {
        return boots != Boots.SPEED && (speed > 0 && speed < 4);
    }

    static boolean invisibilityActive() {
        return ring == Ring.INVISIBILITY || invisible > 0;
    }

    static boolean invisibilityLow() {
        return ring != Ring.INVISIBILITY && (invisible > 0 && invisible < 4);
    }

    static boolean levitationActive() {
        return boots == Boots.LEVITATION || levitating > 0;
    }

    static boolean levitationLow() {
        return boots != Boots.LEVITATION && (levitating > 0 && levitating < 4);
    }

    /**
     * Regeneration has no timed spell, only the worn ring.
     */
    static boolean regenerationActive() {
        return ring == Ring.REGENERATION;
    }

    // Move the player and check escape, treasure from last monster, and trap conditions.
    static void move(int horizontalDiff, int verticalDiff, int levelDiff) {
        // The old coordinates let later steps tell whether the player actually changed cell or
        // level.
        final int oldX = dungeonX;
        final int oldY = dungeonY;
        final int oldLevel = dungeonLevel;
        // Calculate the new position.
        if (((horizontalDiff < 0) && (dungeonX > 0)) || ((horizontalDiff > 0) && (dungeonX + 1 < Dungeon.WIDTH)))
            dungeonX += horizontalDiff;
        // Like the horizontal test above, an axis only changes when the player is not already at
        // that edge, so moving into the boundary leaves the position as it was; levels run from 1
        // to Dungeon.LEVELS.
        if (((verticalDiff < 0) && (dungeonY > 0)) || ((verticalDiff > 0) && (dungeonY + 1 < Dungeon.HEIGHT)))
            dungeonY += verticalDiff;
        if (((levelDiff < 0) && (dungeonLevel > 1)) || ((levelDiff > 0) && (dungeonLevel < Dungeon.LEVELS)))
            dungeonLevel += levelDiff;
        // Clear treasure drop and escape info if we moved (basically fled).
        if (dungeonX != oldX || dungeonY != oldY || dungeonLevel != oldLevel) {
            keepTreasure = false;
            hasEscaped = false;
        }
        // Make sure we have an adequate supply of monsters.
        if (dungeonLevel != oldLevel) Dungeon.ensureEnoughMonsters(dungeonLevel - 1);

        handleTrap = true;
        // This local shadows the trapOffset field, which is left unchanged here.
        int trapOffset = Dungeon.getTrapOffset(dungeonLevel - 1, dungeonX, dungeonY);
        if (trapOffset != Dungeon.TRAP_NOT_FOUND) {
            final int trapType = Dungeon.getTrapType(trapOffset);
            // Check right away for chutes so that rest of game state knows we're on the way down.
            if (trapType == Dungeon.TRAP_CHUTE) {
                if (levitationActive()) {
                    setState(State.TRAP_HOVERING_OVER_CHUTE);
                } else {
                    // The chute cell is marked visited before move(cell, level) relocates the
                    // player.
                    Dungeon.setVisitedCell();
                    move(Dungeon.getTrapDestinationCell(trapOffset), Dungeon.getTrapDestinationLevel(trapOffset));
                    // move(cell, level) sets CONTINUE, so the fall state must be set after it.
                    setState(State.TRAP_FALL_DOWN_CHUTE);
                }
            }
        }

        // Only moves that end in WALKING count toward recharge, so a chute fall or hovering adds
        // no turn.
        if (state == State.WALKING) ++turns;
        checkTurns();
        Dungeon.setRandomMonster();
        Dungeon.setFourCells();
    }

    // Place the player on a given cell and level, e.g. when falling down a chute.
    static void move(int cell, int level) {
        // cell is a row-major index: cell = y * WIDTH + x, so cell 2 * WIDTH + 5 gives x 5 and y
        // 2.
        dungeonX = cell % Dungeon.WIDTH;
        dungeonY = cell / Dungeon.WIDTH;
        // Compared before dungeonLevel is overwritten, so monsters are topped up only on a real
        // level change.
        if (level != dungeonLevel) Dungeon.ensureEnoughMonsters(level - 1);
        dungeonLevel = level;
        handleTrap = true;
        keepTreasure = false; // as if player had never combatted monster on that spot
        Dungeon.setFourCells();
        setState(State.CONTINUE);
    }

    // Check for spell use recharge.
    static void checkTurns() {
        // Recharge comes after more than 25 turns with the regeneration ring worn, otherwise more
        // than 400, restoring one hit and one magic point each time.
        if (turns > (Player.regenerationActive() ? 25 : 400)) {
            if (hitsLeft < hits) ++hitsLeft;
            if (magicLeft < magic) ++magicLeft;
            turns = 0;
        }
    }

    /**
     * Resolves the trap at the trapOffset field: a chute drops or hovers, a pit costs randu(6) hit
     * points unless levitating and may kill, stairs set TRAP_STAIRS, and anything else returns to
     * walking.
     */
    static void handleTrap() {
        final int trapType = Dungeon.getTrapType(Player.trapOffset);
        State newState = State.WALKING;
        switch (trapType) {
            case Dungeon.TRAP_CHUTE:
                newState = (levitationActive()) ? State.TRAP_HOVERING_OVER_CHUTE : State.TRAP_FALL_DOWN_CHUTE;
                break;
            case Dungeon.TRAP_PIT:
                if (!levitationActive()) {
                    Player.pitHits = Dungeon.randu(6);
                    Player.hitsLeft -= Player.pitHits;
                    newState = Player.hitsLeft <= 0 ? State.DEAD : State.TRAP_PIT;
                }
                break;
            case Dungeon.TRAP_STAIRS:
                newState = State.TRAP_STAIRS;
        }
        setState(newState);
        // Every outcome except stairs clears the flag; move sets it back to true.
        Player.handleTrap = Player.state == State.TRAP_STAIRS;
    }

    // The monster attacks the player.
    static void hitPlayer() {
        // In round 0 the monster strikes first only if the player has no speed and dexterity not
        // above the monster's; from round 1 it always attacks.
        if ((round >= 1) || (!speedActive() && dexterity <= monsterDexterity)) {
            int toHit = Dungeon.randu(monsterDexterity);
            monsterDamage = 0;
            if (protectionActive()) {
                if (monster.monsterClass != MonsterClass.UNDEAD) toHit -= 6;
                else toHit -= 3;
            }
            // Protection lowers the roll by 6, or only 3 against undead, and the blow lands only
            // above 6. Example: attack 5 against shield 1 and armor 2 deals 2; a magic user in
            // round 0 or 1 doubles to 10, dealing 7.
            if (toHit > 6) {
                monsterDamage = monster.getAttack();
                if ((round <= 1) && (monster.monsterClass == MonsterClass.MAGIC_USER)) monsterDamage *= 2;
                monsterDamage -= (shield + armor);
                if (monsterDamage < 0) monsterDamage = 0;
            }
            Player.hitsLeft -= monsterDamage;
            setState((Player.hitsLeft <= 0) ? State.DEAD : State.FIGHTING_CHOICES);
        } else
            setState(State.FIGHTING_CHOICES);
        ++round;
    }

    // Player hits the monster.
    static void hitMonster() {
        // The base is dexterity plus dexterityModifier, roughly twice dexterity; if burden makes
        // it negative the attack misses outright.
        int toHit = Player.dexterity + Player.dexterityModifier();
        if (toHit >= 0) {
            // A roll at or below this threshold misses: 6 normally, 3 when praying, 0 when praying
            // against undead.
            int modifier = praying ? (monster.monsterClass == MonsterClass.UNDEAD) ? 0 : 3 : 6;
            if (Dungeon.randu(toHit) <= modifier)
                toHit = 0;
            else {
                int dice = Dungeon.randu(8);
                toHit = abilityModifier(strength) + Player.sword;
                // Monster level adds round(level^0.7) - 1: level 1 adds 0 and level 4 adds
                // round(2.64) - 1 = 2, on top of randu(8), the strength modifier and the sword
                // bonus.
                toHit += Math.round(Math.pow(monster.level, 0.7)) - 1;
                toHit = dice + toHit;
                if (toHit < 0) toHit = 0;
            }
            damage = toHit;
            monsterHitsLeft -= toHit;
            if (monsterHitsLeft <= 0)
                killMonster(true);
            else
                setState(State.MONSTER_TURN);
        } else {
            damage = 0;
            setState(State.MONSTER_TURN);
        }
    }

    // Leave the current fight and maybe escape based on constitution.
    static void run() {
        // Fleeing is only attempted outside rooms; in a room the attempt just hands the turn to
        // the monster.
        if (!Dungeon.isRoom(dungeonLevel - 1, dungeonX, dungeonY)) {
            // Example: level 3 monster in round 2 with constitution 16 gives 15 - 3 - 2 + 1 = 11,
            // so escape needs randu(20) below 11, or below 12 with speed.
            int level = (15 - monster.level) - round + abilityModifier(constitution);
            if (speedActive())
                ++level;
            if (Dungeon.randu(20) < level) {
                Player.setState(State.ESCAPED);
                hasEscaped = true;
                praying = false;
                monster = null;
                monsterNumber = -1;
                round = 0;
            }
        }
        if (state != State.ESCAPED) setState(State.MONSTER_TURN);
    }

    // Shoot an arrow at the monster.
    static void shoot() {
        // Arrows only work on MYTHICAL monsters, killing one outright for one arrow; against
        // anything else no arrow is spent and the monster acts.
        if ((monster.monsterClass == MonsterClass.MYTHICAL) && (arrows > 0)) {
            --arrows;
            monsterHitsLeft = 0;
            killMonster(true);
        } else
            setState(State.MONSTER_TURN);
    }

    /**
     * saveTreasure is false for dimension door and teleport, which remove the monster from the
     * cell rather than killing it there.
     */
    static void killMonster(boolean saveTreasure) {
        experience += monster.experience;
        Stats.updateStrings();
        switch (monster.monsterClass) {
            case MAGIC_USER:
            case ANIMATED:
                // Example: monster level 5, player level 5, round 3 gives 10 + 1 - 4 * ln 10,
                // about 1.79, so randu(100) must fall below that to lose an item.
                final float chance = (float) (monster.level + playerLevel + round / 3.f
                        - Math.log(monster.level + playerLevel) * 4.f);
                if (Dungeon.randu(100) < chance)
                    destroyMagicItem();
                break;
        }
        monster = null;
        monsterNumber = -1;
        Dungeon.clearMonster();
        killedIt = saveTreasure;
        praying = false;
        monsterDamage = -1;
        damage = -1;
        // Spells age by the number of rounds fought, so this must run before round is reset.
        reduceSpells(round);
        round = 0;
        // keepTreasure is set before setStateForTreasure so any treasure on the cell is offered.
        keepTreasure = true;
        setStateForTreasure();
    }

    /**
     * randu(10) picks one slot; a slot only takes something if that item is present, and boots and
     * rings are only lost when worn, clearing both the worn slot and its owned flag.
     */
    static void destroyMagicItem() {
        switch (Dungeon.randu(10)) {
            case 1:
                if (arrows > 2) {
                    // Loses up to about half the arrows: with 9 arrows it is randu(4).
                    lostArrows = Dungeon.randu((arrows - 1) / 2);
                    arrows -= lostArrows;
                }
                break;
            case 2:
                if (shield > 0) {
                    lostShield = true;
                    shield = 0;
                }
                break;
            case 3:
                if (sword > 0) {
                    lostSword = true;
                    sword = 0;
                }
                break;
            case 4:
                if (armor > 0) {
                    lostArmor = true;
                    armor = 0;
                }
                break;
            case 5:
                if (boots == Boots.SPEED) {
                    lostBoots = true;
                    speedBoots = false;
                    boots = Boots.NONE;
                }
                break;
            case 6:
                if (boots == Boots.LEVITATION) {
                    lostBoots = true;
                    levitatingBoots = false;
                    boots = Boots.NONE;
                }
                break;
            case 7:
                if (ring == Ring.LIGHT) {
                    lostRing = true;
                    lightRing = false;
                    ring = Ring.NONE;
                }
                break;
            case 8:
                if (ring == Ring.PROTECTION) {
                    lostRing = true;
                    protectionRing = false;
                    ring = Ring.NONE;
                }
                break;
            case 9:
                if (ring == Ring.INVISIBILITY) {
                    lostRing = true;
                    invisibilityRing = false;
                    ring = Ring.NONE;
                }
                break;
            case 10:
                if (ring == Ring.REGENERATION) {
                    lostRing = true;
                    regenerationRing = false;
                    ring = Ring.NONE;
                }
        }
    }

    static void setStateForTreasure() {
        // Treasure on the cell with no current treasureType is discarded from the cell; otherwise
        // the treasure screen is shown.
        if (Dungeon.treasureHere())
            if (treasureType == Treasure.NONE) {
                Dungeon.clearTreasure();
                Player.setState(State.WALKING);
            } else
                Player.setState(State.TREASURE);
        else
            Player.setState(State.WALKING);
    }

    /**
     * Declining only clears treasureType and returns to walking. Taking adds 100 experience for
     * magic items and a further 400 for a manual, applies the item, clears it from the cell and
     * adds its weight.
     */
    static void handleTreasure(boolean take) {
        if (take) {
            if (treasureType.ordinal() >= Treasure.firstMagicItem) experience += 100;
            if (treasureType == Treasure.MAGIC_MANUAL) experience += 400;
            Stats.updateStrings();
            // Handle the treasures.
            switch (treasureType) {
                case COPPER:
                case SILVER:
                case GOLD:
                case ELECTRUM:
                case PLATINUM:
                case GEM:
                case JEWELRY:
                    // Coins and valuables go into trip money, which exitDungeon banks as
                    // experience and treasure.
                    money += treasureWorth;
                    break;
                case SWORD:
                    // Weapons and armor only replace what the player has when the new bonus is
                    // higher.
                    if (sword < treasureAmount)
                        sword = treasureAmount;
                    break;
                case SHIELD:
                    if (shield < treasureAmount)
                        shield = treasureAmount;
                    break;
                case ARMOR:
                    if (armor < treasureAmount)
                        armor = treasureAmount;
                    break;
                case BOOTS_OF_SPEED:
                    speedBoots = true;
                    break;
                case BOOTS_OF_LEVITATION:
                    levitatingBoots = true;
                    break;
                case ARROWS:
                    arrows += treasureAmount;
                    if (arrows > 31) arrows = 31;
                    break;
                case RING_OF_LIGHT:
                    lightRing = true;
                    Dungeon.setFourCells();
                    break;
                case RING_OF_PROTECTION:
                    protectionRing = true;
                    break;
                case RING_OF_INVISIBILITY:
                    invisibilityRing = true;
                    break;
                case RING_OF_REGENERATION:
                    regenerationRing = true;
                    break;
                case MAGIC_MANUAL:
                    // Handle the magic manuals, which are special.
                    switch (treasureAmount) {
                        case 1:
                            if (strength < 18) ++strength;
                            break;
                        case 2:
                            if (constitution < 18) ++constitution;
                            break;
                        case 3:
                            if (dexterity < 18) ++dexterity;
                            break;
                        case 4:
                            if (intelligence < 18) ++intelligence;
                            break;
                        case 5:
                            hitsLeft /= 2;
                            break;
                    }
                    Player.setState(State.MANUAL);
                    break;
            }
            Dungeon.clearTreasure();
            weight += Player.treasureWeight;
            Stats.updateStrings();
        }
        treasureType = Treasure.NONE;
        // MANUAL is left in place so the manual's result can be shown.
        if (state != State.MANUAL) Player.setState(State.WALKING);
    }

    static void reduceSpells(int span) {
        // Speed shortens any span above 1 by one: a span of 4 becomes 3, a span of 1 is unchanged.
        if (span > 1 && Player.speedActive()) --span;
        if (span > 0) {
            // Only positive light is shortened, so continuous light at -1 survives; every other
            // duration stops at 0, and the span also counts toward turns for recharge.
            if (Player.light > 0)
                Player.light = Player.light > span ? Player.light - span : 0;
            Player.invisible = Player.invisible > span ? Player.invisible - span : 0;
            Player.speed = Player.speed > span ? Player.speed - span : 0;
            Player.protection = Player.protection > span ? Player.protection - span : 0;
            Player.levitating = Player.levitating > span ? Player.levitating - span : 0;
            Player.findingTraps = Player.findingTraps > span ? Player.findingTraps - span : 0;
            turns += span;
            Log.v(TAG, "reduceSpells amount=" + span);
        }
    }

    // Reduce spells after opening a door.
    static void reduceSpellsForDoor() {
        // Stronger characters lose less time: strength 18 rolls randu(2) and strength 5 rolls
        // randu(5).
        reduceSpells(Dungeon.randu(4 - abilityModifier(strength)));
        checkTurns();
    }

    // Player charms the monster.
    static void charm() {
        --magicLeft;
        reduceSpells(2);
        // Works only on goblins and men. Example: monster level 5 with intelligence 16 succeeds
        // when randu(50) - 1 is at most 30.
        if (monster.monsterClass == MonsterClass.GOBLIN || monster.monsterClass == MonsterClass.MAN)
            if (Dungeon.randu(50) - abilityModifier(intelligence) <= 35 - monster.level)
                killMonster(true);
            else
                setState(State.MONSTER_TURN);
        else
            setState(State.MONSTER_TURN);
    }

    // Sleep monster.
    static void sleep() {
        --magicLeft;
        reduceSpells(2);
        // Always fails on undead and on monsters above level 4, and always succeeds otherwise.
        if ((monster.monsterClass == MonsterClass.UNDEAD) || (monster.level > 4))
            setState(State.MONSTER_TURN);
        else
            killMonster(true);
    }

    // Missile burst spell.
    static void magicMissile() {
        reduceSpells(2);
        --magicLeft;
        // Two dice of missileHit sides. Example: dexterity 12 unburdened gives 11 + 8 = 19, minus
        // 1 against a monster with dexterity above 15; undead take double.
        int missileHit = dexterityModifier() + 8;
        if (monsterDexterity < 8) ++missileHit;
        if (monsterDexterity > 15) --missileHit;

        int dice = Dungeon.rollDice(2, missileHit);
        if (monster.monsterClass == MonsterClass.UNDEAD) dice *= 2;
        monsterHitsLeft -= dice;
        damage = dice;
        if (monsterHitsLeft > 0)
            setState(State.MONSTER_TURN);
        else
            killMonster(true);
    }

    static void cure() {
        // Heals randu(6) + 1 + intelligence modifier, never above hits.
        hitsLeft += Dungeon.randu(6) + 1 + abilityModifier(intelligence);
        if (hits < hitsLeft) hitsLeft = hits;
        --magicLeft;
        reduceSpells(4);
        setState(State.WALKING);
    }

    static void levitate() {
        reduceSpells(1);
        levitating = 12;
        --magicLeft;
        setState(State.WALKING);
    }

    static void depth() {
        displayDepth = true;
        --magicLeft;
        reduceSpells(1);
        setState(State.WALKING);
    }

    // Perform the light spell.
    static void light() {
        // Skipped while continuous light is on (-1) or already at 24, so no magic is spent then.
        if ((Player.light >= 0) && (Player.light < 24)) {
            reduceSpells(1);
            Player.light = 24;
            --Player.magicLeft;
        }
        Dungeon.setFourCells();
        setState(State.WALKING);
    }

    static void speed() {
        reduceSpells(1);
        speed = 18;
        magicLeft -= 2;
        setState(State.WALKING);
    }

    static void findTraps() {
        reduceSpells(1);
        findingTraps = 6;
        magicLeft -= 2;
        setState(State.WALKING);
    }

    static void protection() {
        reduceSpells(1);
        protection = 24;
        magicLeft -= 2;
        setState(State.WALKING);
    }

    // Hold person.
    static void holdPerson() {
        magicLeft -= 2;
        reduceSpells(2);
        // Same targets as charm but with an easier threshold of 45 minus monster level.
        if (monster.monsterClass == MonsterClass.GOBLIN || monster.monsterClass == MonsterClass.MAN)
            if (Dungeon.randu(50) - abilityModifier(intelligence) <= 45 - monster.level)
                killMonster(true);
            else
                setState(State.MONSTER_TURN);
        else
            setState(State.MONSTER_TURN);
    }

    // Pray to god.
    static void pray() {
        reduceSpells(1);
        magicLeft -= 2;
        // praying changes hitMonster's miss threshold and stays set until a kill or an escape
        // clears it.
        praying = true;
        hitMonster();
    }

    static void continuousLight() {
        // -1 marks continuous light; casting it again while already on costs nothing.
        if (light >= 0) {
            light = -1;
            magicLeft -= 3;
            reduceSpells(1);
            Dungeon.setFourCells();
        }
        setState(State.WALKING);
    }

    static void esp(boolean finished) {
        // Called twice: first with false to enter the choosing state, then with true to charge the
        // cost; the finishing call sets no state.
        if (finished) {
            magicLeft -= 3;
            reduceSpells(1);
        } else
            setState(State.ESP);
    }

    static void passWall(boolean finished) {
        if (finished) {
            magicLeft -= 3;
            reduceSpells(1);
        } else
            setState(State.PASS_WALL);
    }

    static void holdMonster() {
        magicLeft -= 3;
        reduceSpells(2);
        // Works only on insects and animals, with the threshold 45 minus monster level.
        if (monster.monsterClass == MonsterClass.INSECT || monster.monsterClass == MonsterClass.ANIMAL)
            if (Dungeon.randu(50) - abilityModifier(intelligence) <= 45 - monster.level)
                killMonster(true);
            else
                setState(State.MONSTER_TURN);
        else
            setState(State.MONSTER_TURN);
    }

    static void blastBolt() {
        reduceSpells(2);
        magicLeft -= 3;
        // Five dice with a base of dexterityModifier + 10, otherwise like magicMissile.
        int missileHit = dexterityModifier() + 10;
        if (monsterDexterity < 8) ++missileHit;
        if (monsterDexterity > 15) --missileHit;

        int dice = Dungeon.rollDice(5, missileHit);
        if (monster.monsterClass == MonsterClass.UNDEAD) dice *= 2;
        monsterHitsLeft -= dice;
        damage = dice;
        if (monsterHitsLeft > 0)
            setState(State.MONSTER_TURN);
        else
            killMonster(true);
    }

    static void invisible() {
        reduceSpells(1);
        invisible = 36;
        magicLeft -= 4;
        setState(State.WALKING);
    }

    static void passCeiling() {
        // On level 1 passing the ceiling leaves the dungeon instead, and out() then keeps the OUT
        // state set by exitDungeon.
        if (dungeonLevel > 1) {
            magicLeft -= 4;
            reduceSpells(4);
            move(0, 0, -1);
            Dungeon.ensureEnoughMonsters(dungeonLevel);
        } else
            exitDungeon();
        if (!out()) setState(State.WALKING);
    }

    static void passFloor() {
        // At the bottom level nothing is spent and the player just keeps walking.
        if (dungeonLevel < Dungeon.LEVELS) {
            magicLeft -= 4;
            reduceSpells(4);
            move(0, 0, 1);
            Dungeon.ensureEnoughMonsters(dungeonLevel);
        }
        setState(State.WALKING);
    }

    static void dimensionDoor() {
        magicLeft -= 4;
        reduceSpells(2);
        // Fails when randu(50) minus the intelligence modifier exceeds 40 minus monster level.
        // Success moves the monster six cells sideways, left when x is above 12 (x 15 becomes 9),
        // and ends the fight with no treasure kept.
        if ((Dungeon.randu(50) - abilityModifier(intelligence)) > (40 - monster.level))
            setState(State.DIMDOOR_FAIL);
        else {
            int newX = dungeonX + ((dungeonX > 12) ? -6 : 6);
            Dungeon.putMonsterInCell(dungeonLevel - 1, newX, dungeonY);
            killMonster(false);
            success = true;
        }
    }

    static void teleport() {
        magicLeft -= 4;
        reduceSpells(2);
        // Picks a cell index for move(cell, level), one below randu(LEVEL_CONTENT_SIZE).
        int newCell = Dungeon.randu(Dungeon.LEVEL_CONTENT_SIZE) - 1;
        // The threshold is 30 minus monster level. On failure the player goes to the random cell
        // and the monster is dropped; on success the monster goes there instead.
        if ((Dungeon.randu(50) - abilityModifier(intelligence)) > (30 - monster.level)) {
            praying = false;
            monster = null;
            monsterNumber = -1;
            round = 0;
            move(newCell, dungeonLevel);
            setState(State.TELEPORT_FAIL);
        } else {
            Dungeon.putMonsterInCell(dungeonLevel - 1, newCell % Dungeon.WIDTH,
                    newCell / Dungeon.WIDTH);
            killMonster(false);
            success = true;
        }
    }

    static int abilityModifier(int ability) {
        // Below 8 gives -1, 8 to 15 gives 0, 16 and 17 give +1, and 18 gives +2.
        return ((ability < 8) ? -1 : 0) + ((ability > 15) ? 1 : 0) + ((ability == 18) ? 1 : 0);
    }

    static boolean atEntry() {
        return dungeonLevel == 1 && dungeonY == Dungeon.ENTRY_Y && dungeonX == Dungeon.ENTRY_X;
    }

    static boolean findingTrapsActive() {
        return findingTraps > 0;
    }

    static boolean out() {
        return dungeonY < 0;
    }

    /**
     * The only place state is written, so changes of state can be traced here.
     */
    static void setState(State s) {
        state = s;
    }
}
