/*
 * Queue consumer for ZMp4Data items that forwards each taken item to a listener set through
 * setIconsumer; items taken while no listener is set are dropped.
 */
package com.branoro.umedia.mp4;

import com.branoro.umedia.Consumer;

import java.util.concurrent.BlockingQueue;

public class Z4Consumer extends Consumer<ZMp4Data> {
    private IConsumer<ZMp4Data> mIConsumer;

    public Z4Consumer(BlockingQueue<ZMp4Data> queue) {
        super(queue);
    }

    @Override
    protected void consume(ZMp4Data zMp4Data) {
            if(mIConsumer != null){
                mIConsumer.consume(zMp4Data);
            }
    }

    public void setIconsumer(IConsumer<ZMp4Data> iConsumer){
        mIConsumer = iConsumer;
    }
}
