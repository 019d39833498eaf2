/*
 * Dialog that offers a video tutorial. onCreateView inflates its layout, checks that the button,
 * message and title views exist, and wires the button to store false under the playAffixVideo
 * preference, open the tutorial video in WebActivity and close the dialog.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import cn.valrera.R;
import cn.valrera.WebActivity;
import util.ViewBinder;
import seal.PrefUtils;

public class PlayAffixVideoFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_affix_video, null, false);
        //逐个查找子视图，缺失时记录其ID
        int missingId = R.id.btnOK;
        Button btnOK = (Button) ViewBinder.findChildView(view, R.id.btnOK);
        if (btnOK != null) {
            missingId = R.id.tvMsg;
            // tvMsg and tvTitle are only checked for presence; nothing here changes them.
            if ((TextView) ViewBinder.findChildView(view, R.id.tvMsg) != null) {
                missingId = R.id.tvTitle;
                if ((TextView) ViewBinder.findChildView(view, R.id.tvTitle) != null) {
                    ConstraintLayout layout = (ConstraintLayout) view;
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //不再提示
                            PrefUtils.put(PrefUtils.getPreferences(getActivity()), "playAffixVideo", false);
                            //打开视频教程
                            WebActivity.start(getActivity(), "https://media.example/help/demo_stamp.mp4");
                            // Both calls above use getActivity(), so dismiss comes last.
                            dismiss();
                        }
                    });

                    return layout;
                }
            }
        }
        // missingId names the first view not found, e.g. tvMsg when btnOK exists but tvMsg does
        // not.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
