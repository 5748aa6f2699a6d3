/*
 * Periodic task for a MinesweeperView: each run advances the untapped scene, draws a frame and
 * flips hintsVisible so hints blink between runs, then shuts down the owner's scheduler once
 * surfaceGone is set.
 */
package com.drabebex.game.view;

final class UpdateRunnable implements Runnable
{
    // 更新対象の View
    final MinesweeperView owner;
    
    UpdateRunnable(final MinesweeperView owner)
    {
        this.owner = owner;
    }
    
    // 定期的に更新を行う
    @Override
    public final void run()
    {
        owner.log("run");
        owner.advanceUntappedScene();
        owner.drawFrame();
        
        if(owner.hintsVisible)
        {
            owner.hintsVisible = false;
        }
        else
        {
            owner.hintsVisible = true;
        }
        
        if (owner.surfaceGone)
        {
            owner.scheduler.shutdown();
        }
    }
}
