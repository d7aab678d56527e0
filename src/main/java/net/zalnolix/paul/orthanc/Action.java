/*
 * Runs the action panel of the game screen: it draws a menu of labelled buttons for the current
 * Player.state and turns touches on those buttons into Player actions and state changes. Every
 * draw call first zeroes all button rects, then lays out only the labels for the current state;
 * drawString fills in each touched label's rect as it draws it. touchEvent then hit-tests those
 * same rects, so a touch only finds buttons that the last draw laid out. All state is static and
 * shared, and initialize must run before draw, because it supplies resources, viewRect and the
 * line metrics.
 */
package net.zalnolix.paul.orthanc;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Action {
	/**
	 * Caps lineHeight so that 18.5 lines fit in the action rect; e.g. a 24 px dimension with a 370
	 * px rect gives 444 > 370, so lineHeight becomes 370 / 18.5 = 20.
	 */
	private static final float VIEW_LINES = 18.5f; // the number of lines to show in the action area.
	
    /**
     * Scratch rect for text measurement; each getTextBounds call overwrites it, so read it right
     * after measuring.
     */
    private static final Rect drawRect = new Rect();
    private static final Paint paint = new Paint();
    /**
     * Text size in pixels and the base unit for row spacing in drawString.
     */
    static float lineHeight;
    /**
     * Pixel height of the "light" string's bounds at lineHeight size, used as a vertical offset
     * for every row and for the hits-left line.
     */
    static int textHeight;
    /**
     * draw resets this to 3 on every call, and a few cases change it.
     */
    private static float yScale; // vertical spacing factor applied to each line of text
    private static Resources resources;
	/**
	 * Holds the same Rect object as DungeonView.actionRect, not a copy, so later changes to that
	 * rect show up here.
	 */
	private static Rect viewRect;
	
    /**
     * Needs DungeonView.actionRect to be set already, because its height limits lineHeight.
     */
    static void initialize(Resources resources) {
    	Action.resources = resources;
        paint.setColor(Orthanc.ORANGE);
        paint.setStrokeWidth(3f);
        paint.setTypeface(Orthanc.NORMAL_TYPEFACE);

        lineHeight = Action.resources.getDimension(R.dimen.action_text_height);
        viewRect = DungeonView.actionRect;
        if (lineHeight * VIEW_LINES > viewRect.height()) {
        	lineHeight = viewRect.height() / VIEW_LINES;
        }
        
        // Set only after the cap above, so textHeight below is measured at the final size.
        paint.setTextSize(lineHeight);
        monsterString = Action.resources.getString(R.string.monster);
        hitsLeft = Action.resources.getString(R.string.hits_left);

        // Measure the text height using the 'light' string
        String light = resources.getString(R.string.light);
        // textHeight depends on paint's text size, so this must stay after setTextSize.
        paint.getTextBounds(light, 0, light.length(), drawRect);
        textHeight = drawRect.height();
    }
    
    // Cached resource strings
    private static String hitsLeft;
	private static String monsterString;

    // Clickable button locations on the screen
    static final Rect b1Rect = new Rect();
    /**
     * Each of these twelve rects is written only by drawString, when its label is drawn, and is
     * zeroed by clear at the start of every draw; an empty Rect contains no point, so touchEvent
     * cannot hit a button that was not drawn for the current state.
     */
    static final Rect b2Rect = new Rect();
    static final Rect b3Rect = new Rect();
    static final Rect b4Rect = new Rect();
    static final Rect cRect = new Rect();
    static final Rect fRect = new Rect();
    static final Rect hRect = new Rect();
    static final Rect nRect = new Rect();
    static final Rect oRect = new Rect();
    static final Rect rRect = new Rect();
    static final Rect sRect = new Rect();
    static final Rect yRect = new Rect();

	/**
	 * Returns true for every state that has a case here, even when the touch misses every button;
	 * only states that fall to default, such as MAGICPROOF_WALL and TELEPORT_FAIL, return false.
	 */
	static boolean touchEvent(final int x, final int y) {
        switch (Player.state) {
        case OUT: // player is out of the dungeon
    		if (hRect.contains(x, y)) { // help
    			DungeonView.getHelp = true;
        	} else if (oRect.contains(x, y)) { // options
        		Player.setState(State.OPTIONS);
        	}
        	break;
        	
        case WALKING:
        	if (oRect.contains(x, y)) { // Options
        		Player.setState(State.OPTIONS);
        	} else {
        		// Cast level N is checked only when magicLeft is at least N, which matches the
        		// counts draw uses to lay out cast buttons; e.g. magicLeft 2 lets b1 and b2
        		// through but never b3 or b4.
        		if (Player.magicLeft > 0) {
        			// Cast1 (below) is only allowed if you have at least one spell
        			if (b1Rect.contains(x, y)) {
        				Player.setState(State.WALKING_CAST1);
        			} else {
        				if (Player.magicLeft > 1) {
        					// Cast2 (below) is only allowed if you have at least two spells
        					if (b2Rect.contains(x, y)) {
        						Player.setState(State.WALKING_CAST2);
        					} else {
        						if (Player.magicLeft > 2) {
        							// Cast3 (below) is only allowed if you have at least three spells
        							if (b3Rect.contains(x, y)) {
        								Player.setState(State.WALKING_CAST3);
        							} else {
        								if (Player.magicLeft > 3) {
        									// Cast4 (below) is only allowed if you have four spells
        									if (b4Rect.contains(x, y)) {
        										Player.setState(State.WALKING_CAST4);
        									}
        								}
        							}
        						}
        					}
        				}
        			}
        		}
        	}
			// Runs on every WALKING touch, including one that hits no button.
			Player.round = 0;
        	break;
        	
        // Any touch outside help, show-level, retire and settings acts as Cancel; outside the
        // dungeon hRect and b1Rect are not drawn, so touches there also cancel.
        case OPTIONS: // options
        	if (hRect.contains(x, y)) {
            	DungeonView.getHelp = true;
            	Player.setState(State.WALKING);
        	} else if (b1Rect.contains(x, y)) {
        		// The map dialog opens first, then the state returns to WALKING beneath it.
        		showMap();
        		Player.setState(State.WALKING);
        	} else if (b2Rect.contains(x, y)) { // Retire
        		Player.setState(State.RETIRE);
        	} else if (b3Rect.contains(x, y)) {
        		Player.setState(State.SETTINGS);
        	} else {
        		// the Cancel button will take you back to the state you came from
        		Player.setState(Player.out() ? State.OUT : State.WALKING);
        	}
        	break;
        	
        // Every touch closes the dialog; b1 flips the control layout through fiveCellsLeft, b2
        // flips arrow display, and any other spot just returns.
        case SETTINGS: // settings dialog
        	if (b1Rect.contains(x, y)) {
        		DungeonView.setControls(! DungeonView.fiveCellsLeft);
        	} else if (b2Rect.contains(x, y)) {
        		Dungeon.showArrows = ! Dungeon.showArrows;
        	}
    		Player.setState(Player.out() ? State.OUT : State.WALKING);
        	break;
        	
        case WALKING_CAST1: // cast spell 1
			// With magicLeft at 0 every touch in this state is ignored, including the one on
			// cRect.
			if (Player.magicLeft > 0) {
				if (b1Rect.contains(x, y)) {
					Player.cure();
				} else if (b2Rect.contains(x, y)) {
					Player.levitate();
				} else if (b3Rect.contains(x, y)) {
					Player.depth();
				} else if (b4Rect.contains(x, y)) {
					Player.light();
				} else if (cRect.contains(x, y)) {
    				Player.setState(State.WALKING);
				}
			}
			break;
			
        case WALKING_CAST2: // cast spell 2
			if (Player.magicLeft > 1) {
				if (b1Rect.contains(x, y)) {
					Player.speed();
				} else if (b2Rect.contains(x, y)) {
					Player.findTraps();
				} else if (b3Rect.contains(x, y)) {
					Player.protection();
				} else if (cRect.contains(x, y)) {
    				Player.setState(State.WALKING);
				}
			}
        	break;
			
        case WALKING_CAST3: // cast spell 3
			if (Player.magicLeft > 2) {
				if (b1Rect.contains(x, y)) {
					Player.esp(false);
				} else if (b2Rect.contains(x, y)) {
					Player.continuousLight();
				} else if (b3Rect.contains(x, y)) {
					Player.passWall(false);
				} else if (cRect.contains(x, y)) {
    				Player.setState(State.WALKING);
				}
			}
        	break;

        case WALKING_CAST4: // cast spell 4
			if (Player.magicLeft > 3) {
				if (b1Rect.contains(x, y)) {
					Player.passCeiling();
				} else if (b2Rect.contains(x, y)) {
					Player.passFloor();
				} else if (b3Rect.contains(x, y)) {
					Player.invisible();
				} else if (cRect.contains(x, y)) {
    				Player.setState(State.WALKING);
				}
			}
        	break;

        // Both states accept a touch anywhere: the treasure type is cleared and walking resumes.
        case ESCAPED: // this is the case where you've retreated from the dungeon	
        case MANUAL: // manual
    		Player.treasureType = Treasure.NONE;
    		Player.setState(State.WALKING);
        	break;

        // Only the continue rect moves play on, handing the turn to the monster.
        case DIMDOOR_FAIL: // Dimension door spell
			if (cRect.contains(x, y)) {
				Player.setState(State.MONSTER_TURN);
			}
			break;
			
        case TREASURE: // Treasure chest
			if (yRect.contains(x, y)) {
				Player.handleTreasure(true);
			} else if (nRect.contains(x, y)) {
				Player.handleTreasure(false);
			}
        	break;
        	
        case RETIRE: // retire?
			if (nRect.contains(x, y)) {
				Player.setState(Player.out() ? State.OUT : State.WALKING);
			} else if (yRect.contains(x, y)) {
	        	Player.retire();
			}
        	break;
        	
        // A touch anywhere continues to the treasure step.
        case SUCCESS: // player defeated monster
    		Player.setStateForTreasure();
        	break;
        	
        // A touch anywhere rolls a new character.
        case DEAD: // player died
    		Player.newPlayer();
        	break;

        case NEW_PLAYER: // New player
			if (hRect.contains(x, y)) {
				DungeonView.getHelp = true;
			} else if (yRect.contains(x, y)) {
	    		Player.setState(State.OUT);
			} else if (nRect.contains(x, y)) {
				Player.newPlayer();
			}
        	break;
        	
        // The round result stays on screen until cRect is touched; then the monster's attack is
        // resolved.
        case FIGHTING: // clear button after reporting the result of each fighting round
			if (cRect.contains(x, y)) {
				Player.hitPlayer();
        	}
        	break;
        	
        // Run and Shoot rects exist only when draw offered them (run outside rooms, shoot with
        // arrows against a MYTHICAL monster). With magic left, a touch that misses every button
        // resets the state to FIGHTING_CHOICES.
        case FIGHTING_CHOICES: // player choices while fighting
			if (fRect.contains(x, y)) { // Fight button
				Player.hitMonster();
			} else if (rRect.contains(x, y)) { // Run button
				Player.run();
			} else if (sRect.contains(x, y)) { // Shoot button
				Player.shoot();
			} else {
				if (Player.magicLeft > 0) { // cast button
	        		if (cRect.contains(x, y)) {
	        			Player.setState(State.FIGHTING_CAST);
	        		} else {
	        			Player.setState(State.FIGHTING_CHOICES);
	        		}
        		}
			}
        	break;
        	
        // The magic guards sit inside each condition, so Cancel still works here when magicLeft is
        // 0.
        case FIGHTING_CAST: // Choose fighting spell to cast
			if (Player.magicLeft > 0 && b1Rect.contains(x, y)) {
				Player.setState(State.FIGHTING_CAST1);
			} else if (Player.magicLeft > 1 && b2Rect.contains(x, y)) {
				Player.setState(State.FIGHTING_CAST2);
			} else if (Player.magicLeft > 2 && b3Rect.contains(x, y)) {
				Player.setState(State.FIGHTING_CAST3);
			} else if (Player.magicLeft > 3 && b4Rect.contains(x, y)) {
				Player.setState(State.FIGHTING_CAST4);
			} else if (cRect.contains(x, y)) { // cancel
				Player.setState(State.FIGHTING_CHOICES);
        	}
        	break;
        	
        // These four spell cases need magicLeft above the spell level, including for Cancel, like
        // the walking cast cases.
        case FIGHTING_CAST1: // Spell 1 is "charm, sleep, magic_missile"
			if (Player.magicLeft > 0) {
				if (b1Rect.contains(x, y)) { // Charm
					Player.charm();
				} else if (b2Rect.contains(x, y)) { // Sleep
					Player.sleep();
				} else if (b3Rect.contains(x, y)) { // Magic_missile
					Player.magicMissile();
				} else if (cRect.contains(x, y)) { // cancel
					Player.setState(State.FIGHTING_CAST);
				}
			}
        	break;
        	
        case FIGHTING_CAST2: // Spell 2 is "Hold person, Pray"
			if (Player.magicLeft > 1) {
				if (b1Rect.contains(x, y)) { // Hold_person
					Player.holdPerson();
				} else if (b2Rect.contains(x, y)) { // Pray
					Player.pray();
				} else if (cRect.contains(x, y)) { // cancel
					Player.setState(State.FIGHTING_CAST);
				}
			}
        	break;
        	
        case FIGHTING_CAST3: // Spell 3 is "Hold monster, Blastbolt"
			if (Player.magicLeft > 2) {
				if (b1Rect.contains(x, y)) { // Hold_monster
					Player.holdMonster();
				} else if (b2Rect.contains(x, y)) { // Blastbolt
					Player.blastBolt();
				} else if (cRect.contains(x, y)) { // cancel
					Player.setState(State.FIGHTING_CAST);
				}
			}
        	break;
        	
        case FIGHTING_CAST4: // Spell 4 is "Dimension door, Teleport"
			if (Player.magicLeft > 3) {
				if (b1Rect.contains(x, y)) { // Dimension_door
					Player.dimensionDoor();
				} else if (b2Rect.contains(x, y)) { // Teleport
					Player.teleport();
				} else if (cRect.contains(x, y)) { // Cancel
					Player.setState(State.FIGHTING_CAST);
				}
			}
        	break;
        	
        case TRAP_PIT: // Fell into a pit
        case TRAP_FALL_DOWN_CHUTE: // Fell down a chute
        case CONTINUE: // Press to continue button present
			if (cRect.contains(x, y)) { // clear
				Player.setState(State.WALKING);
			}
        	break;
        	
        // The destination is read from the trap at Player.trapOffset. The state is set to
        // TRAP_FALL_DOWN_CHUTE before move runs, and its touch-to-continue screen later returns to
        // WALKING. Declining clears handleTrap.
        case TRAP_HOVERING_OVER_CHUTE: // Walked onto a trap, for which you might choose to fall downward
			if (yRect.contains(x, y)) {
				final int level = Dungeon.getTrapDestinationLevel(Player.trapOffset);
				final int cell = Dungeon.getTrapDestinationCell(Player.trapOffset);
				Player.setState(State.TRAP_FALL_DOWN_CHUTE);
				Player.move(cell, level);
			} else if (nRect.contains(x, y)) { 
				Player.setState(State.WALKING);
				Player.handleTrap = false;
			}
        	break;
        	
        // Unlike the chute, accepting moves first and then sets WALKING; both answers clear
        // handleTrap.
        case TRAP_STAIRS: // Walked onto a trap that leads to a stairway
			if (yRect.contains(x, y)) {
				final int level = Dungeon.getTrapDestinationLevel(Player.trapOffset);
				final int cell = Dungeon.getTrapDestinationCell(Player.trapOffset);
				Player.move(cell, level);
				Player.setState(State.WALKING);
				Player.handleTrap = false;
			} else if (nRect.contains(x, y)) { 
				Player.setState(State.WALKING);
				Player.handleTrap = false;
			}
        	break;
        	
        // id starts as esp_rock, so looking off the grid edge (up at dungeonY 19, right at
        // dungeonX 23, left or down at 0) reports rock. A touch that hits no direction and not
        // cancel also ends with the rock message and WALKING, without calling esp(true).
        case ESP: // espying a direction
        	if (cRect.contains(x, y)) {
        		Player.setState(State.WALKING);
        	} else {
            	int id = R.string.esp_rock; // default ESP string result
	        	if (b1Rect.contains(x, y)) { // up
	    			Player.esp(true);
	    			if (Player.dungeonY < 19) {
	    				id = getESPContentId(Player.dungeonX, Player.dungeonY + 1);
	    			}
	    		} else if (b2Rect.contains(x, y)) { // left
	    			Player.esp(true);
	    			if (Player.dungeonX > 0) {
	    				id = getESPContentId(Player.dungeonX - 1, Player.dungeonY);
	    			}
	    		} else if (b3Rect.contains(x, y)) { // down
	    			Player.esp(true);
	    			if (Player.dungeonY > 0) {
	    				id = getESPContentId(Player.dungeonX, Player.dungeonY - 1);
	    			}
	    		} else if (b4Rect.contains(x, y)) { // right
	    			Player.esp(true);
	    			if (Player.dungeonX < 23) {
	    				id = getESPContentId(Player.dungeonX + 1, Player.dungeonY);
	    			}
	    		}
	    		Player.espString = resources.getString(id);
	    		Player.setState(State.WALKING);
        	}
        	break;
        	
        // At each grid edge, checked against Dungeon.HEIGHT and WIDTH, casting leads to
        // MAGICPROOF_WALL instead of a move; e.g. up from dungeonY = HEIGHT - 1. A touch that hits
        // no direction returns to WALKING without casting.
        case PASS_WALL: // passing a wall
        	if (b1Rect.contains(x, y)) { // up
    			Player.passWall(true);
    			if ((Player.dungeonY + 1) == Dungeon.HEIGHT) {
    				Player.setState(State.MAGICPROOF_WALL);
    			} else {
    				Player.move(0, 1, 0);
    				Player.setState(State.WALKING);
    			}
    		} else if (b2Rect.contains(x, y)) { // left
    			Player.passWall(true);
    			if (Player.dungeonX == 0) {
    				Player.setState(State.MAGICPROOF_WALL);
    			} else {
    				Player.move(-1, 0, 0);
    				Player.setState(State.WALKING);
    			}
    		} else if (b3Rect.contains(x, y)) { // down
    			Player.passWall(true);
    			if (Player.dungeonY == 0) {
    				Player.setState(State.MAGICPROOF_WALL);
    			} else {
    				Player.move(0, -1, 0);
    				Player.setState(State.WALKING);
    			}
    		} else if (b4Rect.contains(x, y)) { // right
    			Player.passWall(true);
    			if ((Player.dungeonX + 1) == Dungeon.WIDTH) {
    				Player.setState(State.MAGICPROOF_WALL);
    			} else {
    				Player.move(1, 0, 0);
    				Player.setState(State.WALKING);
    			}
    		} else {
				Player.setState(State.WALKING);	
    		}
        	break;
        	
        default: // not handled, so return false
    		return false;
        }

		// We can say we handled the event
		return true;
	}
	
	/**
	 * Lays out the panel for the current state. yLine is a row index that drawString multiplies by
	 * lineHeight * yScale, then the hits-left line and the panel frame are drawn on top. Because
	 * clear runs first, the rects touchEvent sees always belong to the latest draw.
	 */
	static void draw(final Canvas canvas) {
		yScale = 3f; // The default is to space three "lines" per row; otherwise the text is too tight.
		clear();
		switch (Player.state) {
		case OUT: // Outside the dungeon
			drawString(canvas, R.string.help, 1f, hRect);
			drawString(canvas, R.string.options, 4f, oRect);
			break;
			
		case OPTIONS: // Options dialog
			// Help and show-level appear only inside the dungeon; outside, their rects stay empty.
			if (! Player.out()) {
				drawString(canvas, R.string.help, 0f, hRect);
				drawString(canvas, R.string.show_level, 1f, b1Rect);
			}
			drawString(canvas, R.string.retire, 2f, b2Rect);
			drawString(canvas, R.string.settings, 3f, b3Rect);
			drawString(canvas, R.string.cancel, 4f, cRect);
			break;
			
		case SETTINGS: // Settings dialog
			drawString(canvas, R.string.menu_swap, 1f, b1Rect);
			if (Dungeon.showArrows) {
				drawString(canvas, R.string.menu_hide_arrows, 2.5f, b2Rect);
			} else {
				drawString(canvas, R.string.menu_show_arrows, 2.5f, b2Rect);
			}
			drawString(canvas, R.string.cancel, 4f, cRect);
			break;
			
		case WALKING: // Player is walking through dungeon
			if (Player.magicLeft > 0) {
				drawString(canvas, R.string.cast1, 0.5f, b1Rect);
				if (Player.magicLeft > 1) {
					drawString(canvas, R.string.cast2, 1.5f, b2Rect);
					if (Player.magicLeft > 2) {
						drawString(canvas, R.string.cast3, 2.5f, b3Rect);
						if (Player.magicLeft > 3) {
							drawString(canvas, R.string.cast4, 3.5f, b4Rect);
						}
					}
				}
			}
			drawString(canvas, R.string.options, 4.5f, oRect);
			break;
			
		case WALKING_CAST1: // cast 1st magic spell
			drawString(canvas, R.string.spell_cure, 0.5f, b1Rect);
			drawString(canvas, R.string.spell_levitation, 1.5f, b2Rect);
			drawString(canvas, R.string.spell_depth, 2.5f, b3Rect);
			drawString(canvas, R.string.spell_light, 3.5f, b4Rect);
			drawString(canvas, R.string.cancel, 4.5f, cRect);
			break;
			
		case WALKING_CAST2: // cast 2nd magic spell
			drawString(canvas, R.string.spell_speed, 0.5f, b1Rect);
			drawString(canvas, R.string.spell_find_traps, 1.5f, b2Rect);
			drawString(canvas, R.string.spell_protection, 2.5f, b3Rect);
			drawString(canvas, R.string.cancel, 4f, cRect);
			break;
			
		case WALKING_CAST3: // cast 3rd magic spell
			drawString(canvas, R.string.spell_esp, 0.5f, b1Rect);
			drawString(canvas, R.string.spell_continuous_light, 1.5f, b2Rect);
			drawString(canvas, R.string.spell_pass_wall, 2.5f, b3Rect);
			drawString(canvas, R.string.cancel, 4f, cRect);
			break;
			
		case WALKING_CAST4: // cast 4th magic spell
			drawString(canvas, R.string.spell_pass_ceiling, 0.5f, b1Rect);
			drawString(canvas, R.string.spell_pass_floor, 1.5f, b2Rect);
			drawString(canvas, R.string.spell_invisibility, 2.5f, b3Rect);
			drawString(canvas, R.string.cancel, 4f, cRect);
			break;
			
		case MANUAL: // manual
		case TRAP_FALL_DOWN_CHUTE:
		case TRAP_PIT:
		case CONTINUE:
			drawString(canvas, R.string.touch_to_continue, 3f, cRect);
			break;

		case DIMDOOR_FAIL: // Dimension Door spell failed
			drawString(canvas, R.string.did_not_work, 0f, null);
			drawString(canvas, R.string.touch_to_continue, 2f, cRect);
			break;
			
		case TREASURE: // Treasure chest has been found
			drawString(canvas, R.string.open_treasure, 1f, yRect);
			drawString(canvas, R.string.leave_treasure, 3f, nRect);
			break;
			
		case RETIRE: // retire?
			// The three-argument drawString uses yScale 1, so these two text lines sit one
			// lineHeight apart. With lineHeight 20, textHeight 14 and top 0, the first row starts
			// at 14 + 20 + 20 = 54, while the yes button at row 2 with yScale 3 starts at 14 + 20
			// + 120 = 154.
			drawString(canvas, R.string.retire_create1, 1f);
			drawString(canvas, R.string.retire_create2, 2f);
			drawString(canvas, R.string.yes, 2f, yRect);
			drawString(canvas, R.string.no, 4f, nRect);
			break;
			
		case SUCCESS: // monster defeated
			drawString(canvas, R.string.success, 0f, null); // nothing is clickable			
			drawString(canvas, R.string.touch_to_continue, 2f, cRect);
			break;

		case ESP:
		case PASS_WALL:
			// With yScale 3, the cancel row at 5.5 would end at 1 + 16.5 + 3 = 20.5 lineHeights
			// plus textHeight below the top, past the 18.5 lines the panel is sized for; with 2.5
			// it ends at 17.25.
			yScale = 2.5f; // more vertical space for this menu
			drawString(canvas, R.string.direction, 0f, null); // nothing is clickable
			drawString(canvas, R.string.up, 1f, b1Rect);
			drawString(canvas, R.string.left, 2f, b2Rect);
			drawString(canvas, R.string.down, 3f, b3Rect);
			drawString(canvas, R.string.right, 4f, b4Rect);
			drawString(canvas, R.string.cancel, 5.5f, cRect);
			break;
			
		case DEAD: // player died
			drawString(canvas, R.string.start_again, 1f, cRect);
			break;
			
		case NEW_PLAYER: // new player created
			drawString(canvas, R.string.check_stats, 0f, null); // nothing is clickable
			drawString(canvas, R.string.play, 1f, yRect);
			drawString(canvas, R.string.roll, 2.5f, nRect);
			drawString(canvas, R.string.help, 4.5f, hRect);
			break;
			
		case ESCAPED: // player left the dungeon
			drawString(canvas, R.string.escaped, 0f, null); // nothing is clickable
			drawString(canvas, R.string.touch_to_continue, 2f, cRect);
			break;
			
		case FIGHTING: {
            // The monster label is drawn only when a monster exists, but round is reset on every
            // draw in this state.
            final Monster monster = Player.monster;
			if (monster != null) {
				drawString(canvas, String.format(monsterString, monster.level, monster.name), 0f, null);
				drawString(canvas, R.string.touch_to_continue, 2f, cRect);
			}
			Player.round = 0;
			} break;
			
		case FIGHTING_CHOICES: // choose how to fight monster
			drawString(canvas, R.string.fight, 0f, fRect);
			// Dungeon lookups here take a zero-based level, so one is subtracted from
			// dungeonLevel, as getESPContentId also does.
			final int level = Player.dungeonLevel - 1;
			if (! Dungeon.isRoom(level, Player.dungeonX, Player.dungeonY)) {
				drawString(canvas, R.string.run, 1f, rRect);
			}
			// Shoot is offered only with arrows left and a MYTHICAL monster; touchEvent relies on
			// sRect staying empty otherwise.
			if ((Player.arrows > 0) && (Player.monster.monsterClass == MonsterClass.MYTHICAL)) {
				drawString(canvas, R.string.shoot, 2f, sRect);
			}
			if (Player.magicLeft > 0) {
				drawString(canvas, R.string.cast, 3f, cRect);
			}
			break;
			
		case FIGHTING_CAST: // cast #1, #2, #3, or #4
			if (Player.magicLeft > 0) {
				drawString(canvas, R.string.cast1, 0.5f, b1Rect);
				if (Player.magicLeft > 1) {
					drawString(canvas, R.string.cast2, 1.5f, b2Rect);
					if (Player.magicLeft > 2) {
						drawString(canvas, R.string.cast3, 2.5f, b3Rect);
						if (Player.magicLeft > 3) {
							drawString(canvas, R.string.cast4, 3.5f, b4Rect);
						}
					}
				}
			}
			drawString(canvas, R.string.cancel, 4.5f, cRect);
			break;
			
		case FIGHTING_CAST1: // Spell #1 is charm, sleep, magic_missile
			drawString(canvas, R.string.spell_charm, 0.5f, b1Rect);
			drawString(canvas, R.string.spell_sleep, 1.5f, b2Rect);
			drawString(canvas, R.string.spell_magic_missile, 2.5f, b3Rect);
			drawString(canvas, R.string.cancel, 4f, cRect);
			break;
			
		case FIGHTING_CAST2: // Spell #2 is Hold person, Pray
			drawString(canvas, R.string.spell_hold_person, 0.5f, b1Rect);
			drawString(canvas, R.string.spell_pray, 1.5f, b2Rect);
			drawString(canvas, R.string.cancel, 3f, cRect);
			break;
			
		case FIGHTING_CAST3: // Spell #3 is Hold monster, Blastbolt
			drawString(canvas, R.string.spell_hold_monster, 0.5f, b1Rect);
			drawString(canvas, R.string.spell_blastbolt, 1.5f, b2Rect);
			drawString(canvas, R.string.cancel, 3f, cRect);
			break;
			
		case FIGHTING_CAST4: // Spell #4 is Dimension door, Teleport
			drawString(canvas, R.string.spell_dimension_door, 0.5f, b1Rect);
			drawString(canvas, R.string.spell_teleport, 1.5f, b2Rect);
			drawString(canvas, R.string.cancel, 3f, cRect);
			break;
			
		case TRAP_HOVERING_OVER_CHUTE:
			drawString(canvas, R.string.fall_down_chute, 0f, null); // nothing is clickable
			drawString(canvas, R.string.yes, 2f, yRect);
			drawString(canvas, R.string.no, 4f, nRect);
			break;
			
		case TRAP_STAIRS:
			drawString(canvas, R.string.use_stairway, 0f, null); // nothing is clickable
			drawString(canvas, R.string.yes, 2f, yRect);
			drawString(canvas, R.string.no, 4f, nRect);
			break;
			
		case MAGICPROOF_WALL:
			drawString(canvas, R.string.magicproof_wall, 0f, null);
			drawString(canvas, R.string.touch_to_continue, 2f, cRect);
			// The state changes during this draw, so the next touch is handled by the CONTINUE
			// case against the cRect just laid out; any later draw shows the CONTINUE layout
			// instead of this message.
			Player.setState(State.CONTINUE);
			break;
			
		case TELEPORT_FAIL:
			drawString(canvas, R.string.teleport_fail1, 0.5f);
			drawString(canvas, R.string.teleport_fail2, 1.5f);
			drawString(canvas, R.string.touch_to_continue, 3f, cRect);
			// Same switch to CONTINUE as for MAGICPROOF_WALL, so a touch on cRect returns to
			// WALKING.
			Player.setState(State.CONTINUE);
			break;

		default:
			break;
		}
			
		// Always draw hits left on action screen
    	final String text = String.format(hitsLeft, Player.hitsLeft, Player.hits);
    	paint.getTextBounds(text, 0, text.length(), drawRect);
		canvas.drawText(
				text, 
				viewRect.left + (viewRect.width() - drawRect.width()) / 2f,
				viewRect.top + Math.round(textHeight * 1.4), 
				paint);

		// Draw a rectangle around the Action region of the screen
        final Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(DungeonView.actionRect, paint);
        paint.setStyle(style);
    }

    /**
     * Row top is y = top + textHeight + lineHeight + yLine * lineHeight * yScale, and the baseline
     * centres textHeight in the row. E.g. top 100, lineHeight 20, textHeight 14, yScale 3, yLine
     * 1: height 60, y = 194, baseline 194 + 23 + 14 = 231, rect rows 194 to 254.
     */
    private static void drawString(final Canvas canvas, final String s, final float yLine, final Rect rect) {
    	paint.getTextBounds(s, 0, s.length(), drawRect);
		final float height = lineHeight * yScale;
		final float y = viewRect.top + textHeight + lineHeight + (yLine * height);
		canvas.drawText(
				s, 
				viewRect.left + (viewRect.width() - drawRect.width()) / 2f,
				y + ((height - textHeight) / 2) + textHeight, 
				paint);

		// A null rect makes the label plain text with no touch area.
		if (rect != null) {
			rect.top = Math.round(y);
			rect.bottom = Math.round(y + height);
			// The touch area spans the panel width minus 10 px on each side, whatever the text
			// width, so a touch beside the label still counts.
			rect.left = viewRect.left + 10;
			rect.right = viewRect.right - 10;

			// outline the clickable region
	        final Paint.Style style = paint.getStyle();
	        paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rect, paint);
	        paint.setStyle(style);
		}
    }
    
    private static void drawString(final Canvas canvas, final int stringId, final float yLine, final Rect rect) {
    	drawString(canvas, resources.getString(stringId), yLine, rect);
    }

    /**
     * Draws plain text rows packed one lineHeight apart; yScale is restored because later calls in
     * the same draw depend on it.
     */
    private static void drawString(final Canvas canvas, final int stringId, final float yLine) {
    	final float saveYScale = yScale;
    	yScale = 1;
    	drawString(canvas, resources.getString(stringId), yLine, null);
    	yScale = saveYScale;
    }

    /**
     * Zeroes every button rect so that labels from the previous state cannot be hit.
     */
    private static void clear() {
    	// Clear all clickable regions
    	b1Rect.set(0, 0, 0, 0);
    	b2Rect.set(0, 0, 0, 0);
    	b3Rect.set(0, 0, 0, 0);
    	b4Rect.set(0, 0, 0, 0);
    	cRect.set(0, 0, 0, 0);
    	fRect.set(0, 0, 0, 0);
    	hRect.set(0, 0, 0, 0);
    	nRect.set(0, 0, 0, 0);
    	oRect.set(0, 0, 0, 0);
    	rRect.set(0, 0, 0, 0);
    	sRect.set(0, 0, 0, 0);
    	yRect.set(0, 0, 0, 0);
    }
    	
    /**
     * Content value 0 maps to the nothing message, Dungeon.TREASURE to the treasure message, and
     * any other value to the monster message.
     */
    private static int getESPContentId(final int x, final int y) {
        switch (Dungeon.getContent(Player.dungeonLevel - 1, x, y)) {
        case 0:
        	return R.string.nothing;
        	
        case Dungeon.TREASURE:
        	return R.string.esp_treasure;
        	
    	default:
        	return R.string.esp_monster;
        }
    }

    /**
     * Opens the map as a dialog fragment tagged "map" through Orthanc.fragmentManager; the OPTIONS
     * touch handler calls it.
     */
    static void showMap() {
    	new ShowMapDialogFragment().show(Orthanc.fragmentManager, "map");
	}
}
