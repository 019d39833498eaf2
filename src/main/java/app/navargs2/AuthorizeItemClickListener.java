/*
 * On a click on the whole row, passes the row's SealAuthorize and the adapter's context and seal
 * to SealAuthorizeAdapter.navigateByState.
 */
package app.navargs2;

import android.view.View;

import cn.valrera.model.authorize.SealAuthorize;

public class AuthorizeItemClickListener implements View.OnClickListener {
    public final SealAuthorizeAdapter adapter;
    public final SealAuthorize authorize;

    public AuthorizeItemClickListener(SealAuthorizeAdapter adapter, SealAuthorize authorize) {
        super();
        this.adapter = adapter;
        this.authorize = authorize;
    }

    @Override
    public void onClick(View v) {
        // Leads to the same destination as the row's button listener, because both call
        // navigateByState with the same inputs.
        SealAuthorizeAdapter.navigateByState(this.adapter.context, authorize, this.adapter.sealInfo);
    }
}
