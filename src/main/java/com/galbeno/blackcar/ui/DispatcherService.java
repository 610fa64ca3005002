/*
 * Listens on the Otto bus for push messages and turns them into trip-state updates,
 * driver-location updates or incoming-call screens. Each message's JSON payload is parsed into a
 * PushMessage and its action is checked against the call held by CabCallManager and the user held
 * by CabUserManager. Each handled action fetches fresh data from BootstrapService on a background
 * task. On success it either updates CabCallManager and posts an event, or opens
 * ReceiveCallActivity. It also receives DeadEvents: a call-status event that no subscriber took,
 * with status 2, 3 or 4, becomes a notification that opens RateActivity. The service registers on
 * the bus in onCreate and unregisters in onDestroy.
 */
package com.galbeno.blackcar.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.DeadEvent;
import com.squareup.otto.Subscribe;
import com.galbeno.blackcar.Injector;
import com.galbeno.blackcar.R;
import com.galbeno.blackcar.core.BootstrapService;
import com.galbeno.blackcar.core.CabCall;
import com.galbeno.blackcar.core.CabCallManager;
import com.galbeno.blackcar.core.CabUser;
import com.galbeno.blackcar.core.CabUserManager;
import com.galbeno.blackcar.core.CallStatusChangedEvent;
import com.galbeno.blackcar.core.DriverLocationChangedEvent;
import com.galbeno.blackcar.core.GCMMessage;
import com.galbeno.blackcar.core.PushMessage;
import com.galbeno.blackcar.util.SafeAsyncTask;

import javax.inject.Inject;

public class DispatcherService extends Service
{
    private static final String TAG = "DispatcherService";
    @Inject
    Bus bus;
    @Inject
    Gson gson;
    @Inject
    CabCallManager cabCallManager;

    @Inject
    CabUserManager cabUserManager;

    @Inject
    BootstrapService bootstrapService;

    /**
     * Incremented on each notification, so every notification gets its own id and earlier ones are
     * not replaced.
     */
    private int notificationId = 0;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Injection comes before registering, because bus events can arrive as soon as the service
        // is registered and the handlers use the injected fields.
        Injector.inject(this);
        bus.register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        bus.unregister(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients binding to the service get no interface; it works only when
        // started.
        return null;
    }

    @Subscribe
    public void onMessageReceived(GCMMessage gcmMessage)
    {
        String from = gcmMessage.getFrom();

        String message = gcmMessage.getData().getString("message");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        // The "message" data field holds a JSON payload whose action and target id drive the
        // checks below.
        PushMessage pushMessage = gson.fromJson(message, PushMessage.class);

        if ("sync.trip".equals(pushMessage.getAction()))
        {
            CabCall cabCall = cabCallManager.getCabCall();
            // Only messages about the stored call are synced; for example, with stored call 12, a
            // message for target 15 is ignored.
            if (cabCall == null || cabCall.getId() != pushMessage.getTargetId())
            {
                Log.d(TAG, "Ignoring sync message, uninteresting id:" + pushMessage.getTargetId());
                return;
            }

            syncCallState(cabCall.getId());
        }

        if ("sync.driver.location".equals(pushMessage.getAction()))
        {
            CabCall cabCall = cabCallManager.getCabCall();
            // Only a call with status 1 tracks the driver; syncCallState keeps exactly such calls
            // stored and clears calls with status 2 to 5.
            if (cabCall == null || cabCall.getStatus() != 1)
                return;

            CabUser driver = cabCall.getDriver();
            if (driver == null || driver.getId() != pushMessage.getTargetId())
                return;

            syncDriverLocation(driver.getId());
        }

        if ("call".equals(pushMessage.getAction()))
        {
            CabUser cabUser = cabUserManager.getCabUser();
            // Users of type 0 never get call offers, and other users get them only while no call
            // is stored.
            if (cabUser == null || cabUser.getUserType() == 0)
                return;

            CabCall cabCall = cabCallManager.getCabCall();
            if (cabCall != null)
            {
                Log.d(TAG, "Ignoring sync message, I have active call:" + cabCall.getId());
                return;
            }

            receiveCall(pushMessage.getTargetId());
        }
    }

