/*
 * Moves LoopView's totalScrollY toward a target one step per run, sending message 1000 after each
 * step and, once nothing remains, cancelling the future and sending message 3000.
 */
package com.landarix.basicres.widget.loopview;

final class SmoothScrollTimerTask implements Runnable {
    final LoopView loopView;
    int offset;

    int realTotalOffset;
    int realOffset;

    SmoothScrollTimerTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
        // MAX_VALUE means run has not yet copied offset into the remaining total.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }

        // Each step is a tenth of what remains, truncated: 25 gives 2. Below 10 it truncates to 0
        // and is raised to ±1.
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        if (realOffset == 0) {
            if (realTotalOffset < 0)
                realOffset = -1;
            else
                realOffset = 1;
        }

        if (Math.abs(realTotalOffset) <= 0) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY += realOffset;
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset -= realOffset;
        }
    }
}
