/*
 * Runs the game's main screen. On every resume it sets the shared statics (resources, colours,
 * fragment and asset managers, version, orientation flags) and loads the help text. It then
 * restores the dungeon cell contents, any custom dungeon layout and the player's fields, and on
 * every pause it writes them back. There are three stores: a private file of cell bytes, a private
 * file of the layout as longs, and SharedPreferences for the player plus a checksum. The toolbar
 * menu opens dialogs or toggles view settings, and the toggles end with a relayout request.
 */
package net.zalnolix.paul.orthanc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.util.Locale;

/**
 * The non-final static fields below stay null, zero or false until the first onResume assigns
 * them, so any code that reads them must run after that.
 */
public class Orthanc extends AppCompatActivity {

    static final String TAG = "Orthanc";
    static Resources resources;
    static ActionBar actionBar;
    static FragmentManager fragmentManager;
    static AssetManager assetManager;
    static String versionString;
    static String helpString;
    /**
     * True when the current configuration is portrait. It is refreshed on every resume and picks
     * the map dialog's layout.
     */
    static boolean portrait;
    /**
     * Set on each resume from the default display's rotation. Any other rotation, including 270,
     * leaves it false.
     */
    static boolean rotated90;  // 90 degrees counter-clockwise
    /**
     * Monospaced, normal-weight typeface, built once when the class loads.
     */
    static final Typeface NORMAL_TYPEFACE = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
    /**
     * Colour ints resolved from resources on each resume, along with ORANGE below. Both read 0
     * before the first resume.
     */
    static int BLACK;
    static int ORANGE;

    /**
     * Asset path that setHelpString reads line by line into helpString.
     */
    private static final String helpFilename = "help.txt";

    /**
     * Address opened by the website menu item through an ACTION_VIEW intent.
     */
    private static final String uriString = "https://game-site.example/home";

    /**
     * Private app file that holds the bytes of Dungeon.cellContent, rewritten on every pause.
     */
    private static final String dungeonStateFile = "Dungeon.state";
    /**
     * Private app file that holds a custom layout as big-endian longs. onPause writes it only
     * while Dungeon.dungeon is not the very same array as Dungeon.dungeonData, and deletes it
     * otherwise.
     */
    private static final String dungeonDataFile  = "Dungeon.data";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only inflates the layout. All shared setup and loading waits for onResume, so it is
        // redone each time the activity comes back to the foreground.
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onResume() {

        super.onResume();

        fragmentManager = getSupportFragmentManager();

        assetManager = getAssets();

        // resources and colours shared with other classes

        resources = getResources();

        BLACK  = resources.getColor(R.color.black,  null);
        ORANGE = resources.getColor(R.color.orange, null);

        // If the package lookup fails, versionString keeps its earlier value, which is null on a
        // first run. The title then reads the app name, a space and the text null.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionString = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it below.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ORANGE);

        actionBar = getSupportActionBar();

        // Joins the app name and the version with one space, formatted with the device's default
        // locale.
        String titleString = String.format(Locale.getDefault(), "%s %s",
                                              resources.getString(R.string.app_name),
                                              versionString);
        if(actionBar != null) {
            actionBar.setTitle(titleString);
        }

        portrait = getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT;

        // Compared only against ROTATION_90, so ROTATION_0, 180 and 270 all give false.
        rotated90 = getWindowManager().getDefaultDisplay().getRotation() ==
                                                    Surface.ROTATION_90;

       // load the help text

        try {
            // A failure to read the help asset is only logged. helpString keeps its previous value
            // and startup goes on.
            setHelpString();
        } catch (IOException e) {
            Log.e(TAG, "setHelpString IO Exception" + e);
        }

        // Order matters: cell contents and layout load first, then the player fields. Only after
        // those does the hits check below decide whether a new player is needed.
        loadDungeonState();
        loadDungeonData();
        readSavedState();

        // hits is 0 in four cases: on a first run (the read default), when the stored checksum is
        // missing, when it does not match, or when the saved player had 0 hits. Each case starts a
        // fresh player.
        if(Player.hits == 0) Player.newPlayer();

    }

