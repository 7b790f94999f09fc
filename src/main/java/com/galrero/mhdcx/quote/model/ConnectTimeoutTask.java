/*
 * Timer task that fires once: it cancels itself and then, unless a heartbeat has succeeded in the
 * meantime, posts message 203 carrying the retry count and a timeout text asking the user to log
 * in again.
 */
package com.galrero.mhdcx.quote.model;

import android.os.Message;

import java.util.TimerTask;

//连接超时处理任务
final class ConnectTimeoutTask extends TimerTask {
    /**
     * 所属的 TradeClient
     */
    final TradeClient manager;

    ConnectTimeoutTask(TradeClient tm) {
        manager = tm;
    }

    @Override
    public final void run() {
        cancel();

        if (manager.heartbeatOk)
            return;

        if (manager.handler != null) {
            String errorMsg = "请求超时,请重新登录！";
            Message m = manager.handler.obtainMessage(203,
                    manager.retryCount, 0, errorMsg);
            manager.handler.sendMessage(m);
        }
    }

}
