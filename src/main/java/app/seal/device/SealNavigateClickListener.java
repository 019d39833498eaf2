/*
 * Dialog click handler that navigates the main navigation controller to the seal_select
 * destination. Its bundle carries a title, the SealInfo array given at construction and a
 * next-operation label. The first constructor argument and the clicked button index are not used.
 */
package app.seal.device;

import android.content.DialogInterface;
import android.os.Bundle;

import cn.valrera.R;
import cn.valrera.model.basic.SealInfo;
import common.AppState;

public class SealNavigateClickListener implements DialogInterface.OnClickListener {
    public final SealInfo[] sealInfos;

    public SealNavigateClickListener(Object sealCheckHandler, SealInfo[] sealInfoArr) {
        this.sealInfos = sealInfoArr;
    }

    public void onClick(DialogInterface dialog, int which) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "选择印章");
        bundle.putSerializable("sealInfos", this.sealInfos);
        bundle.putString("nextOperation", "核验");
        androidx.navigation.Navigation.findNavController(AppState.mainActivity, R.id.main_fragment_navigation).navigate(R.id.seal_select, bundle, null);
    }
}
