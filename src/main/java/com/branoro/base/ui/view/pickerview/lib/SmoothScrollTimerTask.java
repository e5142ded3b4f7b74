/*
 * Eases a wheel toward a target scroll offset in small steps. Each run moves the wheel's
 * totalScrollY by a tenth of the remaining offset, at least one pixel, and sends MSG_INVALIDATE to
 * the wheel's handler. The scroll ends when one pixel or less remains, or when a non-looping wheel
 * would move past its first or last item. At that point the task cancels the wheel's future, sends
 * MSG_SETTLED and posts an accessibility announcement of the current text.
 */
package com.branoro.base.ui.view.pickerview.lib;

import java.util.TimerTask;

final class SmoothScrollTimerTask extends TimerTask {
    final WheelView loopView;
    int offset;
    int realTotalOffset;
    int realOffset;

    SmoothScrollTimerTask(WheelView loopview, int offset) {
        this.loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks that the remaining offset has not been taken from offset yet;
        // the first run copies it in.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }

        // The step is a tenth of what remains, truncated: 37 gives 3, but 5 gives 0, so it is
        // forced to 1 or -1 and the remainder can still reach the stop test below.
        this.realOffset = (int) (this.realTotalOffset * 0.1F);
        if (this.realOffset == 0) {
            if (this.realTotalOffset < 0) {
                this.realOffset = -1;
            } else {
                this.realOffset = 1;
            }
        }

        if (Math.abs(this.realTotalOffset) <= 1) {
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(WheelView.MSG_SETTLED);
            this.loopView.post(() -> {
                this.loopView.announceForAccessibility(this.loopView.getCurrentText());
            });
        } else {
            loopView.totalScrollY += realOffset;

            // 不循环时，超出边界则回退本次偏移并停止滚动
            if (!this.loopView.isLoop) {
                float itemHeight = this.loopView.itemHeight;
                float limitTop = (-this.loopView.initPosition) * itemHeight;
                float limitEnd = (this.loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
                if (loopView.totalScrollY <= limitTop || loopView.totalScrollY >= limitEnd) {
                    // Undoing the step keeps the position at or before the edge that was crossed,
                    // then the scroll settles there.
                    loopView.totalScrollY -= this.realOffset;
                    loopView.cancelFuture();
                    loopView.handler.sendEmptyMessage(WheelView.MSG_SETTLED);
                    loopView.post(() -> {
                        loopView.announceForAccessibility(loopView.getCurrentText());
                    });
                    return;
                }
            }
            this.loopView.handler.sendEmptyMessage(WheelView.MSG_INVALIDATE);
            this.realTotalOffset -= this.realOffset;
        }

    }
}
