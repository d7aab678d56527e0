/*
 * Draws the hero's characteristics and equipment panel, and opens the characteristics dialog when
 * the panel is touched. initialize must run before draw: it caches the panel rect, the text
 * height, the strings and the width of the label column. draw outlines the panel, then writes two
 * underlined section headers. Under each header, labels are right-justified in a left column and
 * values are left-justified in a column after it.
 */
package net.zalnolix.paul.orthanc;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public class Modifiers
{
	static Rect viewRect;
	static float textHeight;
	private static String characteristicsString;
	private static String strengthString;
	private static String intelligenceString;
	private static String constitutionString;
	private static String dexterityString;
	private static String equipmentString;
	private static String swordString;
	private static String shieldString;
	private static String armorString;
	private static String arrowsString;
	private static String magicPlusString;
	private static String normalString;
	private static String fullValueString;
	
	private static boolean downTouch;
	/**
	 * Left margin of the panel content, 10 pixels inside viewRect.
	 */
	private static int x;
	private static int biggestTextWidth;
	private static final Rect textRect = new Rect();
	
	static void initialize(Resources resources)
	{
		viewRect = DungeonView.modifiersRect;
		textHeight = DungeonView.textHeight;
		x = viewRect.left + 10;
		characteristicsString = resources.getString(R.string.characteristics);
		strengthString = resources.getString(R.string.strength);
		intelligenceString = resources.getString(R.string.intelligence);
		constitutionString = resources.getString(R.string.constitution);
		dexterityString = resources.getString(R.string.dexterity);
		equipmentString = resources.getString(R.string.equipment);
		swordString = resources.getString(R.string.sword);
		shieldString = resources.getString(R.string.shield);
		armorString = resources.getString(R.string.armor);
		arrowsString = resources.getString(R.string.arrows);
		magicPlusString = resources.getString(R.string.magic_plus);
		normalString = resources.getString(R.string.normal);
		fullValueString = resources.getString(R.string.full_value);
		
		// Get the width of the longest label, at least half the view width.
		DungeonView.paint.getTextBounds(intelligenceString, 0, intelligenceString.length(),
				textRect);
		// The label column is as wide as the intelligence label, but never less than half the
		// panel. For example, a 300-pixel panel with a 120-pixel label gives 150.
		biggestTextWidth = textRect.width();
		if (biggestTextWidth < viewRect.width() / 2)
			biggestTextWidth = viewRect.width() / 2;
	}
	
	/**
	 * There is no bounds check here, and each down creates and shows a new dialog.
	 */
	static boolean touchEvent(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				downTouch = true;
				new CharacteristicsDialogFragment().show(Orthanc.fragmentManager, "characteristics");
				return true;
			
			case MotionEvent.ACTION_UP:
				if (downTouch)
				{
					downTouch = false;
					return true;
				}
		}
		return false;
	}
	
	static void draw(Canvas canvas)
	{
		// Display Hero modifiers.
		float y = viewRect.top + textHeight;
		// The value column starts 10 pixels past the end of the label column.
		float x2 = x + biggestTextWidth + 10;
		int width = viewRect.width();
		
		// DungeonView.paint is shared, so its fill style is saved and restored around the stroked
		// border.
		Paint.Style saveStyle = DungeonView.paint.getStyle();
		DungeonView.paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(viewRect, DungeonView.paint);
		DungeonView.paint.setStyle(saveStyle);
		
		DungeonView.paint.setUnderlineText(true);
		DungeonView.drawString(canvas, characteristicsString, x, y, Justify.CENTER, width);
		DungeonView.paint.setUnderlineText(false);
		
		// Display the characteristics, and their values
		y += textHeight;
		DungeonView.drawString(canvas, strengthString, x, y, Justify.RIGHT, biggestTextWidth);
		DungeonView.drawString(canvas, String.format(fullValueString, Player.strength), x2,
				y, Justify.LEFT, 0);
		
		y += textHeight;
		DungeonView.drawString(canvas, intelligenceString, x, y, Justify.RIGHT,
				biggestTextWidth);
		DungeonView.drawString(canvas, String.format(fullValueString, Player.intelligence),
				x2, y, Justify.LEFT, 0);
		
		y += textHeight;
		DungeonView.drawString(canvas, constitutionString, x, y, Justify.RIGHT,
				biggestTextWidth);
		DungeonView.drawString(canvas, String.format(fullValueString, Player.constitution),
				x2, y, Justify.LEFT, 0);
		
		y += textHeight;
		DungeonView.drawString(canvas, dexterityString, x, y, Justify.RIGHT,
				biggestTextWidth);
		DungeonView.drawString(canvas, String.format(fullValueString, Player.dexterity),
				x2, y, Justify.LEFT, 0);
		
		// A double step leaves a blank line between the characteristics and the equipment
		// sections.
		y += textHeight * 2;
		DungeonView.paint.setUnderlineText(true);
		DungeonView.drawString(canvas, equipmentString, x, y, Justify.CENTER, width);
		DungeonView.paint.setUnderlineText(false);
		
		y += textHeight;
		DungeonView.drawString(canvas, swordString, x, y, Justify.RIGHT, biggestTextWidth);
		// Sword, shield and armor show a magic bonus, while arrows, further down, show a plain
		// count.
		DungeonView.drawString(canvas, magicString(Player.sword), x2, y, Justify.LEFT, 0);
		
		y += textHeight;
		DungeonView.drawString(canvas, shieldString, x, y, Justify.RIGHT, biggestTextWidth);
		DungeonView.drawString(canvas, magicString(Player.shield), x2, y, Justify.LEFT, 0);
		
		y += textHeight;
		DungeonView.drawString(canvas, armorString, x, y, Justify.RIGHT, biggestTextWidth);
		DungeonView.drawString(canvas, magicString(Player.armor), x2, y, Justify.LEFT, 0);
		
		y += textHeight;
		DungeonView.drawString(canvas, arrowsString, x, y, Justify.RIGHT, biggestTextWidth);
		DungeonView.drawString(canvas, String.format(fullValueString, Player.arrows), x2, y,
				Justify.LEFT, 0);
	}
	
	/**
	 * Returns the normal string for 0; otherwise it appends the number to the prefix, so 2 gives
	 * magicPlusString followed by "2".
	 */
	private static String magicString(int plus)
	{
		if (plus == 0)
			return normalString;
		return magicPlusString + plus;
	}
}
