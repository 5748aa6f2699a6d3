package com.drabebex.game.sprite;

import android.graphics.Canvas;

import com.drabebex.game.catalog.BitmapCache;
import com.drabebex.game.model.CellData;
import com.drabebex.game.model.Spark;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds cell data for skills and draws the one placed at a given cell.
 */
public final class EffectLayer {

	/** resources. */
	private BitmapCache resources;
	
	/** skills. */
	private List skills;
	
	/**
	 * effect layer.
	 * @param imageSet resource
	 */
	public EffectLayer(final BitmapCache imageSet) {
		super();
		this.skills = new ArrayList();
		this.resources = imageSet;
	}

	/**
	 * @return the skill
	 */
	public final List getSkills() {
		// Returns the live list, so callers' changes affect what is drawn.
		return skills;
	}

	/**
	 * draw door.
	 * @param canvas canvas
	 * @param x x
	 * @param y y
	 * @param scale scale
	 */
	public final void drawDoor(final Canvas canvas, final int x, final int y, final float scale) {
		// Only the position is scaled; x 10 at scale 1.5 draws at 15. The bitmap itself is drawn
		// unscaled with no Paint.
		canvas.drawBitmap(resources.getDoorBitmap(), x * scale,  y * scale, null);
	}

	/**
	 * draw the first skill at the given cell.
	 * @param canvas canvas
	 * @param cellX cell x
	 * @param cellY cell y
	 * @param x x
	 * @param y y
	 * @param scale scale
	 */
	public final void drawSkillAt(final Canvas canvas, final int cellX,
			final int cellY, final int x, final int y, final float scale) {		
		for (Iterator iter = skills.iterator(); iter.hasNext();) {
			CellData data = (CellData) iter.next();
			// Only the first entry matching both coordinates is drawn. Entries at drawn cells must
			// be Spark or the cast fails.
			if (data.getCellX() == cellX && data.getCellY() == cellY) {
				((Spark) data).draw(canvas, resources, x, y, scale);
				break;
			}
		}
	}

	/**
	 * @param newSkill skill
	 */
	public final void addSkill(final CellData newSkill) {
		skills.add(newSkill);
	}

	/** clear. */
	public final void clear() {
		skills.clear();
	}
}
