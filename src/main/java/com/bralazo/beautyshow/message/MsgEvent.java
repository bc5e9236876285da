/*
 * Event that toMessage turns into a pooled Message, always with arg2 set to 1; hashCode depends
 * only on what.
 */
package com.bralazo.beautyshow.message;

import android.os.Bundle;
import android.os.Message;

public class MsgEvent {
    public int what;
    public int arg;
    private Bundle data;

    public Message toMessage() {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg;
        msg.arg2 = 1;
        if (data != null) {
            msg.setData(data);
        }
        return msg;
    }

    @Override
    public int hashCode() {
        return what;
    }
}
