package app.ui;

import android.view.View;

import cn.valrera.SealDirections;
import cn.valrera.model.msg.ListMsg;

import v0.a0_2;

public class MsgSendClickListener implements View.OnClickListener {
    public final ListMsg.Msg msg;
    public final MsgTypeAdapter.MsgTypeViewHolder holder;

    public MsgSendClickListener(MsgTypeAdapter adapter, ListMsg.Msg msg, MsgTypeAdapter.MsgTypeViewHolder holder) {
        this.msg = msg;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
                        int contentType = msg.content_type;
                        // The message's content_type is passed on, and the second argument is left
                        // null.
                        SealDirections.ActionToMsg action = new SealDirections.ActionToMsg(contentType, null);

                        // Navigation errors are printed instead of thrown, so the click never
                        // crashes the screen.
                        try {
                            a0_2.b(holder.itemView).n(action);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
    }

}
