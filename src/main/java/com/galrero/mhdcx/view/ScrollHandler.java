package com.galrero.mhdcx.view;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final HVListView view;

    ScrollHandler(HVListView listview) {
        this.view = listview;
    }

    @Override
    public final void handleMessage(Message msg) {
       
        switch (msg.what) {
            // arg1 holds the fling's total distance since it started; the shift is the step since
            // the last message.
            case 200:
                // Repeated offsets are dropped. lastOffset is reset to 0 when a fling starts.
                if (view.lastOffset != msg.arg1) {
                    HVListView.scrollHeaderBy(view, view.lastOffset - msg.arg1);
                    view.lastOffset = msg.arg1;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
