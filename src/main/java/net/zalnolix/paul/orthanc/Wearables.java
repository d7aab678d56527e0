package net.zalnolix.paul.orthanc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

public class Wearables {

	/** bounds of the wearables box on the game board */
	static Rect viewRect = null;
	static float lineHeight;
	private static float x;
	private static float textOffset;
	private static int buttonHeight;
	static Bitmap arrowBitmap;
	
	/**
	 * Touch targets. Only draw sets them, so touches test against the last drawn layout. A zeroed
	 * rectangle contains no point.
	 */
	final private static Rect lightRingRect = new Rect();
	final private static Rect protectionRingRect = new Rect();
	final private static Rect invisibilityRingRect = new Rect();
	final private static Rect regenerationRingRect = new Rect();
	final private static Rect speedBootsRect = new Rect();
	final private static Rect levitationBootsRect = new Rect();

	private static String lightString;
	private static String protectionString;
	private static String invisibilityString;
	private static String regenerationString;
	private static String levitationString;
	private static String speedString;
	
	/** is finger down in view */
	private static boolean downTouch;
	
	static void initialize(Resources resources) {
		// initialize viewRect with default mesurement from DungeonView
		viewRect = DungeonView.wearablesRect;
		// get text
		lightString = resources.getString(R.string.wear_light);
		protectionString = resources.getString(R.string.wear_protection);
		invisibilityString = resources.getString(R.string.wear_invisibility);
		regenerationString = resources.getString(R.string.wear_regeneration);
		levitationString = resources.getString(R.string.wear_levitation);
		speedString = resources.getString(R.string.wear_speed);
		// six buttons share the height of the box
		buttonHeight = viewRect.height()/6;
		// line height from the text height of DungeonView
		lineHeight = DungeonView.textHeight;
		// Text baseline that centres one text line inside a button. For example, buttonHeight 60
		// and lineHeight 20 give 20 + (60 - 20) / 2 = 40.
		textOffset = lineHeight + (buttonHeight - lineHeight)/2;
		// button x location
		x = viewRect.left + 4;
		// create the square arrow bitmap with the line height as its size
	    VectorDrawable vectorDrawable = (VectorDrawable) ResourcesCompat.getDrawable(
	    		resources, R.drawable.arrow_right, null);
	    // lineHeight is truncated to whole pixels. The arrow is square, as tall as one text line.
	    int size = (int) lineHeight;
        arrowBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(arrowBitmap);
        vectorDrawable.setBounds(0, 0, size, size);
        vectorDrawable.draw(canvas);
        // ensure that we're not down when initializing
	    downTouch = false;
    }
	
