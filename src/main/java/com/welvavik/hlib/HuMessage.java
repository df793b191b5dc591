/*
 * Defines the integer codes for messages passed between app components through Android Handlers,
 * plus a helper that posts one. Each code combines a group mask in the top byte with a low-bit
 * value for the individual message. Groups include init progress, activity start or finish, and
 * the various managers, so codes in different groups differ in their top byte. sendMessage packs a
 * code, two ints and an object into a Message and queues it on the given handler.
 */
package com.welvavik.hlib;

import android.os.Handler;
import android.os.Message;

/***
 * Hub 프레임 워크에서 사용 하는 app message 정의
 */
public class HuMessage {

    public static final int MSG_MASK_INIT_PROGRESS = 0x21000000;
    /**
     * Equal to the mask itself, with no low bits set.
     */
    public static final int MSG_INIT_START = MSG_MASK_INIT_PROGRESS;
    public static final int MSG_INIT_LIB_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x01;
    public static final int MSG_INIT_DATA_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x02;
    public static final int MSG_INIT_SAVE_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x04;
    public static final int MSG_INIT_UI_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x08;
    public static final int MSG_INIT_UTIL_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x10;
    public static final int MSG_INIT_META_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x20;
    public static final int MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x40;
    public static final int MSG_INIT_START_INTRO_DELAYED = MSG_MASK_INIT_PROGRESS | 0x1000;

    public static final int MSG_INIT_PAIRING_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x800;
    public static final int MSG_INIT_NOT_EXIST_PAIRING_DEVICE = MSG_MASK_INIT_PROGRESS | 0x400;

    public static final int MSG_INIT_DLNA_CHANNEL_START = MSG_MASK_INIT_PROGRESS | 0x100;
    public static final int MSG_INIT_DLNA_CHANNEL_END = MSG_MASK_INIT_PROGRESS | 0x200;
    /**
     * 0x3f is the OR of the six step bits 0x01 through 0x20 (library, data, save, UI, util, meta),
     * giving 0x2100003F. The channel-list, pairing, DLNA and intro bits are not part of it.
     */
    public static final int MSG_INIT_END = MSG_MASK_INIT_PROGRESS | 0x3f;

    /* message mask for activity */
    public static final int MSG_MASK_START_ACTIVITY = 0x11000000;
    public static final int MSG_MASK_FINISH_ACTIVITY = 0x12000000;

    /* message mask for service */
    public static final int MSG_MASK_START_SERVICE = 0x13000000;
    public static final int MSG_MASK_STOP_SERVICE = 0x14000000;

    /**
     * Each start code sets one distinct bit above the group mask; for example
     * MSG_START_ACTIVITY_HELP is 0x11000000 | 0x400 = 0x11000400.
     */
    public static final int MSG_START_ACTIVITY_INFOHUB = MSG_MASK_START_ACTIVITY | 0x01;
    public static final int MSG_START_ACTIVITY_MEDIAPLAYER = MSG_MASK_START_ACTIVITY | 0x02;
    public static final int MSG_START_ACTIVITY_SETTINGS = MSG_MASK_START_ACTIVITY | 0x04;
    public static final int MSG_START_ACTIVITY_TVGUIDE = MSG_MASK_START_ACTIVITY | 0x08;
    public static final int MSG_START_ACTIVITY_HUB = MSG_MASK_START_ACTIVITY | 0x10;
    public static final int MSG_START_ACTIVITY_RECORDINGS = MSG_MASK_START_ACTIVITY | 0x40;
    public static final int MSG_START_ACTIVITY_LIVETV = MSG_MASK_START_ACTIVITY | 0x20;
    public static final int MSG_START_ACTIVITY_MYHISTORY = MSG_MASK_START_ACTIVITY | 0x80;
    public static final int MSG_START_ACTIVITY_USERGUIDE = MSG_MASK_START_ACTIVITY | 0x200;
    public static final int MSG_START_ACTIVITY_HELP = MSG_MASK_START_ACTIVITY | 0x400;
    public static final int MSG_START_ACTIVITY_REMOTEAPP = MSG_MASK_START_ACTIVITY | 0x100;

    /**
     * Finish codes share the 0x12 top byte; MSG_FINISH_ALL_ACTIVITIES, 0x12000001, is the one
     * HuFinishMessageBox sends.
     */
    public static final int MSG_FINISH_ALL_ACTIVITIES = MSG_MASK_FINISH_ACTIVITY | 0x01;
    public static final int MSG_FINISH_FOR_GOTOLIVE = MSG_MASK_FINISH_ACTIVITY | 0x20;
    public static final int MSG_FINISH_FOR_GOTOLIVE_AND_SHOW_INFO_HUB = MSG_MASK_FINISH_ACTIVITY | 0x40;
    public static final int MSG_FINISH_ACTIVITY_HUB = MSG_MASK_FINISH_ACTIVITY | 0x02;
    public static final int MSG_FINISH_ACTIVITY_SETTINGS = MSG_MASK_FINISH_ACTIVITY | 0x04;
    public static final int MSG_FINISH_ACTIVITY_USERGUIDE = MSG_MASK_FINISH_ACTIVITY | 0x08;
    public static final int MSG_FINISH_ACTIVITY_HELP = MSG_MASK_FINISH_ACTIVITY | 0x10;

    public static final int MSG_MASK_KEYDOWN = 0x22000000;

