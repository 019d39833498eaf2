/*
 * Holds the views of the stamp record detail screen under short field names. The caller finds each
 * view and passes them all to the constructor, which keeps a subset of them and renames them on
 * the way.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.ActionBarBinding;

/** Views of fragment_affix_detail_1 (the stamp record detail). */
public final class FragmentAffixDetailBinding {
    public final ConstraintLayout root;
    public final ActionBarBinding actionbar;
    public final ImageView ivSealImage;
    public final TextView tvAffixUser;
    public final TextView tvAffixTime;
    public final TextView tvOwnerUser;
    public final ImageButton btnAuthorize;
    public final TextView tvAffixResult;
    public final TextView tvAddress;
    public final ImageButton btnExit;
    public final Button btnPrePhoto;
    public final Button btnAfterPhoto;
    public final LinearLayout llVideo;
    public final Button btnVideo;
    public final TextView tvResolve;

    /**
     * Parameters carry the layout's view names and only some are stored. Several are renamed, for
     * example ivCheckEndComplete1 becomes ivSealImage and tvCheckCompleteAuthorize becomes
     * tvOwnerUser, so a change of layout IDs means changing this mapping, not the field names.
     */
    public FragmentAffixDetailBinding(ConstraintLayout root, ActionBarBinding actionbar,
            ImageView bgAffixDetailPrephoto, ImageView bgCheckComplete3, ImageView bgCheckComplete4,
            ImageView bgCheckComplete5, ImageView bgCheckFail1, ImageView bgCheckFail2,
            ImageButton btnCheckCompleteAuthorize, Button btnVideo, ImageView constraintCheckFailUp,
            Button ibAffixDetailAfterphoto, Button ibAffixDetailPrephoto, ImageView ivCheckEndComplete1,
            ImageButton ivCheckSuccessExit, LinearLayout llVideo, TextView tvAffixAffixResult,
            TextView tvAffixUser, TextView tvCheckCompleteAddress, TextView tvCheckCompleteAffix,
            TextView tvCheckCompleteAuthorize, TextView tvCheckCompleteCheck, TextView tvResovle,
            TextView tvRisk) {
        this.root = root;
        this.actionbar = actionbar;
        this.ivSealImage = ivCheckEndComplete1;
        this.tvAffixUser = tvAffixUser;
        this.tvAffixTime = tvCheckCompleteAffix;
        this.tvOwnerUser = tvCheckCompleteAuthorize;
        this.btnAuthorize = btnCheckCompleteAuthorize;
        this.tvAffixResult = tvAffixAffixResult;
        this.tvAddress = tvCheckCompleteAddress;
        this.btnExit = ivCheckSuccessExit;
        // The photo buttons come in the opposite order to the fields: ibAffixDetailAfterphoto is
        // the earlier parameter but lands in btnAfterPhoto, so a positional caller has to follow
        // the parameter order.
        this.btnPrePhoto = ibAffixDetailPrephoto;
        this.btnAfterPhoto = ibAffixDetailAfterphoto;
        this.llVideo = llVideo;
        this.btnVideo = btnVideo;
        this.tvResolve = tvResovle;
    }
}
