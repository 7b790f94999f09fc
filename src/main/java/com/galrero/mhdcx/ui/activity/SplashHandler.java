/*
 * Drives SplashActivity's startup from messages. A String object or what -100 goes to access$100,
 * and what 10 loads code tables and resumes receiving. what 100 handles a MessageResult by the
 * reply type in arg1 and the request id in arg2, and a non-zero errorCode sends errorMessage to
 * access$100 instead. Reply 183 picks its parser by matching arg2 against requestIds slots, and a
 * further access call follows each parser. Every path ends in super.handleMessage.
 */
package com.galrero.mhdcx.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.galrero.mhdcx.data.NameComparator;
import com.galrero.mhdcx.data.RecordComparator;
import com.galrero.mhdcx.data.RecordStore;
import com.galrero.mhdcx.protocol.MessageResult;
import com.galrero.mhdcx.protocol.PacketBuilder;

import java.util.Collections;

final class SplashHandler extends Handler
{

    final SplashActivity activity;

    SplashHandler(SplashActivity splashactivity)
    {
        activity = splashactivity;
    }

    public final void handleMessage(Message message)
    {
        int replyType = message.arg1;
        int requestId = message.arg2;
        MessageResult messageresult = null;
        // A String object is handled before the switch and returns, whatever what holds; any other
        // object that is not a MessageResult leaves messageresult null.
        if (message.obj != null && (message.obj instanceof MessageResult))
        {
            messageresult = (MessageResult)message.obj;
        } else
        if (message.obj != null && (message.obj instanceof String))
        {
            SplashActivity.access$100(activity, (String)message.obj);
            super.handleMessage(message);
            return;
        }
        switch (message.what)
        {
        default:
            break;

        case -100: 
            SplashActivity.access$100(activity, (String)message.obj);
            break;

        case 10:
            // Code tables are loaded and the request type set before PacketBuilder resumes
            // receiving with addressBook.
            activity.app.loadCodeTables();
            activity.app.setRequestType(activity.requestType);
            PacketBuilder.resumeReceive(activity.app.addressBook);
            break;

        case 100:
            if (messageresult.errorCode != 0)
            {
                SplashActivity.access$100(activity, messageresult.errorMessage);
                break;
            }
            if (replyType == 204)
            {
                SplashActivity.access$000(activity);
                break;
            }
            if (replyType == 180)
            {
                // Reply 180 runs access$400 while quoteCache is not yet loaded and access$600 once
                // it is; access$800 follows in both cases.
                if (!activity.app.quoteCache.loaded)
                {
                    SplashActivity.access$400(activity);
                } else
                {
                    SplashActivity.access$600(activity);
                }
                SplashActivity.access$800(activity);
                break;
            }
            if (replyType == 183)
            {
                // Slots are tested in the order 2, 7, 3, 4, 5, 6 and the first match wins; an id
                // found in none of them is ignored. Slots 2 and 7 share access$300 and differ only
                // in the market passed, codeTableMarkets[0] or codeTableMarkets[1].
                if (activity.requestIds[2] == requestId)
                {
                    SplashActivity.access$300(activity, messageresult.payload.data, messageresult.payload.length, activity.app.codeTableMarkets[0]);
                    SplashActivity.access$1000(activity);
                    break;
                }
                if (activity.requestIds[7] == requestId)
                {
                    SplashActivity.access$300(activity, messageresult.payload.data, messageresult.payload.length, activity.app.codeTableMarkets[1]);
                    SplashActivity.access$1100(activity);
                    break;
                }
                if (activity.requestIds[3] == requestId)
                {
                    SplashActivity.access$200(activity, messageresult.payload.data, messageresult.payload.length);
                    SplashActivity.access$1200(activity);
                    break;
                }
                if (activity.requestIds[4] == requestId)
                {
                    SplashActivity.access$500(activity, messageresult.payload.data, messageresult.payload.length);
                    SplashActivity.access$1300(activity);
                    SplashActivity.access$1400(activity);
                    break;
                }
                if (activity.requestIds[5] == requestId)
                {
                    SplashActivity.access$700(activity, messageresult.payload.data, messageresult.payload.length);
                    SplashActivity.access$1500(activity);
                    break;
                }
                if (activity.requestIds[6] == requestId)
                {
                    activity.app.parseQuoteList(messageresult.payload.data, messageresult.payload.length);
                    RecordStore recordstore = activity.app.optionStore;
                    // Collections.sort is stable and keeps equal elements in their order. Sorting
                    // by NameComparator first and by RecordComparator second therefore leaves name
                    // order as the tie-breaker among records that RecordComparator ranks equal.
                    // Lists of zero or one record are not sorted.
                    if (recordstore.records.size() > 1)
                    {
                        try
                        {
                            NameComparator namecomparator = new NameComparator(recordstore);
                            Collections.sort(recordstore.records, namecomparator);
                            RecordComparator recordcomparator = new RecordComparator(recordstore);
                            Collections.sort(recordstore.records, recordcomparator);
                        }
                        catch (Exception exception) { }
                    }
                    // access$1600 runs whether or not a sort threw, since any exception is
                    // swallowed above.
                    SplashActivity.access$1600(activity);
                }
                break;
            }
            // Reply 181 is handled only for the id in slot 1; other types and ids fall through to
            // super.
            if (replyType == 181 && activity.requestIds[1] == requestId)
            {
                SplashActivity.access$900(activity, messageresult.payload.data, messageresult.payload.length);
                SplashActivity.access$600(activity);
            }
            break;
        }
        super.handleMessage(message);
    }
}
