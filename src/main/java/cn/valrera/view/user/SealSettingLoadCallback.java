/*
 * When the response's result code is 1, parses its data as JSON into a SealSetting and stores it
 * in the owning loader's fragment seal data, replacing any earlier setting.
 */
package cn.valrera.view.user;

import cn.valrera.model.basic.SealSetting;
import cn.valrera.proxy.base.RestResult;
import seal.JsonUtils;
import net.RequestObserver;

public class SealSettingLoadCallback extends RequestObserver<RestResult> {

    public final HomeFragment.SealSettingLoader owner;

    public SealSettingLoadCallback(HomeFragment.SealSettingLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(RestResult data) {
        // Any other result code leaves the stored setting as it was, and no failure handler is
        // overridden here.
        if (data.getResultCode() == 1) {
            //用户印章设置
            String resultData = data.getData();
            SealSetting sealSetting = (SealSetting) JsonUtils.fromJson(resultData,
                    SealSetting.class);
            this.owner.homeFragment.sealData.sealSetting = sealSetting;
        }
    }

}
