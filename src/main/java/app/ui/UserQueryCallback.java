/*
 * Handles a user search reply for UserQueryFragment. On result code 1 it parses the data as a
 * UserInfo array, drops users whose IDs appear in the fragment's userIds, refills the fragment's
 * userList, refreshes its adapter and switches between the empty-state text and the list. Any
 * other result code toasts the empty_user message, and errors go to the base observer, then to
 * ErrorHandler.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.valrera.R;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;
import cn.valrera.view.user.UserQueryFragment;
import util.ErrorHandler;
import net.RequestObserver;
import seal.JsonUtils;
import common.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.TextItemBinding;

public class UserQueryCallback extends RequestObserver<RestResult> {

    public final UserQueryFragment fragment;

    public UserQueryCallback(UserQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ErrorHandler.handle(e);
    }

    @Override
    public void onSuccess(RestResult o) {
        RestResult r = (RestResult) o;
        if (r.getResultCode() == 1) {
            //解析返回的用户信息
            UserInfo[] users = JsonUtils.fromJson(r.getData(), UserInfo[].class);
            //过滤
            List<UserInfo> userList = new ArrayList<>();
            //遍历过滤
            for (UserInfo e : users) {
                boolean exists = false;
                // A null or empty userIds keeps every parsed user.
                if (fragment.userIds != null && fragment.userIds.length > 0) {
                    //过滤已有用户
                    for (long userId : fragment.userIds) {
                        // getUserId() is unboxed here, so each parsed user must have a non-null
                        // ID.
                        if (e.getUserId().longValue() == userId) {
                            exists = true;
                            break;
                        }
                    }
                }
                if (exists == false) {
                    userList.add(e);
                }
            }
            // Cleared and refilled in place, so anything holding this list object sees the new
            // rows.
            fragment.userList.clear();
            fragment.userList.addAll(userList);
            //notifyDataSetChanged
            fragment.adapter.notifyDataSetChanged();
            // With no users left, the list is hidden and the empty text shown; otherwise the list
            // is shown and a UserListLayoutChangeListener with the filtered users is added to it.
            if (userList.size() == 0) {
                //提示，列表为空
                ((TextItemBinding) fragment.binding.emptyLayout).textView.setText(R.string.empty_user);
                ((TextItemBinding) fragment.binding.emptyLayout).getRoot().setVisibility(View.VISIBLE);
                ((RecyclerView) fragment.binding.recyclerView).setVisibility(View.GONE);
            } else {
                //列表不为空
                ((TextItemBinding) fragment.binding.emptyLayout).getRoot().setVisibility(View.GONE);
                ((RecyclerView) fragment.binding.recyclerView).setVisibility(View.VISIBLE);
                ((RecyclerView) fragment.binding.recyclerView).addOnLayoutChangeListener(new UserListLayoutChangeListener(this, userList));
            }
        } else {
            //Toast提示
            ToastUtils2.showMessage(fragment.getActivity(), fragment.getString(R.string.empty_user));
        }
    }
}
