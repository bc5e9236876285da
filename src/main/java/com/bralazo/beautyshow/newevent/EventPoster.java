package com.bralazo.beautyshow.newevent;

import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.newevent.dispatch.EventQueue;
import com.bralazo.beautyshow.newevent.model.Event;

import retrofit2.Call;

/**
 * Sends tracked events as dots: the event's funId as category and its converParam string as the
 * value. An event stays in EventQueue until the server has taken it, so flushEvents resends what
 * failed before.
 */
public class EventPoster {

    public static void postEvent(Event event) {
        EventQueue.addEvent(event);
        send(event);
    }

    public static void flushEvents() {
        for (Event event : EventQueue.loadEvents()) {
            send(event);
        }
    }

    private static void send(final Event event) {
        Call<ResponseDate> call = ApiClient.getDotApiService().uploadDot(event.getActionTime(),
                event.getFunId(), "", "", "",
                event.converParam(event), "", "",
                "", "", "", false);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate responseDate) {
                EventQueue.removeEvent(event);
            }

            @Override
            public void onError(Call<ResponseDate> call, Object t) {

            }
        });
    }
}
