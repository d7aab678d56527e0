package net.zalnolix.paul.orthanc;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034158;
        public static int colorPrimary = 2131034159;
        public static int ic_launcher_background = 2131034208;
        public static int orange = 2131034862;
        public static int transparent = 2131034885;

        private color() {
        }
    }

    public static final class dimen {
        public static int action_text_height = 2131099729;
        public static int activity_horizontal_margin = 2131099730;
        public static int activity_vertical_margin = 2131099731;
        public static int cell_info_text_height = 2131099736;
        public static int dialog_map_height = 2131099794;
        public static int dialog_map_width = 2131099795;
        public static int five_cells_size = 2131099801;
        public static int five_cells_text_height = 2131099802;
        public static int text_height = 2131100444;
        public static int toolbar_size = 2131100445;
        public static int toolbar_text_height = 2131100446;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int adventurer = 2131165303;
        public static int arrow_down = 2131165304;
        public static int arrow_left = 2131165305;
        public static int arrow_right = 2131165306;
        public static int arrow_up = 2131165307;
        public static int char01 = 2131165318;
        public static int char02 = 2131165319;
        public static int char03 = 2131165320;
        public static int char04 = 2131165321;
        public static int char05 = 2131165322;
        public static int char06 = 2131165323;
        public static int char07 = 2131165324;
        public static int char08 = 2131165325;
        public static int char09 = 2131165326;
        public static int char10 = 2131165327;
        public static int char11 = 2131165328;
        public static int char12 = 2131165329;
        public static int char13 = 2131165330;
        public static int char14 = 2131165331;
        public static int char15 = 2131165332;
        public static int char16 = 2131165333;
        public static int char17 = 2131165334;
        public static int char18 = 2131165335;
        public static int char19 = 2131165336;
        public static int char20 = 2131165337;
        public static int char21 = 2131165338;
        public static int char22 = 2131165339;
        public static int char23 = 2131165340;
        public static int char24 = 2131165341;
        public static int char25 = 2131165342;
        public static int char26 = 2131165343;
        public static int char27 = 2131165344;
        public static int ic_launcher_foreground = 2131165354;
        public static int outline = 2131165434;
        public static int shadow = 2131165435;
        public static int stairs = 2131165436;
        public static int treasure = 2131165440;

        private drawable() {
        }
    }

    public static final class id {
        public static int about = 2131230734;
        public static int activity_main = 2131230788;
        public static int create_dungeon = 2131230838;
        public static int dialog_map = 2131230854;
        public static int dialog_map_text = 2131230855;
        public static int dungeon_view = 2131230869;
        public static int help = 2131230908;
        public static int hide_Arrows = 2131230909;
        public static int map = 2131230939;
        public static int play_layout = 2131231042;
        public static int restore_dungeon = 2131231052;
        public static int show_arrows = 2131231087;
        public static int swap = 2131231116;
        public static int toolbar = 2131231152;
        public static int website = 2131231176;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int dialog_characteristics = 2131427373;
        public static int dialog_map = 2131427374;
        public static int dialog_map_landscape = 2131427375;
        public static int dialog_spells = 2131427376;
        public static int dialog_stats = 2131427377;
        public static int dialog_wearables = 2131427378;
        public static int play_layout = 2131427436;

        private layout() {
        }
    }

    public static final class menu {
        public static int toolbar_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_monochrome_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static int fell_into_pit = 2131689472;
        public static int gave_damage = 2131689473;
        public static int monster_damage = 2131689474;
        public static int treasure_arrows = 2131689476;
        public static int treasure_copper = 2131689477;
        public static int treasure_electrum = 2131689478;
        public static int treasure_gems = 2131689479;
        public static int treasure_gold = 2131689480;
        public static int treasure_jewelry = 2131689481;
        public static int treasure_platinum = 2131689482;
        public static int treasure_silver = 2131689483;

        private plurals() {
        }
    }

    public static final class string {
        public static int Balrog = 2131755008;
        public static int Bandit = 2131755009;
        public static int Basilisk = 2131755010;
        public static int Blink_Dog = 2131755011;
        public static int Blue_Slime = 2131755012;
        public static int Bugbear = 2131755013;
        public static int Centaur = 2131755014;
        public static int Chimera = 2131755015;
        public static int Cockatrice = 2131755016;
        public static int Conjurer = 2131755017;
        public static int Cutpurse = 2131755018;
        public static int Dark_Elf = 2131755019;
        public static int Demon = 2131755020;
        public static int Dragon = 2131755021;
        public static int Druid = 2131755022;
        public static int Dwarf = 2131755023;
        public static int Dwarf_King = 2131755024;
        public static int Elven_lord = 2131755025;
        public static int Enchanter = 2131755026;
        public static int Evil_Priest = 2131755027;
        public static int Fairy = 2131755028;
        public static int Gargoyle = 2131755029;
        public static int Ghost = 2131755030;
        public static int Ghoul = 2131755031;
        public static int Giant = 2131755032;
        public static int Giant_Ant = 2131755033;
        public static int Giant_Hog = 2131755034;
        public static int Giant_Slug = 2131755035;
        public static int Giant_Snake = 2131755036;
        public static int Giant_Spider = 2131755037;
        public static int Giant_Tick = 2131755038;
        public static int Giant_Toad = 2131755039;
        public static int Gnoll = 2131755040;
        public static int Goblin = 2131755041;
        public static int Golem = 2131755042;
        public static int Gorgon = 2131755043;
        public static int Gremlin = 2131755044;
        public static int Griffin = 2131755045;
        public static int Half_orc = 2131755046;
        public static int Harpy = 2131755047;
        public static int Hellhound = 2131755048;
        public static int Hero = 2131755049;
        public static int Hobgoblin = 2131755050;
        public static int Kobold = 2131755051;
        public static int Lamassu = 2131755052;
        public static int Lamia = 2131755053;
        public static int Lich = 2131755054;
        public static int Lord = 2131755055;
        public static int Magician = 2131755056;
        public static int Man = 2131755057;
        public static int Manticore = 2131755058;
        public static int Merperson = 2131755059;
        public static int Minotaur = 2131755060;
        public static int Mummy = 2131755061;
        public static int Myrmidon = 2131755062;
        public static int Night_gaunt = 2131755063;
        public static int Ochre_Jelly = 2131755064;
        public static int Ogre = 2131755065;
        public static int Ogre_magi = 2131755066;
        public static int Orc = 2131755067;
        public static int OwlBear = 2131755068;
        public static int Patriarch = 2131755069;
        public static int Programmer = 2131755070;
        public static int Purple_Worm = 2131755071;
        public static int Rakasha = 2131755072;
        public static int Rat = 2131755073;
        public static int Rockperson = 2131755074;
        public static int Rust_Monster = 2131755075;
        public static int Salamander = 2131755076;
        public static int Scorpion = 2131755077;
        public static int Shadowjack = 2131755078;
        public static int Sharper = 2131755079;
        public static int Shoggoth = 2131755080;
        public static int Skeleton = 2131755081;
        public static int Snark = 2131755082;
        public static int Spectre = 2131755083;
        public static int Sphinx = 2131755084;
        public static int Spider = 2131755085;
        public static int Stalker = 2131755086;
        public static int Sylph = 2131755087;
        public static int Theurgist = 2131755088;
        public static int Titan = 2131755089;
        public static int Troll = 2131755090;
        public static int Tsathoggua = 2131755091;
        public static int Umber_Hulk = 2131755092;
        public static int Undine = 2131755093;
        public static int Unicorn = 2131755094;
        public static int Vampire = 2131755095;
        public static int Warg = 2131755096;
        public static int Warrior = 2131755097;
        public static int Wererat = 2131755098;
        public static int Werewolf = 2131755099;
        public static int Wight = 2131755100;
        public static int Willowisp = 2131755101;
        public static int Witch = 2131755102;
        public static int Wizard = 2131755103;
        public static int Wraith = 2131755104;
        public static int Wyvern = 2131755105;
        public static int Yeti = 2131755106;
        public static int Zombie = 2131755107;
        public static int a_chute = 2131755108;
        public static int a_pit = 2131755109;
        public static int a_stairway = 2131755110;
        public static int abandon_game = 2131755111;
        public static int animal = 2131755140;
        public static int animated = 2131755141;
        public static int app_name = 2131755142;
        public static int armor = 2131755144;
        public static int arrows = 2131755145;
        public static int bodily_health = 2131755146;
        public static int bootsEnum = 2131755147;
        public static int cancel = 2131755154;
        public static int cast = 2131755155;
        public static int cast1 = 2131755156;
        public static int cast2 = 2131755157;
        public static int cast3 = 2131755158;
        public static int cast4 = 2131755159;
        public static int characteristics = 2131755163;
        public static int check_stats = 2131755164;
        public static int checksum = 2131755165;
        public static int constitution = 2131755167;
        public static int copyright = 2131755168;
        public static int corridor = 2131755169;
        public static int create_dungeon = 2131755170;
        public static int create_player = 2131755171;
        public static int damage = 2131755172;
        public static int date_value = 2131755173;
        public static int dead1 = 2131755174;
        public static int dead2 = 2131755175;
        public static int dead3 = 2131755176;
        public static int delete_player = 2131755177;
        public static int dexterity = 2131755178;
        public static int dialog_no = 2131755179;
        public static int dialog_ok = 2131755180;
        public static int dialog_yes = 2131755181;
        public static int did_not_work = 2131755182;
        public static int direction = 2131755183;
        public static int displayDepth = 2131755184;
        public static int down = 2131755185;
        public static int dungeonLevel = 2131755186;
        public static int dungeonX = 2131755187;
        public static int dungeonY = 2131755188;
        public static int dungeon_depth = 2131755189;
        public static int enter = 2131755190;
        public static int equipment = 2131755191;
        public static int escaped = 2131755194;
        public static int esp_monster = 2131755195;
        public static int esp_response = 2131755196;
        public static int esp_rock = 2131755197;
        public static int esp_treasure = 2131755198;
        public static int exit = 2131755199;
        public static int experience = 2131755200;
        public static int explain_characteristics = 2131755201;
        public static int explain_map = 2131755202;
        public static int explain_spells = 2131755203;
        public static int explain_stats = 2131755204;
        public static int explain_wearables = 2131755205;
        public static int fall_down_chute = 2131755209;
        public static int fell_down_chute = 2131755210;
        public static int fight = 2131755211;
        public static int findingTraps = 2131755212;
        public static int finding_traps = 2131755213;
        public static int fiveCellsLeft = 2131755214;
        public static int floating_value = 2131755215;
        public static int found_stairway_down = 2131755216;
        public static int found_stairway_up = 2131755217;
        public static int full_value = 2131755218;
        public static int gainful_exercise = 2131755219;
        public static int gameplay = 2131755220;
        public static int goblin = 2131755221;
        public static int hall_of_fame = 2131755222;
        public static int handleTrap = 2131755223;
        public static int hasEscaped = 2131755224;
        public static int help = 2131755225;
        public static int help1 = 2131755226;
        public static int help2 = 2131755227;
        public static int help3 = 2131755228;
        public static int help4 = 2131755229;
        public static int help5 = 2131755230;
        public static int hero1date = 2131755231;
        public static int hero1experience = 2131755232;
        public static int hero1treasure = 2131755233;
        public static int hero2date = 2131755234;
        public static int hero2experience = 2131755235;
        public static int hero2treasure = 2131755236;
        public static int hero3date = 2131755237;
        public static int hero3experience = 2131755238;
        public static int hero3treasure = 2131755239;
        public static int hits = 2131755241;
        public static int hitsLeft = 2131755242;
        public static int hits_left = 2131755243;
        public static int hof_date_retired = 2131755244;
        public static int hof_experience = 2131755245;
        public static int hof_percent_kills = 2131755246;
        public static int hovering_over_chute = 2131755247;
        public static int insect = 2131755249;
        public static int intelligence = 2131755250;
        public static int invisibility = 2131755251;
        public static int invisibilityRing = 2131755252;
        public static int invisible = 2131755253;
        public static int justLeft = 2131755255;
        public static int killedIt = 2131755256;
        public static int killed_it = 2131755257;
        public static int lastLevel = 2131755258;
        public static int lastRound = 2131755259;
        public static int leave_treasure = 2131755260;
        public static int left = 2131755261;
        public static int levitating = 2131755262;
        public static int levitatingBoots = 2131755263;
        public static int levitation = 2131755264;
        public static int light = 2131755265;
        public static int lightRing = 2131755266;
        public static int long_press = 2131755267;
        public static int lostArmor = 2131755268;
        public static int lostArrows = 2131755269;
        public static int lostBoots = 2131755270;
        public static int lostRing = 2131755271;
        public static int lostShield = 2131755272;
        public static int lostSword = 2131755273;
        public static int lost_armor = 2131755274;
        public static int lost_arrows = 2131755275;
        public static int lost_arrows2 = 2131755276;
        public static int lost_boots = 2131755277;
        public static int lost_equipment = 2131755278;
        public static int lost_ring = 2131755279;
        public static int lost_ring2 = 2131755280;
        public static int lost_shield = 2131755281;
        public static int lost_sword = 2131755282;
        public static int magicLeft = 2131755299;
        public static int magic_plus = 2131755300;
        public static int magic_user = 2131755301;
        public static int magicproof_wall = 2131755302;
        public static int man = 2131755303;
        public static int menu_about = 2131755326;
        public static int menu_create = 2131755327;
        public static int menu_help = 2131755328;
        public static int menu_hide_arrows = 2131755329;
        public static int menu_map = 2131755330;
        public static int menu_restore = 2131755331;
        public static int menu_show_arrows = 2131755332;
        public static int menu_swap = 2131755333;
        public static int menu_website = 2131755334;
        public static int missed = 2131755335;
        public static int money = 2131755336;
        public static int monster = 2131755337;
        public static int monsterDexterity = 2131755338;
        public static int monsterHitsLeft = 2131755339;
        public static int monsterNumber = 2131755340;
        public static int monster_info1 = 2131755341;
        public static int monster_info2 = 2131755342;
        public static int monster_info3 = 2131755343;
        public static int monster_missed = 2131755344;
        public static int mythical = 2131755407;
        public static int newPlayer1 = 2131755408;
        public static int newPlayer2 = 2131755409;
        public static int newPlayer3 = 2131755410;
        public static int next_level = 2131755411;
        public static int no = 2131755412;
        public static int noDoorThere = 2131755413;
        public static int no_door_there = 2131755414;
        public static int no_map = 2131755415;
        public static int normal = 2131755416;
        public static int nothing = 2131755417;
        public static int open_treasure = 2131755418;
        public static int options = 2131755419;
        public static int percent_kills = 2131755425;
        public static int philosophy = 2131755426;
        public static int pitHits = 2131755427;
        public static int play = 2131755428;
        public static int player_level = 2131755429;
        public static int praying = 2131755430;
        public static int protection = 2131755431;
        public static int protectionRing = 2131755432;
        public static int quickness_of_action = 2131755433;
        public static int read_manual = 2131755434;
        public static int regeneration = 2131755435;
        public static int regenerationRing = 2131755436;
        public static int request_maze1 = 2131755437;
        public static int request_maze2 = 2131755438;
        public static int restore_dungeon = 2131755439;
        public static int retire = 2131755440;
        public static int retire_create1 = 2131755441;
        public static int retire_create2 = 2131755442;
        public static int right = 2131755443;
        public static int ringEnum = 2131755444;
        public static int roll = 2131755445;
        public static int room = 2131755446;
        public static int round = 2131755447;
        public static int run = 2131755448;
        public static int settings = 2131755453;
        public static int shield = 2131755454;
        public static int shoot = 2131755455;
        public static int showArrows = 2131755456;
        public static int show_level = 2131755457;
        public static int speed = 2131755460;
        public static int speedBoots = 2131755461;
        public static int spell_blastbolt = 2131755462;
        public static int spell_charm = 2131755463;
        public static int spell_continuous_light = 2131755464;
        public static int spell_cure = 2131755465;
        public static int spell_depth = 2131755466;
        public static int spell_dimension_door = 2131755467;
        public static int spell_esp = 2131755468;
        public static int spell_find_traps = 2131755469;
        public static int spell_hold_monster = 2131755470;
        public static int spell_hold_person = 2131755471;
        public static int spell_invisibility = 2131755472;
        public static int spell_levitation = 2131755473;
        public static int spell_light = 2131755474;
        public static int spell_magic_missile = 2131755475;
        public static int spell_pass_ceiling = 2131755476;
        public static int spell_pass_floor = 2131755477;
        public static int spell_pass_wall = 2131755478;
        public static int spell_pray = 2131755479;
        public static int spell_protection = 2131755480;
        public static int spell_sleep = 2131755481;
        public static int spell_speed = 2131755482;
        public static int spell_teleport = 2131755483;
        public static int spell_units = 2131755484;
        public static int spells_left = 2131755485;
        public static int spells_on = 2131755486;
        public static int start_again = 2131755487;
        public static int stateEnum = 2131755488;
        public static int stats = 2131755489;
        public static int strength = 2131755491;
        public static int success = 2131755492;
        public static int successful_exit = 2131755493;
        public static int sword = 2131755494;
        public static int teleport_fail1 = 2131755495;
        public static int teleport_fail2 = 2131755496;
        public static int touch_enter = 2131755497;
        public static int touch_to_continue = 2131755498;
        public static int trapOffset = 2131755499;
        public static int treasure = 2131755500;
        public static int treasureAmount = 2131755501;
        public static int treasureEnum = 2131755502;
        public static int treasureWeight = 2131755503;
        public static int treasureWorth = 2131755504;
        public static int treasure_armor = 2131755505;
        public static int treasure_boots = 2131755506;
        public static int treasure_manual = 2131755507;
        public static int treasure_ring = 2131755508;
        public static int treasure_shield = 2131755509;
        public static int treasure_sword = 2131755510;
        public static int treasure_you_found = 2131755511;
        public static int turns = 2131755512;
        public static int unable_to_show = 2131755513;
        public static int undead = 2131755514;
        public static int up = 2131755515;
        public static int use_stairway = 2131755516;
        public static int vile_darkness = 2131755517;
        public static int wear_invisibility = 2131755518;
        public static int wear_levitation = 2131755519;
        public static int wear_light = 2131755520;
        public static int wear_protection = 2131755521;
        public static int wear_regeneration = 2131755522;
        public static int wear_speed = 2131755523;
        public static int weight = 2131755524;
        public static int welcome = 2131755525;
        public static int yes = 2131755526;
        public static int you_find = 2131755527;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialogStyle = 2131820546;
        public static int AppTheme = 2131820556;
        public static int AppTheme_AppBarOverlay = 2131820557;
        public static int AppTheme_PopupOverlay = 2131820558;
        public static int PLATODialog = 2131820858;
        public static int Theme_Orthanc = 2131821174;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
