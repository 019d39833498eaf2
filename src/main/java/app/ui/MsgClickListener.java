/*
 * Handles a tap on a message row. It first reports the message as read, then, depending on
 * trace_type, fetches the traced item and opens the matching screen. Every request subscribes on
 * the IO scheduler and delivers on the main thread, so navigation and toasts run on the UI thread.
 * trace_type 2 loads a seal affix and navigates to its detail page; trace_type 1 loads a seal
 * authorization, finds its seal among the user's seals and hands both to SealAuthorizeAdapter.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import cn.valrera.SealDirections;
import cn.valrera.model.authorize.SealAuthorize;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.model.msg.ListMsg;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;

import app.navargs2.SealAuthorizeAdapter;
import net.RequestObserver;
import common.AppState;
import common.ToastUtils2;

import seal.JsonUtils;
import androidx.navigation.Navigation;
import app.api.ApiClient;
import util.ErrorHandler;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class MsgClickListener implements View.OnClickListener {

    public final MsgAdapter adapter;
    public final ListMsg.Msg msg;
    public final MsgAdapter.MsgViewHolder holder;

    public MsgClickListener(MsgAdapter adapter, ListMsg.Msg msg, MsgAdapter.MsgViewHolder holder) {
        this.adapter = adapter;
        this.msg = msg;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tapped message is marked read (read_type 1: this message, by its id).
        ApiClient.getInstance().getSmsService().readAppMessage(adapter.session.user.getUserId(), String.valueOf(msg.id), msg.content_type, 1)
                .subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver<RestResult>() {});
        // MsgAdapter attaches this listener only when trace_type is non-null, so these comparisons
        // never meet null. Other values only mark the message read. trace_id must parse as a long,
        // or parseLong throws during the tap itself.
        if(msg.trace_type == 2) {
            adapter.api.getSealAffix(Long.parseLong(msg.trace_id)).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(
               new RequestObserver<RestResult>() {

                   @Override
                   public void onError(Throwable e) {
                       super.onError(e);
                       Context context = adapter.context;
                       ErrorHandler.handle(e);
                   }

                   @Override
                   public void onNext(RestResult o) {
                       RestResult result = (RestResult)o;
                       // Only result code 1 is acted on; in this branch any other result shows
                       // nothing.
                       if(result.getResultCode() == 1) {
                           SealAffix sealAffix = JsonUtils.fromJson(result.getData(),
                               SealAffix.class);
                           SealDirections.ActionToAffixDetail action = SealDirections.actionToAffixDetail(sealAffix);
                           // findNavController throws when no NavController can be reached from
                           // the row's item view; the exception is caught, so the late response
                           // simply does nothing.
                           try {
                               Navigation.findNavController(holder.itemView).navigate(action);
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                   }
               }
            );
        } else if(msg.trace_type == 1) {
            adapter.api.getSealAuthorize(Long.parseLong(msg.trace_id)).subscribeOn(IoScheduler.IO).observeOn(AndroidSchedulers.mainThread()).subscribe(
               new RequestObserver<RestResult>() {

                   @Override
                   public void onError(Throwable e) {
                       super.onError(e);
                       Context context = adapter.context;
                       ErrorHandler.handle(e);
                   }

                   @Override
                   public void onNext(RestResult o) {
                       RestResult result = (RestResult)o;
                       if(result.getResultCode() == 1) {
                           SealAuthorize sealAuthorize = JsonUtils.fromJson(result.getData(),
                               SealAuthorize.class);
                           // Owned, managed and user seals are merged into one set, which drops
                           // duplicates as far as SealInfo's equals allows.
                           Set<SealInfo> sealInfoSet = new HashSet<>();
                           if(adapter.session.user.getOwnedSeals() != null && adapter.session.user.getOwnedSeals().length > 0) {
                               sealInfoSet.addAll(Arrays.asList(adapter.session.user.getOwnedSeals()));
                           }
                           if(adapter.session.user.getManageSeals() != null && adapter.session.user.getManageSeals().length > 0) {
                               sealInfoSet.addAll(Arrays.asList(adapter.session.user.getManageSeals()));
                           }
                           if(adapter.session.user.getUserSeals() != null) {
                               sealInfoSet.addAll(Arrays.asList(adapter.session.user.getUserSeals()));
                           }
                           // The first seal whose ID matches becomes AppState.currentSeal before
                           // navigating. If none matches, nothing happens and no message is shown.
                           for(SealInfo info :sealInfoSet) {
                               if(info.getSealId().equals(sealAuthorize.getSealId())) {
                                   AppState.currentSeal = info;
                                   SealAuthorizeAdapter.navigateByState(adapter.context, sealAuthorize, info);
                                   break;
                               }
                           }
                       } else {
                           ToastUtils2.show(result.getResultMessage());
                       }
                   }
               }
            );
        }
    }
}