    /**
     * Fetches the driver's user record by id, copies its coordinates onto the stored call's
     * driver, stores the call again and posts DriverLocationChangedEvent.
     */
    private void syncDriverLocation(final int id)
    {
        new SafeAsyncTask<CabUser>()
        {
            @Override
            public CabUser call() throws Exception
            {
                return bootstrapService.getUser(id);
            }

            @Override
            protected void onSuccess(CabUser cabUser) throws Exception
            {
                super.onSuccess(cabUser);

                // The stored call is read again on success because it may have been cleared or
                // replaced while the fetch ran.
                CabCall cabCall = cabCallManager.getCabCall();

                if (cabCall == null)
                    return;

                CabUser driver = cabCall.getDriver();

                if (driver == null)
                    return;

                driver.setLatitude(cabUser.getLatitude());
                driver.setLongitude(cabUser.getLongitude());

                cabCallManager.setCabCall(cabCall);
                bus.post(new DriverLocationChangedEvent());

            }

            @Override
            protected void onException(Exception e) throws RuntimeException
            {
                super.onException(e);
                Log.e(TAG, e.toString());
            }
        }.execute();
    }

    public void receiveCall(final int id)
    {
        new SafeAsyncTask<CabCall>()
        {
            @Override
            public CabCall call() throws Exception
            {
                return bootstrapService.getCall(id);
            }

            @Override
            protected void onSuccess(CabCall cabCall) throws Exception
            {
                super.onSuccess(cabCall);

                // Only a call with status 0 opens the incoming-call screen; other statuses are
                // dropped silently.
                if (cabCall.getStatus() == 0)
                {
                    Log.d(TAG, "Someone is calling");
                    Intent intent = new Intent(DispatcherService.this, ReceiveCallActivity.class);
                    intent.putExtra("CABCALL", cabCall);
                    // NEW_TASK is required when an activity is started from a Service context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException
            {
                super.onException(e);

                Log.e(TAG, e.toString());
            }
        }.execute();
    }

    public void syncCallState(final int id)
    {
        new SafeAsyncTask<CabCall>()
        {
            @Override
            public CabCall call() throws Exception
            {
                return bootstrapService.getCall(id);
            }

            @Override
            protected void onSuccess(CabCall cabCall) throws Exception
            {
                super.onSuccess(cabCall);

                // Status 1 stores the call and statuses 2 to 5 clear it; any other status leaves
                // the stored call unchanged, yet the event is posted in every case.
                switch (cabCall.getStatus())
                {
                    case 1:
                        cabCallManager.setCabCall(cabCall);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        cabCallManager.setCabCall(null);
                        break;
                }

                bus.post(new CallStatusChangedEvent(cabCall));
            }

            @Override
            protected void onException(Exception e) throws RuntimeException
            {
                super.onException(e);
                Log.e(TAG, e.toString());
            }
        }.execute();
    }

    @Subscribe
    public void onMessageNotDelivered(DeadEvent deadEvent)
    {
        // Otto wraps an event in a DeadEvent when no subscriber received it. The exact class
        // comparison excludes subclasses of CallStatusChangedEvent.
        if (deadEvent.event.getClass() == CallStatusChangedEvent.class)
        {
            CabCall cabCall = ((CallStatusChangedEvent) deadEvent.event).getCabCall();

            if (cabCall.getStatus() == 3
                    || cabCall.getStatus() == 2
                    || cabCall.getStatus() == 4)
            {
                showFeedbackNotification(cabCall);
            }
        }
    }

    private void showFeedbackNotification(CabCall cabCall)
    {
        // The notification opens RateActivity for this call and the current user, and
        // FLAG_ONE_SHOT lets the intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                RateActivity.activityIntent(this, cabCall.getId(), cabUserManager.getCabUser().getId()), PendingIntent.FLAG_ONE_SHOT);

        // These defaults stay only for statuses other than 2, 3 and 4, which onMessageNotDelivered
        // never passes in.
        String title = "Title";
        String message = "Message";

        switch (cabCall.getStatus())
        {
            case 2:
            case 3:
                title = getString(R.string.trip_cancelled);
                message = getString(R.string.click_here_to_complain);
                break;
            case 4:
                title = getString(R.string.trip_finished);
                message = getString(R.string.click_here_to_complain);
                break;
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Post-increment, so the first notification uses id 0, the next id 1, and so on.
        notificationManager.notify(notificationId++, notificationBuilder.build());
    }
}