    @Override
    public void onPause() {

        super.onPause();

        // Saved on every pause, so the state survives the process being killed while the app is in
        // the background.
        saveDungeonState();
        savePlayerState();

        // This is a reference comparison. A layout other than the built-in array is written out.
        // Otherwise the file is deleted, so the next loadDungeonData fails to open it and falls
        // back to Dungeon.dungeonData.
        if(Dungeon.dungeon != Dungeon.dungeonData) {
            saveDungeonData();
        } else {
            try {
                deleteFile(dungeonDataFile);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem createItem  = menu.findItem(R.id.create_dungeon);
        MenuItem restoreItem = menu.findItem(R.id.restore_dungeon);
        MenuItem mapItem     = menu.findItem(R.id.map);
        MenuItem showItem    = menu.findItem(R.id.show_arrows);
        MenuItem hideItem    = menu.findItem(R.id.hide_Arrows);

        // Each enabled flag and visible flag follows one condition: create is offered only while
        // Player.out() is true, and map only while it is false.
        boolean shown = Player.out();
        createItem.setEnabled(shown);
        createItem.setVisible(shown);

        shown = !Player.out();
        mapItem.setEnabled(shown);
        mapItem.setVisible(shown);

        // Restore needs both Player.out() and a layout array that differs from
        // Dungeon.dungeonData.
        shown = Player.out() && Dungeon.dungeon != Dungeon.dungeonData;
        restoreItem.setEnabled(shown);
        restoreItem.setVisible(shown);

        // Exactly one of hide arrows and show arrows is offered, matching the current
        // Dungeon.showArrows value.
        shown = Dungeon.showArrows;
        hideItem.setEnabled(shown);
        hideItem.setVisible(shown);

        shown = !shown;
        showItem.setEnabled(shown);
        showItem.setVisible(shown);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true to consume the click, and unknown ids go to the
        // superclass.
        int id = item.getItemId();

        if(id == R.id.help) {
            showHelp();
            return true;
        }
        if(id == R.id.about) {
            doAbout();
            return true;
        }
        if(id == R.id.map) {
            showMap();
            return true;
        }
        if(id == R.id.swap) {
            // Flips the current DungeonView.fiveCellsLeft value through setControls, then relays
            // the play area so the change is drawn.
            DungeonView.setControls(!DungeonView.fiveCellsLeft);
            forceRedraw();
            return true;
        }
        // Create and restore only ask for confirmation here. Dungeon.setDungeon is called from the
        // dialog's yes handler.
        if(id == R.id.create_dungeon) {
            doCreateDungeon();
            return true;
        }
        if(id == R.id.restore_dungeon) {
            doRestoreDungeon();
            return true;
        }
        if(id == R.id.website) {
            goToWebsite();
            return true;
        }
        if(id == R.id.show_arrows) {
            // This flag is also written by savePlayerState, so the choice lasts across restarts.
            Dungeon.showArrows = true;
            forceRedraw();
            return true;
        }
        if(id == R.id.hide_Arrows) {
            Dungeon.showArrows = false;
            forceRedraw();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests a new layout pass on the play area. When play_layout is not in the current content
     * view, findViewById returns null and nothing happens.
     */
    private void forceRedraw() {

        View layout = findViewById(R.id.play_layout);

        if(layout != null) layout.requestLayout();
    }

    private void goToWebsite() {

        Uri webpage = Uri.parse(uriString);

        startActivity(new Intent(Intent.ACTION_VIEW, webpage));
    }

    private void doAbout() {

        // Uses the PLATODialog style. The OK handler is empty because a positive button dismisses
        // the dialog by itself.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Orthanc.this, R.style.PLATODialog);

        dialogBuilder.setMessage(resources.getString(R.string.copyright))
                .setPositiveButton(resources.getString(R.string.dialog_ok),
                          (dialog, which) -> {
                            // do nothing
                          }
            );

        AlertDialog alert = dialogBuilder.create();

        // show must come first, because getButton returns null until the dialog has been shown.
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.orange));
    }

    private void doCreateDungeon() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Orthanc.this, R.style.PLATODialog);

        dialogBuilder.setMessage(resources.getString(R.string.create_dungeon))
               .setPositiveButton(resources.getString(R.string.dialog_yes),
                          (prompt, which) -> {
                               // The yes handler passes true here, while doRestoreDungeon passes
                               // false, and both then request a relayout so the play area redraws.
                               Dungeon.setDungeon(true);
                               forceRedraw();
                          }
               ).setNegativeButton(resources.getString(R.string.dialog_no),
                            (prompt, which) -> {
                            }
               );

        AlertDialog alert = dialogBuilder.create();

        alert.show();
        // Both buttons exist, so both are recoloured, again only after show.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.orange));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.orange));
    }

