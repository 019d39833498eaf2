/*
 * Shows a two-column grid of find entries fetched from the service. The first onCreateView
 * inflates the layout, looks up the container and the RecyclerView by id, wraps them in a binding
 * and starts the fetch; later calls return the cached root. When the response succeeds, the grid
 * gets a layout manager and a FindAdapter built from the parsed array. If a required view is
 * missing, a NullPointerException naming its resource is thrown instead.
 */
package cn.valrera.view.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.SealService;

import cn.valrera.CloudSeal;
import cn.valrera.R;
import cn.valrera.model.basic.FindInfo;
import cn.valrera.proxy.base.RestResult;

import util.ErrorHandler;
import util.ViewBinder;

import layouts.FragmentFindBinding;

import app.affix.nav.FindAdapter;

import net.RequestObserver;

import app.ui2.BaseFragment;

import seal.JsonUtils;
import rx.IoScheduler;
import schedulers.AndroidSchedulers;

public class FindFragment extends BaseFragment {
    public FragmentFindBinding binding;
    public SealService service = ApiClient.getInstance().getSealService();
    public FindFragment() {
        CloudSeal.instance.prepare();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Because the build happens only while binding is null, the fetch below runs once per
        // fragment instance.
        if (binding == null) {
            // With a null parent and attachToRoot false, the root comes back detached, and the
            // fragment manager attaches the returned view.
            View view = inflater.inflate(R.layout.fragment_find, null, false);
            // Look up the layout's views by id; a missing one fails with its resource name
            int missingId = R.id.constraint_find;
            ConstraintLayout constraintFind = (ConstraintLayout) ViewBinder.findChildViewById(view, R.id.constraint_find);
            if (constraintFind != null) {
                missingId = R.id.gv_find;
                RecyclerView gridView = (RecyclerView) ViewBinder.findChildViewById(view, R.id.gv_find);
                if (gridView != null) {
                    // The inflated root is cast to ConstraintLayout, so the layout's root element
                    // must be one.
                    binding = new FragmentFindBinding((ConstraintLayout) view, constraintFind, gridView);

                    service.getFindInfos()
                            .subscribeOn(IoScheduler.IO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RequestObserver<RestResult>() {
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    ErrorHandler.handleError(e);
                                }

                                @Override
                                public void onNext(RestResult p) {
                                    // Any code other than 1 is ignored and the grid stays empty.
                                    if (p.getResultCode() == 1) {
                                        // The data is parsed into an array, one element per grid
                                        // cell.
                                        FindInfo[] infos = (FindInfo[]) JsonUtils.fromJson(p.getData(), FindInfo[].class);
                                        // The grid is filled only when getActivity() returns non-null;
                                        // otherwise the response is dropped.
                                        if (FindFragment.this.getActivity()!=null) {
                                            // A span count of 2 gives two columns; for example, 5
                                            // entries fill 3 rows, the last holding one.
                                            GridLayoutManager gridLayoutManager = new GridLayoutManager(FindFragment.this.getContext(), 2);
                                            binding.gridView.setLayoutManager(gridLayoutManager);

                                            FindAdapter adapter = new FindAdapter(FindFragment.this.getActivity(), infos);

                                            binding.gridView.setAdapter(adapter);
                                        }
                                    }
                                }
                            });
                    // This is reached only when both lookups succeeded.
                    return binding.getRoot();
                }
            }
            // This is reached only when a lookup returned null; missingId then holds the id that
            // failed.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
            // Later calls return the root built the first time.
            return binding.getRoot();
    }
}
