package com.drabebex.game.view;

/**
 * Steps of a dialogue, from START1 through four talk steps to START2.
 */
enum DialogueState
{
    START1,
    KAIWA,          // 会話
    KAIWA_2,        // 会話２
    KAIWA_3,        // 会話３
    KAIWA_4,        // 会話４
    START2,
}
