/*
 * Carries every view of the home screen in a final field, so HomeFragment can reach them without
 * further lookups. The constructor takes one argument per view, in the same order as the fields,
 * and stores each unchanged. No view is looked up or checked here, so a null passed in stays null
 * until a caller touches it. getRoot hands back the top layout as a plain View.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

/**
 * View binding of layout fragment_home; HomeFragment looks the views up and passes them in.
 */
public final class FragmentHomeBinding {
    /**
     * Top view of the layout; getRoot returns it typed as View.
     */
    public final ConstraintLayout rootView;
    /**
     * Backgrounds of the four home tiles. Each has a matching button and help button below with
     * the same suffix (Affix, Authorize, Check, Query), so a fifth tile needs a field in each
     * group and a constructor argument.
     */
    public final ConstraintLayout bgHomeAffix;
    public final ConstraintLayout bgHomeAuthorize;
    public final ConstraintLayout bgHomeCheck;
    public final ConstraintLayout bgHomeQuery;
    public final ImageButton btnHomeAffix;
    public final ImageButton btnHomeAuthorize;
    public final ImageButton btnHomeCheck;
    public final ImageButton btnHomeQuery;
    /**
     * The six guidelines, h1 to h4 and v1 to v2. Holding them lets code reposition them, for
     * example with setGuidelinePercent.
     */
    public final Guideline guidelineh1;
    public final Guideline guidelineh2;
    public final Guideline guidelineh3;
    public final Guideline guidelineh4;
    public final Guideline guidelinev1;
    public final Guideline guidelinev2;
    public final ConstraintLayout homeContraintTop;
    public final ImageButton ibHelpAffix;
    public final ImageButton ibHelpAuthorize;
    public final ImageButton ibHelpCheck;
    public final ImageButton ibHelpQuery;
    /**
     * Typed as ImageView although its prefix matches the ImageButton fields; callers get only
     * ImageView methods through it.
     */
    public final ImageView ibHomeUserType;
    public final ImageView ivHomeAuthorizeInfo;
    public final ImageView ivHomeBattery;
    public final ImageView ivHomeMaterialRemain;
    public final ImageView ivHomeSealImage;
    /**
     * The views with the HomeUnconnected infix: three images here and two texts below.
     */
    public final ImageView ivHomeUnconnectedConnect;
    public final ImageView ivHomeUnconnectedNetwork;
    public final ImageView ivHomeUnconnectedShortcut;
    public final ImageView ivHomeUserImage;
    public final ImageView ivLock;
    /**
     * Each info layout pairs with the iv and tv fields of the same topic, for example
     * layoutHomeBatteryInfo with ivHomeBattery and tvHomeBattery.
     */
    public final ConstraintLayout layoutHomeAuthorizeInfo;
    public final ConstraintLayout layoutHomeBatteryInfo;
    public final ConstraintLayout layoutHomeMaterialRemain;
    public final TextView tvHomeAuthorizeInfo;
    public final TextView tvHomeBattery;
    public final TextView tvHomeMaterialRemain;
    public final TextView tvHomeSealName;
    public final TextView tvHomeUnconnectedConnected;
    public final TextView tvHomeUnconnectedInfo;
    public final TextView tvHomeUserName;

