/*
 * Per-card entry kept by GameState: plays is a running catch count that consumeRecord can reduce,
 * and stage is the stage at the last sighting or catch. newRecord is set on a first catch until
 * markRecordNotNew clears it.
 */
package com.drabebex.game.model;

public final class StageRecord {
    private int plays;
    private boolean newRecord;
    private int stage;

    public final int getPlays() {
        return this.plays;
    }

    public final void setPlays(int value) {
        this.plays = value;
    }

    public final void setNew(boolean value) {
        this.newRecord = value;
    }

    public final int getStage() {
        return this.stage;
    }

    public final void setStage(int value) {
        this.stage = value;
    }

    public final boolean isNew() {
        return this.newRecord;
    }
}
