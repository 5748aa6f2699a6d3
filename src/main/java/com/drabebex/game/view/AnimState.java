/*
 * Nine animation steps, START through END, matching TitleAnimState's names.
 */
package com.drabebex.game.view;

enum AnimState {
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
