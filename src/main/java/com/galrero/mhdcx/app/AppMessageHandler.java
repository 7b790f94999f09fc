/*
 * Handler bound to the app object; its switch has only a default case, so each message is ignored.
 */
package com.galrero.mhdcx.app;

import android.os.Handler;
import android.os.Message;

final class AppMessageHandler extends Handler
{

    final MyApp app;

    AppMessageHandler(MyApp myapp)
    {
        app = myapp;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;
        }
    }
}
