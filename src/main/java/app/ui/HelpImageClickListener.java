/*
 * Handles a tap on a help row by opening info's getImageUrl in WebActivity with the adapter's
 * context; an empty URL makes the tap do nothing.
 */
package app.ui;

import android.view.View;

import cn.valrera.WebActivity;
import cn.valrera.model.basic.HelpInfo;

import seal.StringUtils;

public class HelpImageClickListener implements View.OnClickListener {

    public final HelpImageAdapter adapter;
    public final HelpInfo info;

    public HelpImageClickListener(HelpImageAdapter adapter, HelpInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if(!StringUtils.isEmpty(info.getImageUrl())) {
            WebActivity.start(adapter.context, info.getImageUrl());
        }
    }
}