	static boolean touchEvent(MotionEvent event) {
		// ensure press and release is in view
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case (MotionEvent.ACTION_DOWN):
				downTouch = true;
				// Only the first pointer is tested.
				int x = (int) event.getX(0);
				int y = (int) event.getY(0);
				// Toggling works only while walking. In any other state, a touch anywhere in the
				// box opens the dialog.
				if (Player.state == State.WALKING) {
					if (lightRingRect.contains(x,y)) {
						// light ring toggle
						if (Player.ring == Ring.LIGHT) {
							// off
							Player.ring = Ring.NONE;
						} else if (Player.lightRing) {
							// on
							Player.ring = Ring.LIGHT;
							Player.reduceSpells(1);
							// Called only when the light ring is switched on.
							Dungeon.setFourCells();
						}
					} else if (invisibilityRingRect.contains(x, y)) {
						if (Player.ring == Ring.INVISIBILITY) {
							// off
							Player.ring = Ring.NONE;
						} else if (Player.invisibilityRing) {
							// on
							Player.ring = Ring.INVISIBILITY;
							Player.reduceSpells(1);
						}
					} else if (protectionRingRect.contains(x, y)) {
						if (Player.ring == Ring.PROTECTION) {
							// off
							Player.ring = Ring.NONE;
						} else if (Player.protectionRing) {
							// on
							Player.ring = Ring.PROTECTION;
							Player.reduceSpells(1);
						}
					} else if (regenerationRingRect.contains(x, y)) {
						if (Player.ring == Ring.REGENERATION) {
							// off
							Player.ring = Ring.NONE;
						} else if (Player.regenerationRing) {
							// on
							Player.ring = Ring.REGENERATION;
							Player.reduceSpells(1);
						}
					} else if (speedBootsRect.contains(x, y)) {
						// Boots follow the same rule as rings: one pair at a time.
						if (Player.boots == Boots.SPEED) {
							// off
							Player.boots = Boots.NONE;
						} else if (Player.speedBoots) {
							// on
							Player.boots = Boots.SPEED;
							Player.reduceSpells(1);
						}
					} else if (levitationBootsRect.contains(x, y)) {
						if (Player.boots == Boots.LEVITATION) {
							// off
							Player.boots = Boots.NONE;
						} else if (Player.levitatingBoots) {
							// on
							Player.boots = Boots.LEVITATION;
							Player.reduceSpells(1);
						}
					} else {
						// set the dialog on box
						showDialog();
					}
				} else {
					// set the dialog on box
					showDialog();
				}
				
				// A press is consumed whether or not it hit a button.
				return true;
			case (MotionEvent.ACTION_UP):
				if (downTouch) {
					downTouch = false;
					return true;						
				}
				break;
	    }
		return false;
	}
	
	/**
	 * Puts up the dialog on the wearables
	 */
	private static void showDialog() {
		new WearablesDialogFragment().show(Orthanc.fragmentManager, "wearables");		
	}

	/**
	 * Paints the wearables box.
	 * @param canvas	the canvas to paint on.
	 */
	static void draw(Canvas canvas) {
		// Each item has a fixed slot of buttonHeight in this order: light, protection,
		// invisibility, regeneration, speed, levitation. Slots of items the player doesn't own
		// stay empty, so the other items never shift.
		float y = viewRect.top;
		// outline box
		Paint.Style saveStyle = DungeonView.paint.getStyle();
		DungeonView.paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(viewRect, DungeonView.paint);
		// reset paint style
		DungeonView.paint.setStyle(saveStyle);
		// light ring
		if (Player.lightRing) {
			if (Player.ring == Ring.LIGHT) {
				// The arrow's top sits one line height above the baseline, level with the text.
				canvas.drawBitmap(arrowBitmap, x, y + textOffset - lineHeight, DungeonView.paint);
			}
			drawButton(canvas, lightString, lightRingRect, y);
		} else {
			// empty rectangle so that touches never hit it
			lightRingRect.set(0,0,0,0);
		}
		// protection ring
		y += buttonHeight;
		if (Player.protectionRing) {
			if (Player.ring == Ring.PROTECTION) {
				canvas.drawBitmap(arrowBitmap, x, y + textOffset - lineHeight, DungeonView.paint);
			}
			drawButton(canvas, protectionString, protectionRingRect, y);
		} else {
			protectionRingRect.set(0,0,0,0);
		}
		// invisibility ring
		y += buttonHeight;
		if (Player.invisibilityRing) {
			if (Player.ring == Ring.INVISIBILITY) {
				canvas.drawBitmap(arrowBitmap, x, y + textOffset - lineHeight, DungeonView.paint);
			}
			drawButton(canvas, invisibilityString, invisibilityRingRect, y);
		} else {
			invisibilityRingRect.set(0,0,0,0);
		}
		// Regeneration ring
		y += buttonHeight;
		if (Player.regenerationRing) {
			if (Player.ring == Ring.REGENERATION) {
				canvas.drawBitmap(arrowBitmap, x, y + textOffset - lineHeight, DungeonView.paint);
			}
			drawButton(canvas, regenerationString, regenerationRingRect, y);
		} else {
			regenerationRingRect.set(0,0,0,0);
		}
		// speed boots
		y += buttonHeight;
		if (Player.speedBoots) {
			if (Player.boots == Boots.SPEED) {
				canvas.drawBitmap(arrowBitmap, x, y + textOffset - lineHeight, DungeonView.paint);
			}
			drawButton(canvas, speedString, speedBootsRect, y);
		} else {
			speedBootsRect.set(0,0,0,0);
		}
		// levitation boots
		y += buttonHeight;
		if (Player.levitatingBoots) {
			if (Player.boots == Boots.LEVITATION) {
				canvas.drawBitmap(arrowBitmap, x, y + textOffset - lineHeight, DungeonView.paint);
			}
			drawButton(canvas, levitationString, levitationBootsRect, y);
		} else {
			levitationBootsRect.set(0,0,0,0);
		}
	}
	
	/**
	 * draws the button and sets the bounds for it
	 * @param canvas	the canvas to paint on.
	 * @param text		the button text
	 * @param rect		the bounding rectangle
	 * @param y			the y of the button rectangle
	 */
	private static void drawButton(Canvas canvas, String text, Rect rect, float y) {
		// change boundaries of the rectangle
		rect.left = (int) x;
		rect.top = (int) y;
		rect.right = viewRect.right - 4;
		// Rect.contains excludes the bottom edge. The -1 leaves a one-pixel row between adjacent
		// buttons, so touches and outlines don't overlap.
		rect.bottom = rect.top + buttonHeight - 1;
		// draw outline only when we are walking
		if (Player.state == State.WALKING) {
			Paint.Style saveStyle = DungeonView.paint.getStyle();
			DungeonView.paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rect, DungeonView.paint);
			DungeonView.paint.setStyle(saveStyle);
		}
		// Text starts one line height to the right, leaving room for the square arrow bitmap.
		canvas.drawText(text, x + lineHeight, y + textOffset, DungeonView.paint);
	}
	
}
