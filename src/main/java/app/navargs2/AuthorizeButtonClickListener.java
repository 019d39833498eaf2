/*
 * On a click, hands the bound SealAuthorize and the adapter's current context and seal to
 * SealAuthorizeAdapter.navigateByState.
 */
package app.navargs2;

import android.view.View;

import cn.valrera.model.authorize.SealAuthorize;

public class AuthorizeButtonClickListener implements View.OnClickListener {
    public final SealAuthorizeAdapter adapter;
    public final SealAuthorize authorize;

    public AuthorizeButtonClickListener(SealAuthorizeAdapter adapter, SealAuthorize authorize) {
        super();
        this.adapter = adapter;
        this.authorize = authorize;
    }

    @Override
    public void onClick(View v) {
        // context and sealInfo are read from the adapter when the click happens, not when the
        // listener was created.
        SealAuthorizeAdapter.navigateByState(this.adapter.context, authorize, this.adapter.sealInfo);
    }
}
