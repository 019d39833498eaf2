package templates;

import java.util.ArrayList;
import java.util.List;

import app.rx.functions.Function;
import cn.valrera.model.user.UserInfo;
import cn.valrera.proxy.base.RestResult;
import seal.JsonUtils;
import seal.StringUtils;

/**
 * Zipper of the user look-ups (userinfo/userid/{id} results, in request order) into the mobile
 * numbers an SMS template goes to; a failed look-up or a user without a mobile adds none.
 */
public class SmsTemplateSource implements Function<Object[], List<String>> {

    public static final SmsTemplateSource INSTANCE = new SmsTemplateSource();

    @Override
    public List<String> apply(Object[] results) {
        List<String> mobiles = new ArrayList<>();
        for (Object o : results) {
            RestResult result = (RestResult) o;
            if (result == null || result.getResultCode() != 1) {
                continue;
            }
            UserInfo user = JsonUtils.fromJson(result.getData(), UserInfo.class);
            if (user != null && !StringUtils.isEmpty(user.getUserMobile())) {
                mobiles.add(user.getUserMobile());
            }
        }
        return mobiles;
    }
}
