/*
 * Display modes of MainView: INFO while its notice shows, MAIN for the title.
 */
package com.drabebex.game.view;

/**
 * 表示モード
 */
enum ViewMode
{
    INFO,
    MAIN,
}
