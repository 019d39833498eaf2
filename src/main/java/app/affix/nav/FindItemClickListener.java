package app.affix.nav;

import android.view.View;

import cn.valrera.WebActivity;
import cn.valrera.model.basic.FindInfo;

import seal.StringUtils;

// This class implements the click listener interface for the find navigation item.
public class FindItemClickListener implements View.OnClickListener {
    // Reference to the adapter that contains the find function
    public final FindAdapter adapter;
    // The FindInfo object representing the item that was clicked.
    public final FindInfo info;

    // Constructor method for the FindItemClickListener class.
    public FindItemClickListener(FindAdapter adapter, FindInfo info) {
        // Set the adapter and info fields to the given values.
        this.adapter = adapter;
        // The item is captured when its row is bound, so a click opens that item's link even if
        // adapter.items is replaced later. An empty ImageUrl makes the click do nothing.
        this.info = info;
    }

    // Implementation of the onClick() method from the View.OnClickListener interface.
    @Override
    public void onClick(View view) { //点击事件
        // Check if the "ImageUrl" of the info object is empty.
        if (!StringUtils.isEmpty(info.getImageUrl())) {
            // If it is not empty, open a WebActivity with the "ImageUrl" as the source URL.
            WebActivity.start(adapter.context, info.getImageUrl());
        }
    }
}
