/*
 * Android view that fills its width with the current level map while the player is inside, or
 * shows a no-map message while the player is out. The paint is set up once in the constructor, and
 * onLayout records the bounds that onDraw uses.
 */
package net.zalnolix.paul.orthanc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MapView
extends View
{
	private final Rect viewRect = new Rect();
	private final Rect mazeRect = new Rect();
	private final Paint paint = new Paint();
	private final String outside;
	
	public MapView(Context context, AttributeSet attributeSet)
	{
		super(context);
		
		Resources resources = getResources();
		paint.setColor(Orthanc.ORANGE);
		paint.setTypeface(Orthanc.NORMAL_TYPEFACE);
		paint.setTextSize(resources.getDimension(R.dimen.text_height));
		
		outside = resources.getString(R.string.no_map);
	}
	
	/**
	 * Record the view bounds and the area used to draw the maze.
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		if (changed)
		{
			viewRect.set(left, top, right, bottom);
			// The maze rect starts at x 0 and spans the full view width, keeping the top and
			// bottom given by the layout.
			mazeRect.set(0, top, viewRect.width(), bottom);
		}
		
		// Requests a redraw on every layout pass, even when the bounds did not change.
		postInvalidate();
	}
	
	/**
	 * Draw the current level, or a message when the player is outside.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (Player.out())
			canvas.drawText(outside, 20, viewRect.height() / 2.0F, paint);
		else
			Dungeon.drawLevel(canvas, mazeRect);
	}
}