    /**
     * Arguments are rootView followed by the other field names in alphabetical order, 40 in all.
     * With so few distinct types, a swapped pair of same-typed views still compiles, so callers
     * must keep this order exactly.
     */
    public FragmentHomeBinding(ConstraintLayout rootView, ConstraintLayout bgHomeAffix,
            ConstraintLayout bgHomeAuthorize, ConstraintLayout bgHomeCheck, ConstraintLayout bgHomeQuery,
            ImageButton btnHomeAffix, ImageButton btnHomeAuthorize, ImageButton btnHomeCheck,
            ImageButton btnHomeQuery, Guideline guidelineh1, Guideline guidelineh2, Guideline guidelineh3,
            Guideline guidelineh4, Guideline guidelinev1, Guideline guidelinev2,
            ConstraintLayout homeContraintTop, ImageButton ibHelpAffix, ImageButton ibHelpAuthorize,
            ImageButton ibHelpCheck, ImageButton ibHelpQuery, ImageView ibHomeUserType,
            ImageView ivHomeAuthorizeInfo, ImageView ivHomeBattery, ImageView ivHomeMaterialRemain,
            ImageView ivHomeSealImage, ImageView ivHomeUnconnectedConnect, ImageView ivHomeUnconnectedNetwork,
            ImageView ivHomeUnconnectedShortcut, ImageView ivHomeUserImage, ImageView ivLock,
            ConstraintLayout layoutHomeAuthorizeInfo, ConstraintLayout layoutHomeBatteryInfo,
            ConstraintLayout layoutHomeMaterialRemain, TextView tvHomeAuthorizeInfo, TextView tvHomeBattery,
            TextView tvHomeMaterialRemain, TextView tvHomeSealName, TextView tvHomeUnconnectedConnected,
            TextView tvHomeUnconnectedInfo, TextView tvHomeUserName) {
        // Each assignment copies one argument to the field of the same name, with no null check.
        this.rootView = rootView;
        this.bgHomeAffix = bgHomeAffix;
        this.bgHomeAuthorize = bgHomeAuthorize;
        this.bgHomeCheck = bgHomeCheck;
        this.bgHomeQuery = bgHomeQuery;
        this.btnHomeAffix = btnHomeAffix;
        this.btnHomeAuthorize = btnHomeAuthorize;
        this.btnHomeCheck = btnHomeCheck;
        this.btnHomeQuery = btnHomeQuery;
        this.guidelineh1 = guidelineh1;
        this.guidelineh2 = guidelineh2;
        this.guidelineh3 = guidelineh3;
        this.guidelineh4 = guidelineh4;
        this.guidelinev1 = guidelinev1;
        this.guidelinev2 = guidelinev2;
        this.homeContraintTop = homeContraintTop;
        this.ibHelpAffix = ibHelpAffix;
        this.ibHelpAuthorize = ibHelpAuthorize;
        this.ibHelpCheck = ibHelpCheck;
        this.ibHelpQuery = ibHelpQuery;
        this.ibHomeUserType = ibHomeUserType;
        this.ivHomeAuthorizeInfo = ivHomeAuthorizeInfo;
        this.ivHomeBattery = ivHomeBattery;
        this.ivHomeMaterialRemain = ivHomeMaterialRemain;
        this.ivHomeSealImage = ivHomeSealImage;
        this.ivHomeUnconnectedConnect = ivHomeUnconnectedConnect;
        this.ivHomeUnconnectedNetwork = ivHomeUnconnectedNetwork;
        this.ivHomeUnconnectedShortcut = ivHomeUnconnectedShortcut;
        this.ivHomeUserImage = ivHomeUserImage;
        this.ivLock = ivLock;
        this.layoutHomeAuthorizeInfo = layoutHomeAuthorizeInfo;
        this.layoutHomeBatteryInfo = layoutHomeBatteryInfo;
        this.layoutHomeMaterialRemain = layoutHomeMaterialRemain;
        this.tvHomeAuthorizeInfo = tvHomeAuthorizeInfo;
        this.tvHomeBattery = tvHomeBattery;
        this.tvHomeMaterialRemain = tvHomeMaterialRemain;
        this.tvHomeSealName = tvHomeSealName;
        this.tvHomeUnconnectedConnected = tvHomeUnconnectedConnected;
        this.tvHomeUnconnectedInfo = tvHomeUnconnectedInfo;
        this.tvHomeUserName = tvHomeUserName;
    }

    /**
     * Returned as View, not as ConstraintLayout, the declared type of rootView.
     */
    public View getRoot() {
        return rootView;
    }
}
