/*
 * Title animation steps; MainView's drawFrame advances them, END returning to START.
 */
package com.drabebex.game.view;

enum TitleAnimState {
    START,
    OUT1,
    OUT2,
    IN1,
    IN2,
    IN3,
    WAIT,
    OUT3,
    END
}
