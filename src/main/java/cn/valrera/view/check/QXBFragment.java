/*
 * Shows credit counts for one seal passed in the navigation arguments. On the first view creation
 * it inflates the layout, gathers every required child view into a SealLatestAdapter holder, sets
 * the title and back navigation, and shows the seal name. It then queries the seal service with
 * that name off the main thread. Back on the main thread, it writes ten counts from the decoded
 * EnterpriseInfo into the matching labels, or shows the server's message as a toast. Later calls
 * reuse the held views, so the request runs once per fragment instance.
 */
package cn.valrera.view.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.ApiClient;
import app.api.SealService;
import binding.SealLatestAdapter;
import app.navargs.QXBFragmentArgs;
import app.ui2.BaseFragment;

import cn.valrera.R;
import cn.valrera.model.EnterpriseInfo;
import cn.valrera.model.basic.SealInfo;
import cn.valrera.proxy.base.RestResult;

import seal.JsonUtils;

import androidx.navigation.Navigation;

import net.RequestObserver;

import schedulers.AndroidSchedulers;

import rx.IoScheduler;

import common.ToastUtils2;

import util.ViewBinder;

import ui.ActionBarBinding;

public class QXBFragment extends BaseFragment {

    /**
     * Null until the first onCreateView; once set, it makes later calls skip both re-inflation and
     * the repeat network request.
     */
    public SealLatestAdapter binding;
    /**
     * Taken from the ApiClient singleton when the fragment is constructed.
     */
    public SealService enterpriseService = ApiClient.getInstance().getSealService();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (binding == null) {
            QXBFragmentArgs args = QXBFragmentArgs.fromBundle(getArguments());
            // This seal info supplies both the displayed name and the query key sent to the
            // service.
            SealInfo sealInfo = args.getSealInfo();
            // Inflated without a parent; the root is cast to ConstraintLayout below, so the
            // layout's root element must be one.
            View root = inflater.inflate(R.layout.fragment_qxb, null, false);
            // Every lookup goes through findRequiredView, so a missing id stops creation with its
            // resource name instead of leaving a null in the holder.
            ActionBarBinding actionbar = ActionBarBinding.bind(findRequiredView(root, R.id.actionbar));
            ImageView bgAuthorizeListSeal = findRequiredView(root, R.id.bg_authorize_list_seal);
            TextView dcdy = findRequiredView(root, R.id.dcdy);
            TextView dcdyCount = findRequiredView(root, R.id.dcdy_count);
            TextView fzch = findRequiredView(root, R.id.fzch);
            TextView fzchCount = findRequiredView(root, R.id.fzch_count);
            TextView gqdj = findRequiredView(root, R.id.gqdj);
            TextView gqdjCount = findRequiredView(root, R.id.gqdj_count);
            TextView hbcflb = findRequiredView(root, R.id.hbcflb);
            TextView hbcflbCount = findRequiredView(root, R.id.hbcflb_count);
            ImageView ivAuthorizeListSeal = findRequiredView(root, R.id.iv_authorize_list_seal);
            ImageView ivAuthorizeListSealOuter = findRequiredView(root, R.id.iv_authorize_list_seal_outer);
            TextView jyyc = findRequiredView(root, R.id.jyyc);
            TextView jyycCount = findRequiredView(root, R.id.jyyc_count);
            TextView qsxx = findRequiredView(root, R.id.qsxx);
            TextView qsxxCount = findRequiredView(root, R.id.qsxx_count);
            TextView sfxz = findRequiredView(root, R.id.sfxz);
            TextView sfxzCount = findRequiredView(root, R.id.sfxz_count);
            TextView tvAuthorizeListSeal = findRequiredView(root, R.id.tv_authorize_list_seal);
            TextView xzcf = findRequiredView(root, R.id.xzcf);
            TextView xzcfCount = findRequiredView(root, R.id.xzcf_count);
            TextView yzwf = findRequiredView(root, R.id.yzwf);
            TextView yzwfCount = findRequiredView(root, R.id.yzwf_count);
            TextView zdsswf = findRequiredView(root, R.id.zdsswf);
            TextView zdsswfCount = findRequiredView(root, R.id.zdsswf_count);
            // The argument order must match the SealLatestAdapter constructor; many arguments are
            // TextViews, so a swap would still compile and put counts in the wrong labels.
            binding = new SealLatestAdapter((ConstraintLayout) root, actionbar, bgAuthorizeListSeal,
                    dcdy, dcdyCount, fzch, fzchCount, gqdj,
                    gqdjCount, hbcflb, hbcflbCount, ivAuthorizeListSeal, ivAuthorizeListSealOuter,
                    jyyc, jyycCount, qsxx, qsxxCount, sfxz,
                    sfxzCount, tvAuthorizeListSeal, xzcf, xzcfCount, yzwf,
                    yzwfCount, zdsswf, zdsswfCount);
            ((TextView) actionbar.titleText).setText("信用查询");
            ((ImageButton) binding.actionbar.backButton).setOnClickListener(view -> Navigation.findNavController(view).navigateUp());
            binding.tvAuthorizeListSeal.setText(sealInfo.getSealName());
            // The request runs on IoScheduler.io, and the callback moves to the main thread
            // because it updates views.
            enterpriseService.getEnterpriseCountInfo(sealInfo.getSealName())
                    .subscribeOn(IoScheduler.io)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<RestResult>() {

                        @Override
                        public void onNext(RestResult result) {
                            // Only result code 1 counts as success; any other code shows the
                            // server message and leaves the count labels at their layout defaults.
                            if (result.getResultCode() == 1) {
                                EnterpriseInfo info = (EnterpriseInfo) JsonUtils.fromJson(result.getData(), EnterpriseInfo.class);
                                // Each count is cast to int before formatting, so a numeric value
                                // such as 3.0 shows as "3" and any fractional part is cut toward
                                // zero. Not every label matches its field name: zdsswfCount takes
                                // sswf_count and qsxxCount takes zqxx_count.
                                binding.gqdjCount.setText(String.valueOf((int) info.gqdj_count));
                                binding.zdsswfCount.setText(String.valueOf((int) info.sswf_count));
                                binding.yzwfCount.setText(String.valueOf((int) info.yzwf_count));
                                binding.qsxxCount.setText(String.valueOf((int) info.zqxx_count));
                                binding.hbcflbCount.setText(String.valueOf((int) info.hbcf_count));
                                binding.xzcfCount.setText(String.valueOf((int) info.xzcf_count));
                                binding.sfxzCount.setText(String.valueOf((int) info.sfxz_count));
                                binding.jyycCount.setText(String.valueOf((int) info.jyyc_count));
                                binding.fzchCount.setText(String.valueOf((int) info.fzch_count));
                                binding.dcdyCount.setText(String.valueOf((int) info.dcdy_count));
                            } else {
                                ToastUtils2.showToast(QXBFragment.this.getContext(), result.getResultMessage());
                            }
                        }
                    });
        }
        // Every call returns the same held root, including calls after the first.
        return binding.rootView;
    }

    // Looks up a child view of the inflated layout and fails with its resource name when it is absent.
    @SuppressWarnings("unchecked")
    private static <T extends View> T findRequiredView(View root, int id) {
        View child = ViewBinder.findChildViewById(root, id);
        if (child == null) {
            // The resource name, not the raw integer, goes into the message so the missing layout
            // entry can be identified.
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The cast is unchecked under erasure, so a wrong T shows up as a ClassCastException at
        // the caller's assignment, not here.
        return (T) child;
    }
}
