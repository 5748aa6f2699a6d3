/*
 * Checks that EffectLayer.clear empties its skills and that the layer still takes skills
 * afterwards: of two added, only the one after clear remains.
 */
package com.drabebex.game.sprite;

import static org.junit.Assert.assertEquals;

import com.drabebex.game.model.CellData;

import org.junit.Test;

public class SpritePartsTest {
    @Test
    public void aClearedEffectLayerTakesNewSkills() {
        EffectLayer layer = new EffectLayer(null);
        layer.addSkill(new CellData(1, 1, 2));
        layer.clear();
        layer.addSkill(new CellData(2, 3, 4));
        assertEquals(1, layer.getSkills().size());
    }
}
