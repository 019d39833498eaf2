/*
 * Opens the message screen for a tapped MsgTypeAdapter row, passing the message's content_type to
 * SealDirections.ActionToMsg.
 */
package app.ui;

import android.view.View;

import cn.valrera.SealDirections;
import cn.valrera.model.msg.ListMsg;

import androidx.navigation.Navigation;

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
                        // The message's content_type is passed on.
                        SealDirections.ActionToMsg action = new SealDirections.ActionToMsg(contentType);

                        // The NavController is found from the row's item view; if none is found,
                        // the exception is printed and the tap has no effect.
                        try {
                            Navigation.findNavController(holder.itemView).navigate(action);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
    }

}
