/*
 * Pairs a monster name with the count that MonsterManager.populate reads as a percentage of the
 * total number of monster keys; the owning manager is stored but not read here.
 */
package com.drabebex.game.sprite;

public final class MonsterSpec {

    private String name;
    
    private int count;
    
    final MonsterManager owner;
    
    public MonsterSpec(final MonsterManager owner, final String name, final int count) {
        this.owner = owner;
        this.name = name;
        this.count = count;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final int getCount() {
        return this.count;
    }

}
