/*
 * Shows the details of a failed seal check passed in through the navigation arguments. The first
 * onCreateView inflates the layout and fills it with the check's two images, its result text, the
 * checking user and the check time. Later calls return the same root view.
 */
package cn.valrera.view.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.affix.nav.CheckDetailFailFragmentArgs;

import app.ui.binding.CheckFailBinding;

import app.ui2.BaseFragment;

import cn.valrera.model.run.SealCheck;

import seal.StringUtils;

import androidx.navigation.Navigation;

//核验失败
public class CheckDetailFailFragment extends BaseFragment {

    /**
     * Once set on the first onCreateView, it is kept for the life of the fragment, so the setup
     * runs only once.
     */
    public CheckFailBinding binding;
    public SealCheck sealCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            // Read from the navigation arguments together with the first inflation.
            sealCheck = CheckDetailFailFragmentArgs.fromBundle(getArguments()).getSealCheck();
            //界面初始化
            binding = CheckFailBinding.inflate(inflater);
            //标题
            binding.actionBar.titleText.setText("核验详情（失败）");
            binding.actionBar.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(v).navigateUp();
                }
            });
            // Each image loads only when its URL is non-empty. Otherwise the view keeps whatever
            // the layout gives it.
            if(!StringUtils.isEmpty(sealCheck.getImageWhiteUrl()))
                Glide.with(this).load(sealCheck.getImageWhiteUrl()).into((ImageView) binding.headerView);
            if(!StringUtils.isEmpty(sealCheck.getTerminalShadeUrl()))
                Glide.with(this).load(sealCheck.getTerminalShadeUrl()).into((ImageView) binding.checkIcon);
            // A null result leaves the title view's text unchanged.
            if(sealCheck.getCheckResult() != null)
                ((TextView) binding.titleText).setText(sealCheck.getCheckResult());
            // Two lines: the checking user's name, then the check time formatted as yyyy-MM-dd
            // HH:mm:ss.
            StringBuilder sb = new StringBuilder().append(sealCheck.getCheckUserName()).append("\n").append(StringUtils.format(sealCheck.getCheckTime(),"yyyy-MM-dd HH:mm:ss"));
            ((TextView) binding.messageText).setText(sb.toString());
            // Has the same effect as the action bar's back button, but finds the navigation
            // controller from the root view instead of the clicked one.
            binding.exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigation.findNavController(binding.getRoot()).navigateUp();
                }
            });
        }
        return binding.getRoot();
    }
}
