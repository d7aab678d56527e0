/*
 * Runs the level panel of the dungeon screen as static state shared by three calls. initialize
 * must run first, because touchEvent and draw rely on the viewRect, lineHeight and strings it
 * sets. A touch inside the panel flips a display flag: hall of fame or help while the player is
 * out, maze or prompt while inside. If the panel is too short for a maze, the touch opens the map
 * instead. draw takes the first case that matches: new player, panel too short, player outside,
 * maze, or the maze prompt.
 */
package net.zalnolix.paul.orthanc;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public class Level
{
	private static float lineHeight;
	private static Rect viewRect;
	private static String welcomeString;
	private static String requestMaze1String;
	private static String requestMaze2String;
	private static String enterString;
	private static boolean downTouch;
	/**
	 * Starts true, so the maze is drawn as soon as the player goes inside.
	 */
	private static boolean showingMaze = true;
	private static boolean unableToShowMaze;
	private static String unableString;
	private static String help1String;
	private static String help2String;
	private static String help3String;
	private static String help4String;
	private static String help5String;
	private static String newPlayer1String;
	private static String newPlayer2String;
	private static String newPlayer3String;
	/**
	 * Package visible; initialize sets it so the panel starts on the hall of fame only when
	 * retired heroes exist.
	 */
	static boolean showingHOF;
	private static String hallOfFameString;
	private static int oneThirdWidth;
	private static int dateX;
	private static int experienceX;
	private static int percentKillsX;
	private static String dateString;
	private static String experienceString;
	private static String percentKillsString;
	private static String floatingValueString;
	
	static void initialize(Resources resources)
	{
		viewRect = DungeonView.levelRect;
		
		// Calculate a line height.
		lineHeight = resources.getDimension(R.dimen.text_height);
		// Splits the panel into three columns for the hall of fame: experience on the left,
		// percent kills in the middle, date on the right. For example, a width of 300 gives
		// 100-pixel columns at left, left+100 and right-100.
		oneThirdWidth = viewRect.width() / 3;
		experienceX = viewRect.left;
		percentKillsX = viewRect.left + oneThirdWidth;
		dateX = viewRect.right - oneThirdWidth;
		
		requestMaze1String = resources.getString(R.string.request_maze1);
		requestMaze2String = resources.getString(R.string.request_maze2);
		
		welcomeString = resources.getString(R.string.welcome);
		unableString = resources.getString(R.string.unable_to_show);
		enterString = resources.getString(R.string.touch_enter);
		help1String = resources.getString(R.string.help1);
		help2String = resources.getString(R.string.help2);
		help3String = resources.getString(R.string.help3);
		help4String = resources.getString(R.string.help4);
		help5String = resources.getString(R.string.help5);
		
		newPlayer1String = resources.getString(R.string.newPlayer1);
		newPlayer2String = resources.getString(R.string.newPlayer2);
		newPlayer3String = resources.getString(R.string.newPlayer3);
		hallOfFameString = resources.getString(R.string.hall_of_fame);
		dateString = resources.getString(R.string.hof_date_retired);
		experienceString = resources.getString(R.string.hof_experience);
		percentKillsString = resources.getString(R.string.hof_percent_kills);
		floatingValueString = resources.getString(R.string.floating_value);
		
		showingHOF = Player.retiredHeroes.size() > 0;
		
		// See if we can display a level - the screen might be too small.
		unableToShowMaze = viewRect.height() < lineHeight * 8;
	}
	
	static boolean touchEvent(MotionEvent event)
	{
		// Masking removes the pointer index bits, so the action can be compared with the plain
		// ACTION_DOWN and ACTION_UP constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				// Set on every down, even one outside the panel, so the matching up event is also
				// consumed.
				downTouch = true;
				int x = (int) event.getX(0);
				int y = (int) event.getY(0);
				if (viewRect.contains(x, y))
					if (Player.out())
					{
						// With no retired heroes, the flag stays as it is and the help text
						// remains.
						if (Player.retiredHeroes.size() > 0)
							showingHOF = !showingHOF;
					}
					else if (unableToShowMaze)
						Action.showMap();
					else
						showingMaze = !showingMaze;
				// Every down is reported as handled, whether or not it landed inside viewRect.
				return true;
			
			case MotionEvent.ACTION_UP:
				// An up is consumed only after a down was seen; otherwise control falls out of the
				// switch and returns false.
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
		float x = viewRect.left;
		// Text blocks are placed relative to the vertical centre, and each branch moves up by
		// whole lines before drawing downward.
		float y = viewRect.top + viewRect.height() / 2.0F;
		int width = viewRect.width();
		
		// Display appropriate string.
		if (Player.state == State.NEW_PLAYER)
		{
			// Places the three new-player lines at one line above the centre, at the centre, and
			// one line below it.
			y -= lineHeight;
			DungeonView.drawString(canvas, newPlayer1String, x, y, Justify.CENTER, width);
			y += lineHeight;
			DungeonView.drawString(canvas, newPlayer2String, x, y, Justify.CENTER, width);
			y += lineHeight;
			DungeonView.drawString(canvas, newPlayer3String, x, y, Justify.CENTER, width);
		}
		else if (unableToShowMaze)
			DungeonView.drawString(canvas, unableString, x, y, Justify.CENTER, width);
		else if (Player.out())
		{
			// The welcome line sits four lines above the centre, and the hall of fame or help
			// block starts two lines below it.
			y -= lineHeight * 4;
			// The paint is shared, so underlining is switched off again right after use to keep
			// later text from being underlined.
			DungeonView.paint.setUnderlineText(true);
			DungeonView.drawString(canvas, welcomeString, x, y, Justify.CENTER, width);
			DungeonView.paint.setUnderlineText(false);
			y += lineHeight * 2;
			if (showingHOF)
			{
				DungeonView.paint.setUnderlineText(true);
				DungeonView.drawString(canvas, hallOfFameString, x, y, Justify.CENTER,
						viewRect.width());
				y += lineHeight;
				DungeonView.drawString(canvas, dateString, dateX, y, Justify.CENTER,
						oneThirdWidth);
				DungeonView.drawString(canvas, experienceString, experienceX, y, Justify.CENTER,
						oneThirdWidth);
				DungeonView.drawString(canvas, percentKillsString, percentKillsX, y, Justify.CENTER,
						oneThirdWidth);
				DungeonView.paint.setUnderlineText(false);
				
				int expWidth = DungeonView.getStringWidth(experienceString);
				// Centres the experience header in its column, then right-justifies each number
				// within that header width so the digits line up under it. For example, a
				// 100-pixel column and a 40-pixel header give expX = experienceX + 30.
				int expX = experienceX + (oneThirdWidth - expWidth) / 2;
				for (int i = 0; i < Player.retiredHeroes.size(); ++i)
				{
					y += lineHeight;
					RetiredHero hero = Player.retiredHeroes.get(i);
					DungeonView.drawString(canvas, Integer.toString(hero.experience), expX, y,
							Justify.RIGHT, expWidth);
					// The float cast forces fractional division: experience 200 and treasure 50
					// give 1 - 0.25 = 0.75. Zero experience yields 0 and avoids dividing by zero.
					double killPercentage =
							hero.experience > 0 ? 1 - ((float) hero.treasure) / hero.experience : 0;
					DungeonView.drawString(canvas,
							String.format(floatingValueString, killPercentage), percentKillsX,
							y, Justify.CENTER, oneThirdWidth);
					DungeonView.drawString(canvas, hero.date, dateX, y, Justify.CENTER, oneThirdWidth);
				}
			}
			else
			{
				DungeonView.drawString(canvas, enterString, x, y, Justify.CENTER, width);
				y += lineHeight;
				DungeonView.drawString(canvas, help1String, x, y, Justify.CENTER, width);
				y += lineHeight;
				DungeonView.drawString(canvas, help2String, x, y, Justify.CENTER, width);
				y += lineHeight;
				DungeonView.drawString(canvas, help3String, x, y, Justify.CENTER, width);
				y += lineHeight;
				DungeonView.drawString(canvas, help4String, x, y, Justify.CENTER, width);
				y += lineHeight;
				DungeonView.drawString(canvas, help5String, x, y, Justify.CENTER, width);
			}
		}
		else if (showingMaze)
			Dungeon.drawLevel(canvas, viewRect);
		else
		{
			// The two prompt lines sit one line above the centre and at the centre.
			y -= lineHeight;
			DungeonView.drawString(canvas, requestMaze1String, x, y, Justify.CENTER, width);
			y += lineHeight;
			DungeonView.drawString(canvas, requestMaze2String, x, y, Justify.CENTER, width);
		}
	}
}