    private void doRestoreDungeon() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Orthanc.this, R.style.PLATODialog);

        dialogBuilder.setMessage(resources.getString(R.string.restore_dungeon))
                .setPositiveButton(resources.getString(R.string.dialog_yes),
                        (prompt, which) -> {
                            Dungeon.setDungeon(false);
                            forceRedraw();
                        }
                ).setNegativeButton(resources.getString(R.string.dialog_no),
                        (prompt, which) -> {
                        }
                );

        AlertDialog alert = dialogBuilder.create();

        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.orange));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.orange));
    }

    private void showMap() {

        // Built without the PLATODialog style and with no buttons, so it closes only through the
        // usual cancel actions.
        AlertDialog.Builder mapAlertBuilder = new AlertDialog.Builder(Orthanc.this);

        LayoutInflater inflater = getLayoutInflater();
        // The portrait flag from the last resume picks the layout. Inflating with a null parent
        // means the root's layout params from the XML are not applied.
        mapAlertBuilder.setView(inflater.inflate(portrait ? R.layout.dialog_map : R.layout.dialog_map_landscape, null));

        AlertDialog alert = mapAlertBuilder.create();
        alert.show();
    }

    private void showHelp() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Orthanc.this, R.style.PLATODialog);

        // Shows the text built by setHelpString, keeping the line breaks it added.
        dialogBuilder.setMessage(helpString)
                .setPositiveButton(resources.getString(R.string.dialog_ok),
                            (dialog, which) -> {
                                // do nothing
                            }
                );

        AlertDialog alert = dialogBuilder.create();
        alert.show();

        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.orange));
    }

    /**
     * Copies every player field and two view settings from the activity's private preferences,
     * rebuilds the retired-hero list, then verifies the checksum. Keys are string resources, so
     * renaming one loses its stored value. Each getter must match the type savePlayerState wrote:
     * a mismatch throws ClassCastException, reading stops in the catch, and later fields keep
     * their old values.
     */
    void readSavedState() {

        try {
            // getPreferences uses a file named after this activity's class, so this method and
            // savePlayerState share one file.
            SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);

            if (sharedPreferences != null) {

                // Defaults cover a first run: most counters are 0, dungeonLevel is 1, the position
                // starts at Dungeon.ENTRY_X with y -1, and trapOffset and damage start at -1.
                Player.experience = sharedPreferences.getInt(getString(R.string.experience), 0);
                Player.hits = sharedPreferences.getInt(getString(R.string.hits), 0);
                Player.treasure = sharedPreferences.getInt(getString(R.string.treasure), 0);
                Player.strength = sharedPreferences.getInt(getString(R.string.strength), 0);
                Player.intelligence = sharedPreferences.getInt(getString(R.string.intelligence), 0);
                Player.constitution = sharedPreferences.getInt(getString(R.string.constitution), 0);
                Player.dexterity = sharedPreferences.getInt(getString(R.string.dexterity), 0);
                Player.arrows = sharedPreferences.getInt(getString(R.string.arrows), 0);
                Player.shield = sharedPreferences.getInt(getString(R.string.shield), 0);
                Player.sword = sharedPreferences.getInt(getString(R.string.sword), 0);
                Player.armor = sharedPreferences.getInt(getString(R.string.armor), 0);

                Player.levitatingBoots = sharedPreferences.getBoolean(getString(R.string.levitatingBoots), false);
                Player.speedBoots = sharedPreferences.getBoolean(getString(R.string.speedBoots), false);
                Player.regenerationRing = sharedPreferences.getBoolean(getString(R.string.regenerationRing), false);
                Player.lightRing = sharedPreferences.getBoolean(getString(R.string.lightRing), false);
                Player.protectionRing = sharedPreferences.getBoolean(getString(R.string.protectionRing), false);
                Player.invisibilityRing = sharedPreferences.getBoolean(getString(R.string.invisibilityRing), false);

                // Enums are stored by their toString text and read back through each type's
                // toEnum. The defaults are the OUT and NONE texts.
                Player.state = State.toEnum(sharedPreferences.getString(getString(R.string.stateEnum), State.OUT.toString()));
                Player.dungeonLevel = sharedPreferences.getInt(getString(R.string.dungeonLevel), 1);
                Player.dungeonX = sharedPreferences.getInt(getString(R.string.dungeonX), Dungeon.ENTRY_X);
                Player.dungeonY = sharedPreferences.getInt(getString(R.string.dungeonY), -1);
                Player.money = sharedPreferences.getInt(getString(R.string.money), 0);
                Player.weight = sharedPreferences.getInt(getString(R.string.weight), 0);
                Player.hitsLeft = sharedPreferences.getInt(getString(R.string.hitsLeft), 0);
                Player.magicLeft = sharedPreferences.getInt(getString(R.string.magicLeft), 0);
                Player.playerLevel = sharedPreferences.getInt(getString(R.string.lastLevel), 0);
                Player.magic = sharedPreferences.getInt(getString(R.string.spell_units), 0);
                Player.round = sharedPreferences.getInt(getString(R.string.lastRound), 0);
                Player.monsterNumber = sharedPreferences.getInt(getString(R.string.monsterNumber), 0);
                Player.monsterHitsLeft = sharedPreferences.getInt(getString(R.string.monsterHitsLeft), 0);
                Player.monsterDexterity = sharedPreferences.getInt(getString(R.string.monsterDexterity), 0);
                Player.trapOffset = sharedPreferences.getInt(getString(R.string.trapOffset), -1);
                Player.handleTrap = sharedPreferences.getBoolean(getString(R.string.handleTrap), true);

                Player.findingTraps = sharedPreferences.getInt(getString(R.string.findingTraps), 0);

                Player.ring = Ring.toEnum(sharedPreferences.getString(getString(R.string.ringEnum), Ring.NONE.toString()));
                Player.boots = Boots.toEnum(sharedPreferences.getString(getString(R.string.bootsEnum), Boots.NONE.toString()));

                Player.invisible = sharedPreferences.getInt(getString(R.string.invisible), 0);
                Player.speed = sharedPreferences.getInt(getString(R.string.speed), 0);
                Player.light = sharedPreferences.getInt(getString(R.string.light), 0);
                Player.protection = sharedPreferences.getInt(getString(R.string.protection), 0);
                Player.levitating = sharedPreferences.getInt(getString(R.string.levitating), 0);

                Player.praying = sharedPreferences.getBoolean(getString(R.string.praying), false);

                Player.treasureType = Treasure.toEnum(sharedPreferences.getString(getString(R.string.treasureEnum), Treasure.NONE.toString()));
                Player.treasureWorth = sharedPreferences.getInt(getString(R.string.treasureWorth), 0);
                Player.treasureAmount = sharedPreferences.getInt(getString(R.string.treasureAmount), 0);
                Player.treasureWeight = sharedPreferences.getInt(getString(R.string.treasureWeight), 0);

                Player.turns = sharedPreferences.getInt(getString(R.string.turns), 0);
                Player.hasEscaped = sharedPreferences.getBoolean(getString(R.string.hasEscaped), false);
                Player.pitHits = sharedPreferences.getInt(getString(R.string.pitHits), 0);
                Player.displayDepth = sharedPreferences.getBoolean(getString(R.string.displayDepth), false);
                Player.damage = sharedPreferences.getInt(getString(R.string.damage), -1);
                Player.killedIt = sharedPreferences.getBoolean(getString(R.string.killedIt), false);
                Player.noDoorThere = sharedPreferences.getBoolean(getString(R.string.noDoorThere), false);
                Player.justLeft = sharedPreferences.getBoolean(getString(R.string.justLeft), false);
                Player.lostArrows = sharedPreferences.getInt(getString(R.string.lostArrows), 0);
                Player.lostShield = sharedPreferences.getBoolean(getString(R.string.lostShield), false);
                Player.lostSword = sharedPreferences.getBoolean(getString(R.string.lostSword), false);
                Player.lostArmor = sharedPreferences.getBoolean(getString(R.string.lostArmor), false);
                Player.lostRing = sharedPreferences.getBoolean(getString(R.string.lostRing), false);
                Player.lostBoots = sharedPreferences.getBoolean(getString(R.string.lostBoots), false);
                Player.nextLevel = sharedPreferences.getInt(getString(R.string.next_level), 0);

                // Both view settings default to true when nothing has been saved.
                DungeonView.fiveCellsLeft = sharedPreferences.getBoolean(getString(R.string.fiveCellsLeft), true);
                Dungeon.showArrows = sharedPreferences.getBoolean(getString(R.string.showArrows), true);

                // retrieve data for 3 retired heroes

                Player.retiredHeroes.clear();

                int experience = sharedPreferences.getInt(getString(R.string.hero1experience), 0);  // values of 0 won't be included in list

                // Slots are read in order 1, 2, 3, and a skipped slot does not stop later ones.
                // For example, if only slot 3 has experience, that hero lands at index 0.
                if (experience > 0) {
                    // A missing date is read as null and passed on as is.
                    String date = sharedPreferences.getString(getString(R.string.hero1date), null);

                    int treasure = sharedPreferences.getInt(getString(R.string.hero1treasure), 0);

                    Player.retiredHeroes.add(new RetiredHero(date, experience, treasure));
                }

                experience = sharedPreferences.getInt(getString(R.string.hero2experience), 0);  // values of 0 won't be included in list

                if (experience > 0) {
                    String date = sharedPreferences.getString(getString(R.string.hero2date), null);

                    int treasure = sharedPreferences.getInt(getString(R.string.hero2treasure), 0);

                    Player.retiredHeroes.add(new RetiredHero(date, experience, treasure));
                }

                experience = sharedPreferences.getInt(getString(R.string.hero3experience), 0);  // values of 0 won't be included in list

                if (experience > 0) {
                    String date = sharedPreferences.getString(getString(R.string.hero3date), null);

                    int treasure = sharedPreferences.getInt(getString(R.string.hero3treasure), 0);

                    Player.retiredHeroes.add(new RetiredHero(date, experience, treasure));
                }
                // The checksum is recomputed from the fields just loaded, so this must come after
                // every read above.
                long currentChecksum = Player.getChecksum();

                long storedChecksum = sharedPreferences.getLong(getString(R.string.checksum), 0);

                // A stored 0 counts as no checksum at all. Nothing saved yet, or a stored value
                // that differs from the recomputed one, resets hits, and onResume then creates a
                // player.
                if(storedChecksum == 0 || currentChecksum != storedChecksum) {
                    Player.hits = 0;  // triggers new Player
                }
            }
        } catch(Exception e) {
            // Any exception ends reading early, and the fields already set keep what was read.
            e.printStackTrace();
        }
   }

    /**
     * Writes the same keys, with the same types, that readSavedState reads. A field added to one
     * method needs the same change in the other.
     */
    void savePlayerState() {

        try {
            SharedPreferences sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putInt(getString(R.string.experience), Player.experience);
            editor.putInt(getString(R.string.hits), Player.hits);
            editor.putInt(getString(R.string.treasure), Player.treasure);
            editor.putInt(getString(R.string.strength), Player.strength);
            editor.putInt(getString(R.string.intelligence), Player.intelligence);
            editor.putInt(getString(R.string.constitution), Player.constitution);
            editor.putInt(getString(R.string.dexterity), Player.dexterity);
            editor.putInt(getString(R.string.arrows), Player.arrows);
            editor.putInt(getString(R.string.shield), Player.shield);
            editor.putInt(getString(R.string.sword), Player.sword);
            editor.putInt(getString(R.string.armor), Player.armor);

            editor.putBoolean(getString(R.string.levitatingBoots), Player.levitatingBoots);
            editor.putBoolean(getString(R.string.speedBoots), Player.speedBoots);
            editor.putBoolean(getString(R.string.regenerationRing), Player.regenerationRing);
            editor.putBoolean(getString(R.string.lightRing), Player.lightRing);
            editor.putBoolean(getString(R.string.protectionRing), Player.protectionRing);
            editor.putBoolean(getString(R.string.invisibilityRing), Player.invisibilityRing);

            // Enums go in as their toString text, the form that each toEnum is given when reading.
            editor.putString(getString(R.string.stateEnum), Player.state.toString());
            editor.putInt(getString(R.string.dungeonLevel), Player.dungeonLevel);
            editor.putInt(getString(R.string.dungeonX), Player.dungeonX);
            editor.putInt(getString(R.string.dungeonY), Player.dungeonY);
            editor.putInt(getString(R.string.money), Player.money);
            editor.putInt(getString(R.string.weight), Player.weight);
            editor.putInt(getString(R.string.hitsLeft), Player.hitsLeft);
            editor.putInt(getString(R.string.magicLeft), Player.magicLeft);
            editor.putInt(getString(R.string.lastLevel), Player.playerLevel);
            editor.putInt(getString(R.string.spell_units), Player.magic);
            editor.putInt(getString(R.string.lastRound), Player.round);
            editor.putInt(getString(R.string.monsterNumber), Player.monsterNumber);
            editor.putInt(getString(R.string.monsterHitsLeft), Player.monsterHitsLeft);
            editor.putInt(getString(R.string.monsterDexterity), Player.monsterDexterity);
            editor.putInt(getString(R.string.trapOffset), Player.trapOffset);
            editor.putBoolean(getString(R.string.handleTrap), Player.handleTrap);

            editor.putInt(getString(R.string.findingTraps), Player.findingTraps);

            editor.putString(getString(R.string.ringEnum), Player.ring.toString());
            editor.putString(getString(R.string.bootsEnum), Player.boots.toString());

            editor.putInt(getString(R.string.invisible), Player.invisible);
            editor.putInt(getString(R.string.speed), Player.speed);
            editor.putInt(getString(R.string.light), Player.light);
            editor.putInt(getString(R.string.protection), Player.protection);
            editor.putInt(getString(R.string.levitating), Player.levitating);

            editor.putBoolean(getString(R.string.praying), Player.praying);

            editor.putString(getString(R.string.treasureEnum), Player.treasureType.toString());
            editor.putInt(getString(R.string.treasureWorth), Player.treasureWorth);
            editor.putInt(getString(R.string.treasureAmount), Player.treasureAmount);
            editor.putInt(getString(R.string.treasureWeight), Player.treasureWeight);

            editor.putInt(getString(R.string.turns), Player.turns);
            editor.putBoolean(getString(R.string.hasEscaped), Player.hasEscaped);
            editor.putInt(getString(R.string.pitHits), Player.pitHits);
            editor.putBoolean(getString(R.string.displayDepth), Player.displayDepth);
            editor.putInt(getString(R.string.damage), Player.damage);
            editor.putBoolean(getString(R.string.killedIt), Player.killedIt);
            editor.putBoolean(getString(R.string.noDoorThere), Player.noDoorThere);
            editor.putBoolean(getString(R.string.justLeft), Player.justLeft);
            editor.putInt(getString(R.string.lostArrows), Player.lostArrows);
            editor.putBoolean(getString(R.string.lostShield), Player.lostShield);
            editor.putBoolean(getString(R.string.lostSword), Player.lostSword);
            editor.putBoolean(getString(R.string.lostArmor), Player.lostArmor);
            editor.putBoolean(getString(R.string.lostRing), Player.lostRing);
            editor.putBoolean(getString(R.string.lostBoots), Player.lostBoots);
            editor.putInt(getString(R.string.next_level), Player.nextLevel);

            editor.putBoolean(getString(R.string.fiveCellsLeft), DungeonView.fiveCellsLeft);
            editor.putBoolean(getString(R.string.showArrows), Dungeon.showArrows);

            // save data for 3 retired heroes
            int size = Player.retiredHeroes.size();

            // Only the first three list entries are written, one slot each. With a list of two
            // entries, the hero3 keys are left as they were.
            if(size > 0) {
                RetiredHero hero = Player.retiredHeroes.get(0);

                editor.putInt(getString(R.string.hero1experience), hero.experience);
                editor.putInt(getString(R.string.hero1treasure), hero.treasure);

                editor.putString(getString(R.string.hero1date), hero.date);
            }
            if(size > 1) {
                RetiredHero hero = Player.retiredHeroes.get(1);

                editor.putInt(getString(R.string.hero2experience), hero.experience);
                editor.putInt(getString(R.string.hero2treasure), hero.treasure);

                editor.putString(getString(R.string.hero2date), hero.date);
            }
            if(size > 2) {
                RetiredHero hero = Player.retiredHeroes.get(2);

                editor.putInt(getString(R.string.hero3experience), hero.experience);
                editor.putInt(getString(R.string.hero3treasure), hero.treasure);

                editor.putString(getString(R.string.hero3date), hero.date);
            }
            // The checksum is put last, computed from the current Player fields after all of them
            // are queued.
            editor.putLong(getString(R.string.checksum), Player.getChecksum());

            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply();

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the state file's contents with Dungeon.cellContent. loadDungeonState accepts it
     * back only if one read returns exactly Dungeon.CONTENT_SIZE bytes.
     */
    private void saveDungeonState() {

        try {
            FileOutputStream fileOutputStream = openFileOutput(dungeonStateFile, MODE_PRIVATE);
            fileOutputStream.write(Dungeon.cellContent);
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDungeonState() {

        try {
            // Sized to exactly one saved state.
            byte[] buffer = new byte[Dungeon.CONTENT_SIZE];

            FileInputStream fileInputStream = openFileInput(dungeonStateFile);

            // A single read must return the full Dungeon.CONTENT_SIZE bytes, and a short or empty
            // file takes the no-argument setContent path. If the file does not exist,
            // openFileInput throws first and neither setContent call runs.
            if(fileInputStream.read(buffer) == Dungeon.CONTENT_SIZE) {

                Dungeon.setContent(buffer);

            } else {
                Dungeon.setContent();
            }

            fileInputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs each long into 8 bytes in ByteBuffer's default big-endian order. For example, 640
     * longs give 5120 bytes, the exact size loadDungeonData accepts.
     */
    private byte[] toBytes(long[] longArray) {

        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES * longArray.length);
        // The long view shares the byte buffer's content, so writing through it fills the array
        // that array() returns.
        buffer.asLongBuffer().put(longArray);
        return buffer.array();
    }

    /**
     * Reverses toBytes with the same big-endian order. The long count is the byte length divided
     * by 8 with any remainder bytes dropped, so 5120 bytes give 640 longs.
     */
    private long[] toLongs(byte[] byteArray) {

        LongBuffer buffer = ByteBuffer.wrap(byteArray).asLongBuffer();
        long[] longs = new long[buffer.capacity()];
        buffer.get(longs);
        return longs;
    }

    /**
     * Writes only a custom layout. The guard repeats onPause's identity check, so the built-in
     * array is never written.
     */
    private void saveDungeonData() {

        if(Dungeon.dungeon == Dungeon.dungeonData) return ;

        byte[] buffer = toBytes(Dungeon.dungeon);

        try {
            FileOutputStream fileOutputStream = openFileOutput(dungeonDataFile, MODE_PRIVATE);
            fileOutputStream.write(buffer);
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back a file written by saveDungeonData. When the file is missing or reading throws,
     * Dungeon.dungeon is pointed at Dungeon.dungeonData again.
     */
    private void loadDungeonData() {

        try {
            // 5120 bytes hold 640 longs of 8 bytes each, and a file of any other length is not
            // accepted.
            byte[] buffer = new byte[5120];

            FileInputStream fileInputStream = openFileInput(dungeonDataFile);

            // Any result other than exactly 5120 bytes from this one read leaves Dungeon.dungeon
            // unchanged.
            if(fileInputStream.read(buffer) == 5120) {

                Dungeon.dungeon = toLongs(buffer);
            }

            fileInputStream.close();

        } catch (Exception e) {
            // This assigns the shared array itself, not a copy, and the identity checks in
            // onPause, onPrepareOptionsMenu and saveDungeonData rely on that.
            Dungeon.dungeon = Dungeon.dungeonData;
        }
    }

    /**
     * Reads the help asset with the platform default charset and adds a newline after every line.
     * The result therefore ends with a newline, and any carriage-return line endings come out as
     * plain newlines.
     */
    private void setHelpString() throws IOException {

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(assetManager.open(helpFilename)));

        StringBuilder text = new StringBuilder();
        String line;

        while((line = reader.readLine()) != null) {

            text.append(line).append("\n");
        }
        // Closing the BufferedReader also closes the InputStreamReader and asset stream it wraps.
        reader.close();

        // Assigned only after the whole asset has been read, so a failure partway leaves the
        // earlier text in place.
        helpString = text.toString();
    }

}
