/*
 * Acts as the BLE handler for a phone notification service. It listens on the notification-source
 * and data-source characteristics and asks for each new notification's attributes through the
 * control point. It turns finished notifications, missed calls, incoming calls and removals into
 * messages posted to the BleTargetManager handler. A notification-source event creates a
 * NotificationData and parks it in pendingNotifications; data-source replies are matched to it by
 * UID and fed to a NotificationPacketProcessor until complete. A 3-second timer drops pending work
 * if replies stop arriving, and delivered notifications stay in the notifications list so later
 * removal events can find them.
 */
package com.tencent.tws.pipe.ios.ancs;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.tencent.tws.bluephone.BluePhoneConstants;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.pipe.ios.BleTargetManager;
import com.tencent.tws.pipe.ios.ByteUtil;
import com.tencent.tws.pipe.ios.PipeSwitches;
import com.tencent.tws.pipe.ios.framework.BleServiceHandler;
import com.tencent.tws.pipe.ios.framework.CommandPacket;
import com.tencent.tws.pipe.ios.framework.ConnectionInfo;
import com.tencent.tws.pipe.ios.framework.DelayedTask;
import com.tencent.tws.pipe.ios.framework.MessageSender;
import com.tencent.tws.pipe.utils.ByteConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import qrom.component.log.QRomLog;

public class AncsService extends BleServiceHandler {
    private static final String TAG = AncsService.class.getSimpleName();
    /**
     * All three UUIDs are lowercase because incoming characteristic UUIDs are lowercased before
     * being compared with them.
     */
    private static final String CHARACTERISTIC_DATA_SOURCE = "22eac6e9-24d6-4bb5-be44-b36ace7c7bfb";
    private static final String CHARACTERISTIC_NOTIFICATION_SOURCE = "9fbf120d-6301-42d9-8c58-25e699a21dbd";
    private static final String CHARACTERISTIC_CONTROL_POINT = "69d1d8f3-45e1-49a8-9821-9bbdfdaad9d9";

    private Context context;

    private MessageSender packetSender;
    /**
     * Assembles the data-source reply for one notification at a time; null means no reply is in
     * progress and the next fragment is read as the start of a new one.
     */
    private NotificationPacketProcessor packetProcessor;
    /**
     * Notifications already posted upstream, searched by UID when a removal event arrives; only
     * onClose clears this list.
     */
    private List<NotificationData> notifications = new ArrayList<>();
    /**
     * Notifications whose attributes were requested but whose reply has not started yet. Entries
     * leave one by one when a reply with a matching UID begins, or all at once through the clear
     * timer or onStopped.
     */
    private List<NotificationData> pendingNotifications = new ArrayList<>();
    /**
     * Created lazily by scheduleClearTimer and then reused, so there is never more than one clear
     * task.
     */
    private DelayedTask oldNotificationTimer;

    public AncsService(MessageSender packetSender) {
        // The context is used only to reach the main looper for the clear timer.
        this.context = GlobalObj.g_appContext;
        this.packetSender = packetSender;
    }

    @Override
    public void onDisconnected() {
        // A disconnect drops only in-flight attribute work; the delivered notifications list
        // survives until onClose.
        onStopped();
    }

    @Override
    public void onReset() {
        super.onReset();
        QRomLog.d(TAG,"onConnected");
    }

    @Override
    public void onClose() {
        QRomLog.d(TAG,"onLostConnected");
        super.onClose();
        // After this, removal events for earlier notifications are ignored, because
        // findNotificationById no longer finds them.
        notifications.clear();
    }

    @Override
    public void onStopped() {
        packetProcessor = null;
        pendingNotifications.clear();
        cancelClearTimer();
    }

    @Override
    public UUID getServiceUuid() {
        return AncsUuids.SERVICE_UUID;
    }

    @Override
    public List<String> getCharacteristicUuids() {
        // The control point is left out because this service only writes to it, through
        // CommandPacket.
        List<String> uuidList = new ArrayList<>();
        uuidList.add(CHARACTERISTIC_DATA_SOURCE);
        uuidList.add(CHARACTERISTIC_NOTIFICATION_SOURCE);
        return uuidList;
    }