    public static final int MSG_MASK_REMOTE_PROTOCOL = 0x35000000;
    /**
     * Keyboard, touchpad and RCU values take bits 0x01, 0x02 and 0x04 of the 0x35 group, giving
     * 0x35000001, 0x35000002 and 0x35000004.
     */
    public static final int MSG_REMOTE_PROTOCOL_SEND_KEYBOARD_VALUE = MSG_MASK_REMOTE_PROTOCOL | 0x01;
    public static final int MSG_REMOTE_PROTOCOL_SEND_TOUCHPAD_VALUE = MSG_MASK_REMOTE_PROTOCOL | 0x02;
    public static final int MSG_REMOTE_PROTOCOL_SEND_RCU_VALUE = MSG_MASK_REMOTE_PROTOCOL | 0x04;

    public static final int MSG_MASK_RESERVATION = 0x34000000;

    public static final int MSG_MASK_RP_MGR = 0x33000000;
    /**
     * Requests and EVT_ results sit in the same 0x33 group, for example MSG_RP_ACTION_REQUEST
     * 0x33000001 and EVT_RP_ACTION_RESULT_RECEIVED 0x33000002.
     */
    public static final int MSG_RP_ACTION_REQUEST = MSG_MASK_RP_MGR | 0x01;
    public static final int EVT_RP_ACTION_RESULT_RECEIVED = MSG_MASK_RP_MGR | 0x02;
    public static final int MSG_RP_EPG_SEARCH_REQUEST = MSG_MASK_RP_MGR | 0x04;
    public static final int EVT_RP_EPG_SEARCH_RESULT_RECEIVED = MSG_MASK_RP_MGR | 0x08;

    public static final int MSG_MASK_THUMBNAIL_MGR = 0x31000000;
    public static final int MSG_DOWNLOAD_THUMBNAIL_IMG_DATA = MSG_MASK_THUMBNAIL_MGR | 0x04;
    public static final int EVT_THUMBNAIL_RECEIVED = MSG_MASK_THUMBNAIL_MGR | 0x08;
    public static final int MSG_REQUEST_THUMBNAIL_URL = MSG_MASK_THUMBNAIL_MGR | 0x01;
    public static final int MSG_REQUEST_THUMBNAIL_URL_OF_DETAIL = MSG_MASK_THUMBNAIL_MGR | 0x02;

    /**
     * Written as a literal in the 0x33 group, using bit 0x10, which the RP manager codes above
     * leave free.
     */
    public static final int EVT_DETAIL_RECEIVED = 0x33000010;

    public static final int MSG_MASK_CHANNEL_LOGO_MGR = 0x32000000;
    /**
     * Literals in the 0x32 channel-logo group: 0x01 for the download request and 0x02 for the
     * received event.
     */
    public static final int EVT_CHANNEL_LOGO_RECEIVED = 0x32000002;
    public static final int MSG_DOWNLOAD_CHANNEL_LOGO_IMG_DATA = 0x32000001;

    public static final int MSG_MASK_DLNAEPG_SEARCH_MGR = 0x36000000;
    public static final int MSG_DLNAEPG_SEARCH_REQUEST = MSG_MASK_DLNAEPG_SEARCH_MGR | 0x01;
    public static final int EVT_DLNAEPG_SEARCH_RESULT_RECEIVED = MSG_MASK_DLNAEPG_SEARCH_MGR | 0x02;

    public static final int MSG_MASK_DLNATUNER_MGR = 0x37000000;
    public static final int MSG_DLNATUNER_ACTION_REQUEST = MSG_MASK_DLNATUNER_MGR | 0x01;
    public static final int EVT_DLNATUNER_ACTION_RESULT_RECEIVED = MSG_MASK_DLNATUNER_MGR | 0x02;

    public static final int MSG_MASK_WOON_MGR = 0x38000000;
    public static final int MSG_WOON_ACTION_REQUEST = MSG_MASK_WOON_MGR | 0x01;
    public static final int EVT_WOON_ACTION_RESULT_RECEIVED = MSG_MASK_WOON_MGR | 0x02;

    public static final int MSG_MASK_DLNA_MGR = 0x39000000;
    public static final int EVT_DLNA_CONNECTION_UPDATED = MSG_MASK_DLNA_MGR | 0x02;

    // reservation msg 정의.
    public static final int EVT_SET_RESERVATION = 0x33000040;
    public static final int EVT_GET_RESERVATION = 0x33000020;
    public static final int EVT_DEL_RESERVATION = 0x33000080;

    /**
     * @brief livetv msg mask
     */
    public static final int MSG_MASK_LIVETV = 0x3A000000;
    /**
     * The live TV group uses 0x3A in the top byte; MSG_FLING_INFO_UPDATED is 0x3A000001 and
     * MSG_UPDATE_FLING_INFO is 0x3A000002.
     */
    public static final int MSG_UPDATE_FLING_INFO = MSG_MASK_LIVETV | 0x02;
    public static final int MSG_FLING_INFO_UPDATED = MSG_MASK_LIVETV | 0x01;


    /**
     * @fn public static boolean sendMessage(Handler handler, int what, int arg1, int arg2, String obj)
     * @brief 지정 핸들러에 메시지를 전송한다.
     *
     * @param[in] handler
     * @param what
     * @param arg1
     * @param arg2
     * @param obj
     * @return true 메시지 전송성공
     */
    public static boolean sendMessage(Handler handler, int what, int arg1, int arg2, String obj) {
        // The cast to Object makes this call the general overload; without it, overload resolution
        // would pick this String version again and recurse forever.
        return sendMessage(handler, what, arg1, arg2, (Object) obj);
    }

    public static boolean sendMessage(Handler handler, int what, int arg1, int arg2, Object obj) {

        // A null handler is reported as false instead of throwing. Otherwise the result is
        // Handler.sendMessage's, which is false when the handler's looper is exiting.
        if(handler==null) {
            return false;
        }else {
            // A fresh Message is filled field by field, and obj carries whatever the caller
            // passes, such as a String from the overload above.
            Message msg = new Message();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            msg.obj = obj;
            return handler.sendMessage(msg);
        }
    }
}
