/*
 * Dialog that lets the user pick a handling result and enter a remark for one seal affix, then
 * sends both to the server. onCreateView inflates the layout, checks every view and builds the
 * binding, then installs the spinner listener and the submit listener, which both need that
 * binding. The spinner listener writes handleState, and the submit listener reads it at click
 * time. On result code 1 the dialog closes, the affix from the fragment arguments gets the new
 * move state and an AffixChangedEvent is posted on the default EventBus. Any other code shows an
 * error toast.
 */
package app.affix.nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.run.SealAffix;
import cn.valrera.proxy.base.RestResult;

import app.api.ApiClient;
import app.api.SealService;
import common.ToastUtils2;
import common.AppState;
import event.AffixChangedEvent;
import net.RequestObserver;
import app.ui.binding.AffixHandleBinding;
import util.ErrorHandler;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;
import util.ViewBinder;

/**
 * Screen that submits a handling result and a remark for one seal affix. It binds its views in onCreateView
 * and then wires up the spinner and the submit button.
 */
public class AffixHandleFragment extends androidx.fragment.app.DialogFragment {

    public static final int DEFAULT_VALUE = 0;
    public AffixHandleBinding binding;
    /**
     * Taken from the ApiClient singleton when the fragment object is constructed.
     */
    public SealService handleService = ApiClient.getInstance().getSealService();
    /**
     * Session state from the CloudSeal instance; its user id is read at submit time, not at
     * construction.
     */
    public AppState userSession = CloudSeal.instance.getAppState();
    /**
     * Move state sent with the request: 2 or 3 once the spinner reports a selection, and 0, the
     * int default, before that.
     */
    public int handleState;


    public AffixHandleFragment() {
        // Required empty public constructor
    }

    /**
     * Reads binding.spinner, so it must run only after binding is assigned.
     */
    private void handleState(){

        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first spinner entry maps to move state 2, any other to 3
                if (position == 0){
                    handleState = 2;
                }else {
                    handleState = 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    void handleSealAffix(){

        binding.btnSubmit.setOnClickListener(v -> {
            // The affix is read from the fragment arguments on each click, as a Serializable under
            // "sealAffix"; this same object is later changed and posted in the event.
            SealAffix sealAffix = (SealAffix) getArguments().getSerializable("sealAffix");
            // Sends the remark text, the current user id, handleState and the affix id. The
            // request runs on the IO scheduler and the callbacks on the main thread, so the toasts
            // and dismiss below touch views on the UI thread.
            handleService.handleAffix(binding.etHandleRemark.getText().toString(), userSession.user.getUserId(),
                    handleState, sealAffix.getSealAffixId())
                    .subscribeOn(IoScheduler.IO)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestObserver<RestResult>() {
                        @Override
                        public void onError(Throwable e) {
                            // Keeps the base observer's error handling, then passes the error on
                            // to ErrorHandler.
                            super.onError(e);
                            ErrorHandler.handleError(e);
                        }

                        @Override
                        public void onNext(RestResult restResult) {
                            // Only result code 1 counts as success, so the local affix changes
                            // only when the request succeeds.
                            if (restResult.getResultCode() == 1) {
                                ToastUtils2.showSuccess(restResult.getResultMessage());
                                //关闭当前页面
                                AffixHandleFragment.this.dismiss();
                                /**
                                 * 修改数据后,通知前一个页面更改数据
                                 */
                                sealAffix.setMoveState(handleState);
                                // The move state is set before posting, so subscribers receive the
                                // affix with the value that was just submitted.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new AffixChangedEvent(sealAffix));

                            } else {
                                // Any other code shows the server's message as an error, and the
                                // dialog stays open for another attempt.
                                ToastUtils2.showError(AffixHandleFragment.this.getActivity(), restResult.getResultMessage());
                            }
                        }
                    });
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_affix_handle, null, false);
        // Look up every child view; the first missing one is reported by its resource name
        int id = R.id.btnSubmit;
        Button btnSubmit = (Button) ViewBinder.findChildViewById(view, R.id.btnSubmit);
        if (btnSubmit != null) {
            // Each lookup runs only if the previous one succeeded, and id is updated just before
            // it, so the thrown message names the view that failed and later lookups are skipped.
            id = R.id.etHandleRemark;
            EditText etHandleRemark = (EditText) ViewBinder.findChildViewById(view, R.id.etHandleRemark);
            if (etHandleRemark != null) {
                id = R.id.rl1;
                RelativeLayout rl1 = (RelativeLayout) ViewBinder.findChildViewById(view, R.id.rl1);
                if (rl1 != null) {
                    id = R.id.rl2;
                    RelativeLayout rl2 = (RelativeLayout) ViewBinder.findChildViewById(view, R.id.rl2);
                    if (rl2 != null) {
                        id = R.id.spinner;
                        Spinner spinner = (Spinner) ViewBinder.findChildViewById(view, R.id.spinner);
                        if (spinner != null) {
                            id = R.id.tvHandleRemark;
                            TextView tvHandleRemark = (TextView) ViewBinder.findChildViewById(view, R.id.tvHandleRemark);
                            if (tvHandleRemark != null) {
                                id = R.id.tvHandleResult;
                                TextView tvHandleResult = (TextView) ViewBinder.findChildViewById(view, R.id.tvHandleResult);
                                if (tvHandleResult != null) {
                                    // The root view is cast to ConstraintLayout, so the top-level
                                    // view of fragment_affix_handle must be one.
                                    binding = new AffixHandleBinding((ConstraintLayout) view, btnSubmit,
                                            etHandleRemark, rl1, rl2, spinner, tvHandleRemark, tvHandleResult);
                                    // Listeners are attached only once all views exist; if any
                                    // lookup fails, neither is installed.
                                    handleState();
                                    handleSealAffix();
                                    return binding.rootView;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id then names the view that was missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