    @Override
    public boolean acceptsCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Lowercased so the comparison does not depend on how the platform formats the UUID.
        String uuid = characteristic.getUuid().toString().toLowerCase();
        return uuid.equals(CHARACTERISTIC_DATA_SOURCE)
                || uuid.equals(CHARACTERISTIC_NOTIFICATION_SOURCE);
    }

    @Override
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        final byte[] instantData = characteristic.getValue();
        QRomLog.d(TAG,"handleCharacteristic:packet:" + Thread.currentThread().getId() + ByteUtil.toHexString(instantData));
        // A null or empty value would make every byte access below throw, so it is dropped here.
        if (instantData == null || instantData.length == 0) {
            QRomLog.w(TAG,"handleCharacteristic:empty packet");
            return;
        }
        String uuid = characteristic.getUuid().toString().toLowerCase();
        if (uuid.equals(CHARACTERISTIC_DATA_SOURCE)) {
            QRomLog.d(TAG,"handleCharacteristic:CHARACTERISTIC_DATA_SOURCE:" + instantData[0]);
            handleDataSource(instantData);
        } else if (uuid.equals(CHARACTERISTIC_NOTIFICATION_SOURCE)) {
            QRomLog.d(TAG,"handleCharacteristic:CHARACTERISTIC_NOTIFICATION_SOURCE");
            // Eight bytes are needed because the UID is read from bytes 4 to 7; byte 1 holds flags
            // and byte 2 the category.
            if (instantData.length < 8) {
                QRomLog.w(TAG,"handleCharacteristic:notification source packet too short:" + instantData.length);
                return;
            }
            // Byte 0 is the event ID; values other than 0, 1 and 2 match no case and the packet is
            // ignored.
            switch (instantData[0]) {
                // A modified event is treated like a new one: it requests the attributes again and
                // queues another pending entry with the same UID.
                case 0: // added
                case 1: // modified
                    handleNotificationAdded(instantData);
                    break;
                case 2: // removed
                    QRomLog.d(TAG,"handleCharacteristic:EventIDNotificationRemoved");
                    handleNotificationRemoved(instantData);
                    break;
            }
        }
    }

    /**
     * Feeds one data-source fragment into the packet processor. Only when no processor is active
     * is the fragment read as the start of a reply: bytes 1 to 4 are taken as the UID, and the
     * first pending entry with that UID becomes the processor's target and leaves the pending
     * list. A starting fragment shorter than 5 bytes, or with no matching pending entry, is
     * dropped. When the processor reports complete, incoming calls and other notifications go to
     * separate handlers.
     */
    private void handleDataSource(byte[] data) {
        if (packetProcessor == null && data.length >= 5) {
            byte[] uid = extractNotificationUid(data);
            int i = -1;
            for (int index = 0; index < pendingNotifications.size(); index++) {
                if (pendingNotifications.get(index).matchesUid(uid)) {
                    i = index;
                    break;
                }
            }
            if (i != -1) {
                packetProcessor = new NotificationPacketProcessor(pendingNotifications.get(i));
                pendingNotifications.remove(i);
            }
        }
        if (packetProcessor != null) {
            // Stopped while a fragment is processed so the timer cannot discard the processor
            // mid-append; it is rearmed below if work remains.
            cancelClearTimer();
            packetProcessor.append(data);
            if (packetProcessor.isComplete()) {
                NotificationData notificationData = packetProcessor.getNotification();
                if (notificationData != null) {
                    if (notificationData.isIncomingCall()) {
                        onIncomingCall(notificationData);
                    } else {
                        onNotificationReceived(notificationData);
                    }
                }
                // Reset even when getNotification returned null, so the next fragment starts a
                // fresh reply instead of appending to a finished one.
                packetProcessor = null;
            }
        }
        // The 3-second deadline is rearmed only while something still waits; with nothing pending
        // the timer stays cancelled.
        if (pendingNotifications.size() > 0 || packetProcessor != null) {
            scheduleClearTimer();
        }
    }

    /**
     * Byte 2 is the category. A removed category-1 entry goes to onCallEnded; any other goes to
     * onNotificationCanceled, which looks the UID up among delivered notifications.
     */
    private void handleNotificationRemoved(byte[] data) {
        // Category 1 is an incoming call
        if (data[2] == 1) {
            onCallEnded();
        } else {
            onNotificationCanceled(data);
        }
    }

    /**
     * Queues the notification as pending, then writes an attribute request for its UID to the
     * control point. If the flags carry a positive or negative action, one more attribute byte is
     * appended (6, then 7), so the request grows from 13 to at most 15 bytes. The clear timer is
     * armed so the pending entry is dropped if no reply starts within 3 seconds.
     */
    private void handleNotificationAdded(byte[] data) {
        byte[] notificationRequest = buildNotificationRequest(data);
        NotificationData notificationData = new NotificationData(data);
        pendingNotifications.add(notificationData);
        if(notificationData.isPositiveAction()){
            notificationRequest = NotificationPacketProcessor.concat(notificationRequest, new byte[]{
                    6
            });
        }
        if(notificationData.isNegativeAction()){
            notificationRequest = NotificationPacketProcessor.concat(notificationRequest, new byte[]{
                    7
            });
        }
        final CommandPacket request = new CommandPacket(AncsUuids.SERVICE_UUID, CHARACTERISTIC_CONTROL_POINT, notificationRequest);
        packetSender.onMessageSent(request);
        scheduleClearTimer();
    }

    /**
     * Builds a 13-byte request: command byte 0, the four UID bytes copied from bytes 4 to 7 of the
     * event, then attribute IDs 0, 1, 3 and 5. Attributes 1 and 3 are each followed by -1, -1,
     * that is 0xFF 0xFF, a two-byte maximum length of 65535. For example, UID 0A 00 00 00 yields
     * 00 0A 00 00 00 00 01 FF FF 03 FF FF 05.
     */
    private byte[] buildNotificationRequest(byte[] data) {
        return new byte[]{
                0, // 0 Command ID
                data[4], data[5], data[6], data[7], // 1-4 UID
                0, // 5 app identifier
                1, -1, -1, // attribute ID and max length
                3, -1, -1, // attribute ID and max length
                5, // attribute ID
        };
    }

    /**
     * Data-source replies carry the UID one byte earlier than notification-source events: byte 0
     * is the command and bytes 1 to 4 are the UID. The caller checks that the length is at least
     * 5.
     */
    private byte[] extractNotificationUid(byte[] data) {
        return new byte[]{data[1], data[2], data[3], data[4]};
    }

    /**
     * Records the call in notifications, then posts a CallStateMessage with the new-call state and
     * the notification's title to the BleTargetManager handler, wrapped in a ConnectionInfo.
     */
    private void onIncomingCall(NotificationData notificationData) {
        QRomLog.d(TAG,"Incoming call");
        if(notificationData == null){
            return;
        }
        notifications.add(notificationData);
        Message message = new Message();
        message.what = 1;
        message.arg1 = 10;

        ConnectionInfo info = new ConnectionInfo();
        info.setRssi(10);
        // The mtu field tells the message kinds apart: 101 for notifications, 102 for removals and
        // 103 for incoming calls. setConnectionInfo switches on the same field for messages coming
        // back in.
        info.setMtuSize(103);
        com.tencent.tws.pipe.ios.ancs.data.CallStateMessage markerMsg = new com.tencent.tws.pipe.ios.ancs.data.CallStateMessage();
        markerMsg.setTitle(notificationData.getTitle());
        markerMsg.setCode(BluePhoneConstants.BLUEPHONE_STATE_NEW_CALL);
        markerMsg.setCmd(2270);
        info.setMessage(markerMsg);
        message.obj = info;
        BleTargetManager.getInstance().getHandler().sendMessage(message);
    }

    private void onCallEnded() {
        QRomLog.d(TAG,"Call ended");
    }

    /**
     * Drops notifications that BleTargetManager reports as expired, unless PipeSwitches.enabled is
     * set, which skips that check. Every other notification is kept in notifications for later
     * removal lookup and posted as a NotificationFilter. A missed call gets command 12 and is
     * posted after 1000 ms; anything else gets command 1004 and is posted at once.
     */
    private void onNotificationReceived(NotificationData notificationData) {
        QRomLog.d(TAG,"onNotificationReceived:" + notificationData);
        if(notificationData == null){
            return;
        }
        if(BleTargetManager.getInstance().isExpired(notificationData) && !PipeSwitches.enabled){
            QRomLog.w(TAG,"notificationData is Expired!");
            return;
        }
        notifications.add(notificationData);
        if(isCallMissed(notificationData)){
            QRomLog.d(TAG,"onNotificationReceived isCallMiss");
            Message message = new Message();
            message.what = 1;
            message.arg1 = 10;

            ConnectionInfo info = new ConnectionInfo();
            info.setRssi(10);
            info.setMtuSize(101);
            com.tencent.tws.pipe.ios.ancs.data.NotificationFilter filterMsg = new com.tencent.tws.pipe.ios.ancs.data.NotificationFilter();
            filterMsg.setFilter(notificationData);
            filterMsg.setCmd(12);
            info.setMessage(filterMsg);
            message.obj = info;
            BleTargetManager.getInstance().getHandler().sendMessageDelayed(message,1000);
        }else{
            Message message = new Message();
            message.what = 1;
            message.arg1 = 10;

            ConnectionInfo info = new ConnectionInfo();
            info.setRssi(10);
            info.setMtuSize(101);
            com.tencent.tws.pipe.ios.ancs.data.NotificationFilter filterMsg = new com.tencent.tws.pipe.ios.ancs.data.NotificationFilter();
            filterMsg.setFilter(notificationData);
            filterMsg.setCmd(1004);
            info.setMessage(filterMsg);
            message.obj = info;
            BleTargetManager.getInstance().getHandler().sendMessage(message);
        }

    }

    /**
     * Matches only when app id, title and message all equal the fixed literals. Each literal is on
     * the left of equals, so a null field fails the test instead of throwing.
     */
    private boolean isCallMissed(NotificationData notificationData){
        if(!"com.apple.mobilephone".equals(notificationData.getAppId())){
            return false;
        }
        if(!"未接来电".equals(notificationData.getTitle())){
            return false;
        }
        if(!"拨号".equals(notificationData.getMessage())){
            return false;
        }
        return true;
    }

    /**
     * Bytes 4 to 7 are the UID; the end index 8 of copyOfRange is exclusive. The UID is also
     * turned into an int by ByteConverter and sent as the NotificationEvent's type, along with the
     * app id, under command 1005. A UID not among delivered notifications, for instance after
     * onClose cleared the list, produces no message.
     */
    private void onNotificationCanceled(byte[] data) {
        byte[] notificationBytes = Arrays.copyOfRange(data, 4, 8);
        int notificationId = ByteConverter.bytesToInt(notificationBytes);
        QRomLog.d(TAG,"Notification canceled " + notificationId);
        NotificationData notificationIdRemove = findNotificationById(notificationBytes);
        if(notificationIdRemove == null){
            QRomLog.d(TAG,"Notification canceled notificationIdRemove=null return! ");
            return;
        }
        notifications.remove(notificationIdRemove);
        Message message = new Message();
        message.what = 1;
        message.arg1 = 10;

        ConnectionInfo info = new ConnectionInfo();
        info.setRssi(10);
        info.setMtuSize(102);
        com.tencent.tws.pipe.ios.ancs.data.NotificationEvent notificationRemoveMsg =  new com.tencent.tws.pipe.ios.ancs.data.NotificationEvent();
        notificationRemoveMsg.setType(notificationId);
        if(notificationIdRemove != null){
            notificationRemoveMsg.setText(notificationIdRemove.getAppId());
        }
        notificationRemoveMsg.setCmd(1005);
        info.setMessage(notificationRemoveMsg);
        message.obj = info;
        BleTargetManager.getInstance().getHandler().sendMessage(message);
    }

    /**
     * Returns the first delivered notification whose UID starts with the given bytes, or null.
     * Stored UIDs are four bytes and so is the argument, so this amounts to an exact match.
     */
    private NotificationData findNotificationById(byte[] notificationBytes) {
        QRomLog.d(TAG,"getNowNotificaitonById " + ByteUtil.toHexString(notificationBytes));
        NotificationData nowNotificaiton =null;
        for(int i=0;i<notifications.size();i++){
            if(ByteUtil.startsWith(notifications.get(i).getNotificationUid(), notificationBytes)){
                nowNotificaiton = notifications.get(i);
                break;
            }
        }
        QRomLog.d(TAG,"getNowNotificaitonById:" + nowNotificaiton);
        return nowNotificaiton;
    }

    /**
     * Arms a 3-second DelayedTask on the main looper that discards the in-progress processor and
     * every pending entry. The task is built once; later calls cancel and reschedule it, so each
     * call restarts the full 3 seconds rather than adding a second timer.
     */
    private void scheduleClearTimer() {
        if (oldNotificationTimer == null) {
            oldNotificationTimer = new DelayedTask(3000L, context.getMainLooper(), new Runnable() {
                @Override
                public void run() {
                    QRomLog.i(TAG,"Clear old notifications");
                    packetProcessor = null;
                    pendingNotifications.clear();
                }
            });
        } else {
            oldNotificationTimer.cancel();
        }
        oldNotificationTimer.schedule();
    }

    /**
     * Does nothing when no timer has been created yet.
     */
    private void cancelClearTimer() {
        if (oldNotificationTimer != null) {
            oldNotificationTimer.cancel();
        }
    }

    @Override
    public int getType() {
        return 10;
    }

    /**
     * Handles messages coming into this service, picking the kind by the mtu field. Only 102 is
     * acted on: it asks the phone to act on the notification whose UID is held in the
     * NotificationEvent's type. Any other value is ignored.
     */
    @Override
    public void setConnectionInfo(ConnectionInfo info) {

        int notificationRemoveMsg = info.getMtuSize() ;
        switch(notificationRemoveMsg)
        {
            case 102:
                com.tencent.tws.pipe.ios.ancs.data.NotificationEvent removeNotification= (com.tencent.tws.pipe.ios.ancs.data.NotificationEvent)info.getMessage();
                if(removeNotification != null){
                    sendRemoveById(removeNotification.getType());
                    QRomLog.d(TAG,"handleBleDataPack notificationRemoveMsg:" + (removeNotification.getType()));
                }else{
                    QRomLog.e(TAG,"handleBleDataPack notificationRemoveMsg==null");
                }

                break;
        }
    }

    /**
     * Turns the int UID back into bytes with ByteConverter.intToBytes, the counterpart of the
     * bytesToInt call in onNotificationCanceled.
     */
    private void sendRemoveById(int id){
        byte[] removeBytes = ByteConverter.intToBytes(id);
        sendRemoveCommand(removeBytes);
    }

    /**
     * Writes a six-byte command to the control point: byte 2, the four UID bytes, then 1. The
     * array must hold at least four bytes.
     */
    private void sendRemoveCommand(byte[] uid){
        QRomLog.e(TAG, "sendRemoveCommand:" + ByteUtil.toHexString(uid));
        byte[] command = new byte[] {
                2,
                uid[0], uid[1], uid[2], uid[3],
                1,
        };
        CommandPacket commandPacket = new CommandPacket(AncsUuids.SERVICE_UUID, CHARACTERISTIC_CONTROL_POINT,command);
        packetSender.onMessageSent(commandPacket);
    }
}
