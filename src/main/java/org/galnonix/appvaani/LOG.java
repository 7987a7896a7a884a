/*
 * Sends log text to a Handler as Messages instead of writing it directly. The message's what code
 * is the ordinal of a CONST.MSG_TYPE value, so the handler must compare against ordinals, and
 * reordering that enum changes the codes. The handler's thread decides how each level is shown.
 */
package org.galnonix.appvaani;

import android.os.Handler;
import android.os.Message;

class LOG {

    public static void DEBUG(Handler handler, String str){
        Message.obtain(handler, CONST.MSG_TYPE.STR_DEBUG.ordinal(), str).sendToTarget();
    }
    public static void INFO(Handler handler, String str){

        Message msg = Message.obtain(handler, CONST.MSG_TYPE.STR_INFO.ordinal(), str);
        // INFO alone checks the obtained message for null before sending it.
        if(msg!= null){

            msg.sendToTarget();
        }
    }
    public static void ERROR(Handler handler, String str){
        Message.obtain(handler, CONST.MSG_TYPE.STR_ERROR.ordinal(), str).sendToTarget();
    }

}
