/*
 * Receives push-service callbacks and turns them into app navigation and EventBus events. A text
 * message titled "authorized" posts an AuthorizedEvent, and a shown notification posts refresh,
 * message and shown events. A clicked notification opens the entry, login or main screen depending
 * on AppState, then posts a sticky click event for whichever screen subscribes. The registration,
 * tag, attribute and account callbacks are left empty.
 */
package cn.valrera.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.valrera.CloudSeal;
import cn.valrera.EnterActivity;
import cn.valrera.LoginActivity;
import cn.valrera.MainActivity;

import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

import event.AuthorizedEvent;
import event.MessageEvent;
import event.NotificationClickedEvent;
import event.NotificationShowedEvent;
import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import common.AppState;

public class XGPushMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        Log.v("TPush", "onTextMessage is called. " + xgPushTextMessage.toString());
        // Only the title is compared, case-sensitively; a message with any other title is logged
        // and otherwise ignored.
        if(xgPushTextMessage.getTitle().equals("authorized")){
            EventBus.getDefault().post(new AuthorizedEvent());
        }
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult clickedResult) {
        // Both are needed below: the context to start an activity and the result to carry in the
        // sticky event.
        if (context == null || clickedResult == null) {
            return;
        }
        String text = "";
        if (clickedResult.getActionType() == NotificationAction.clicked.getType()) {
            // 通知栏被点击
            text = "通知被打开 :" + clickedResult;
            List<Activity> activities = AppState.activities;
            // A null or empty activity list sends the tap to EnterActivity; otherwise a null user
            // goes to LoginActivity and a signed-in user to MainActivity.
            if(activities == null || activities.isEmpty()){
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity; all three branches use the same flags.
                Intent enterAct = new Intent(context, EnterActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(enterAct);
            }else {
                if(CloudSeal.instance.getAppState().user == null){
                    Intent loginAct = new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(loginAct);
                }else {
                    Intent mainAct = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(mainAct);
                }
            }
            // Posted sticky so that a subscriber registering after the target activity has started
            // still receives the clicked result.
            EventBus.getDefault().postSticky(new NotificationClickedEvent(clickedResult));  //触发事件
        } else if (clickedResult.getActionType() == NotificationAction.delete.getType()) {
            // 通知被清除
            text = "通知被清除 :" + clickedResult;
        }

        // For action types other than clicked or delete, text stays empty and an empty line is
        // logged.
        Log.d("TPush",text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        Log.v("TPush", "onNotificationShowedResult is called. " + notifiShowedRlt.toString());
        // These three events are posted in this order and, unlike the click event, are not sticky,
        // so only subscribers already registered receive them.
        EventBus.getDefault().post(new RefreshEvent());
        EventBus.getDefault().post(new MessageEvent(null));
        EventBus.getDefault().post(new NotificationShowedEvent(notifiShowedRlt));
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String extraData, String tagName) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String accountName) {

    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String accountName) {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }
}
