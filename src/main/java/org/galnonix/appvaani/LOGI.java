/*
 * Sends debug, info and error text as Messages to the given Handler. Each message's what code is
 * the ordinal of STR_DEBUG, STR_INFO or STR_ERROR and its obj is the string. All three methods
 * send at once, with no null check, leaving the handler to route each level.
 */
package org.galnonix.appvaani;

import android.os.Handler;
import android.os.Message;

class LOGI {

    public static void DEBUG(Handler handler, String str){
        Message.obtain(handler, CONST.MSG_TYPE.STR_DEBUG.ordinal(), str).sendToTarget();
    }
    public static void INFO(Handler handler, String str){
        Message.obtain(handler, CONST.MSG_TYPE.STR_INFO.ordinal(), str).sendToTarget();
    }
    public static void ERROR(Handler handler, String str){
        Message.obtain(handler, CONST.MSG_TYPE.STR_ERROR.ordinal(), str).sendToTarget();
    }

}
