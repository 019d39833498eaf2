/*
 * Answers the app's REST calls from the in-memory tables of BackendStore, which it reads and
 * changes in place. The constructor first fills the derived fields of the seeded affix,
 * authorization and check rows, and it must fill the affixes before the checks, because each check
 * copies fields such as affixCode from its affix. call() tests the method and path against each
 * route in turn and returns the first route's answer, or null when none matches. The view helpers
 * return deep copies with derived fields added, so the stored rows stay unchanged; every answer
 * carries its data as JSON text.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static stubs.backend.BackendStore.merge;
import static stubs.backend.BackendStore.now;
import static stubs.backend.BackendStore.num;
import static stubs.backend.BackendStore.parse;
import static stubs.backend.BackendStore.str;

/**
 * Stand-in for the backend's REST services (app.api.SealService, SmsService, AuthService and
 * api.SysApi.listAppeals): each path the app calls, answered in the RestResult shape
 * (resultCode 1 = success, resultMessage, data = JSON text of the model classes, timestamp) by
 * real work over BackendStore. The caller is the user of the request's "token" header (from
 * auth-srv/auth/login), else the user who logged in last.
 */
final class BackendApi {
    private static final String OWNER = "主人", MANAGER = "管理者", USER = "用户", AUTHORIZED = "已授权";
    private static final int QUERY_PAGE = 10;

    private final BackendStore s;
    private final String base;
    private final Random random = new Random();

    BackendApi(BackendStore store, String baseUrl) {
        s = store;
        base = baseUrl;
        // the seed holds ids only; names and codes are filled as on insert
        for (JsonObject a : s.table("affixes")) {
            fillAffix(a, seal(str(a, "sealId")), user(str(a, "affixUserId")));
            a.addProperty("opTime", str(a, "affixTime"));
            a.addProperty("affixCode", String.format("YY%04d", num(a, "sealAffixId")));
            if (a.has("sealAuthorizeId")) a.addProperty("authorizeUserName", str(user(str(s.find("authorizes", "sealAuthorizeId", str(a, "sealAuthorizeId")), "authorizeUserId")), "userName"));
        }
        for (JsonObject au : s.table("authorizes")) {
            fillAuthorize(au, null);
            au.addProperty("opTime", str(au, "authorizeTime"));
            au.addProperty("authorizeCode", String.format("SQ%04d", num(au, "sealAuthorizeId")));
        }
        for (JsonObject c : s.table("checks")) {
            c.addProperty("sealCode", str(seal(str(c, "sealId")), "sealCode"));
            c.addProperty("checkUserName", str(user(str(c, "checkUserId")), "userName"));
            JsonObject a = s.find("affixes", "sealAffixId", str(c, "sealAffixId"));
            if (a != null) for (String f : new String[]{"affixCode", "affixAddress", "affixTime", "affixUserName", "affixUserId", "sealAuthorizeId"}) if (a.has(f)) c.add(f, a.get(f));
        }
    }

    private JsonObject user(Object id) {
        return s.find("users", "userId", id);
    }

    private JsonObject seal(Object id) {
        return s.find("seals", "sealId", id);
    }

    /** Answers one REST request; null when no such path. */
    JsonObject call(BackendServer.Req r) {
        Long caller = r.token == null || r.token.isEmpty() ? null : s.tokens.get(r.token);
        boolean login = r.is("POST", "auth-srv/auth/login") || r.is("POST", "userinfo/loginretuser/usercode");
        // the system config is open to all (the app reads it before logging in), whatever token comes with it
        boolean open = login || r.is("GET", "sys/sysconfig");
        if (r.token != null && !r.token.isEmpty() && caller == null && !open) return res(-200, "登录已失效,请重新登录", null);
        if (caller == null) caller = s.lastLogin;

        // --- users ---
        if (login) {
            JsonObject u = s.find("users", "userCode", r.p(r.seg[0].equals("auth-srv") ? "username" : "userCode"));
            if (u == null) u = s.find("users", "userMobile", r.p(r.seg[0].equals("auth-srv") ? "username" : "userCode"));
            String password = r.p(r.seg[0].equals("auth-srv") ? "password" : "userPassword");
            if (u == null || !Objects.equals(str(u, "userPassword"), password)) return fail("用户名或密码错误");
            if ("注销".equals(str(u, "userState"))) return fail("该用户已注销");
            s.lastLogin = num(u, "userId");
            u.addProperty("lastLoginTime", now());
            if (r.seg[0].equals("userinfo")) return ok("登录成功", userView(u, true));
            String token = UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, s.lastLogin);
            JsonObject o = res(1, "登录成功", token);
            o.addProperty("timestamp", System.currentTimeMillis() + 2 * 3600 * 1000L);
            return o;
        }
        if (r.is("GET", "userinfo/userid/*")) {
            JsonObject u = user(r.arg(0));
            return u == null ? fail("用户不存在") : ok(userView(u, true));
        }
        if (r.is("GET", "userinfo/usermobile/*")) {
            JsonObject u = s.find("users", "userMobile", r.args.get(0));
            return u == null ? fail("该手机号未注册") : ok(userView(u, false));
        }
        if (r.is("GET", "userinfo/findByNameOrMobile/*")) {
            String w = r.args.get(0);
            JsonArray a = new JsonArray();
            for (JsonObject u : s.table("users"))
                if (!w.isEmpty() && (contains(u, "userName", w) || contains(u, "userMobile", w) || w.equals(str(u, "userCode")))) a.add(userView(u, false));
            return ok(a);
        }
        if (r.is("GET", "userinfo/verifyingcode/*")) {
            String mobile = r.args.get(0), code = String.format("%06d", random.nextInt(1000000));
            s.codes.put(mobile, code);
            s.table("sms").add(row("recipient", mobile, "template", "verifyingcode", "template_params", "{\"code\":\"" + code + "\"}", "sendTime", now()));
            return ok("验证码已发送", row("userMobile", mobile, "sendTime", now()));
        }
        if (r.is("POST", "userinfo/register") || r.is("PUT", "userinfo/resetPassword4Forget")) {
            boolean reg = r.method.equals("POST");
            JsonObject body = reg ? r.json() : row("userMobile", r.p("userMobile"), "userPassword", r.p("password"));
            String mobile = str(body, "userMobile");
            JsonObject u = s.find("users", "userMobile", mobile);
            if (mobile == null || !Objects.equals(s.codes.get(mobile), r.p("code"))) return fail("验证码错误");
            if (str(body, "userPassword") == null) return fail("密码不能为空");
            if (reg && (u != null || s.find("users", "userCode", str(body, "userCode")) != null)) return fail("该手机号或账号已注册");
            if (!reg && u == null) return fail("该手机号未注册");
            s.codes.remove(mobile);
            if (!reg) {
                u.addProperty("userPassword", str(body, "userPassword"));
                return ok("密码已重置", null);
            }
            if (str(body, "userCode") == null) body.addProperty("userCode", mobile);
            body.addProperty("userState", "正常");
            body.addProperty("groupId", 2);
            body.addProperty("registerTime", now());
            return ok("注册成功", userView(s.insert("users", "userId", body), false));
        }
        if (r.is("PUT", "userinfo/cancel/*")) {
            JsonObject u = s.find("users", "userCode", r.args.get(0));
            if (u == null) return fail("用户不存在");
            u.addProperty("userState", "注销");
            s.tokens.values().removeIf(id -> id == num(u, "userId"));
            return ok("账号已注销", null);
        }
        if (r.is("PUT", "userinfo") || r.is("PUT", "userinfo/userpassword")) {
            JsonObject body = r.json(), u = user(str(body, "userId"));
            if (u == null) return fail("用户不存在");
            if (r.seg.length == 2) {
                if (str(body, "userPassword") == null) return fail("密码不能为空");
                u.addProperty("userPassword", str(body, "userPassword"));
                return ok("密码修改成功", null);
            }
            if (str(body, "userName") != null && (str(body, "userName").trim().isEmpty() || str(body, "userName").length() > 20)) return fail("姓名须为1到20个字");
            JsonObject card = str(body, "userIdCard") == null ? null : s.find("users", "userIdCard", str(body, "userIdCard"));
            if (card != null && card != u) return fail("该身份证号已被其他用户使用");
            for (String f : new String[]{"userPassword", "userCode", "userMobile", "userState", "userId"}) body.remove(f);
            for (String f : new String[]{"Seals", "Terminals"}) for (String p : new String[]{"user", "owned", "manage", "authorized"}) body.remove(p + f);
            merge(u, body);
            return ok("修改成功", userView(u, false));
        }
        if (r.is("PUT", "userinfo/resetMobile")) {
            JsonObject u = user(caller);
            String mobile = r.p("userMobileNew");
            if (u == null) return res(-200, "请先登录", null);
            if (mobile == null || !Objects.equals(s.codes.get(mobile), r.p("code"))) return fail("验证码错误");
            JsonObject other = s.find("users", "userMobile", mobile);
            if (other != null && other != u) return fail("该手机号已被使用");
            s.codes.remove(mobile);
            u.addProperty("userMobile", mobile);
            return ok("手机号修改成功", userView(u, false));
        }

        // --- seals, terminals, settings ---
        if (r.is("GET", "sealinfo/related/*")) {
            JsonArray a = new JsonArray();
            for (JsonObject seal : s.table("seals")) if (priv(seal, r.arg(0)) != null) a.add(sealView(seal, r.arg(0)));
            return ok(a);
        }
        if (r.is("GET", "sealinfo/small/sealid/*")) {
            JsonObject seal = seal(r.arg(0));
            return seal == null ? fail("印章不存在") : ok(sealView(seal, caller));
        }
        if (r.is("GET", "sealinfo/sealname/*")) {
            JsonArray a = new JsonArray();
            for (JsonObject seal : s.table("seals")) if (contains(seal, "sealName", r.args.get(0))) a.add(sealView(seal, caller));
            return ok(a);
        }
        if (r.is("PUT", "sealinfo/updatemanageuserid") || r.is("POST", "sealinfo/cancelmanageuserid/sealid/*")) {
            JsonObject body = r.args.isEmpty() ? r.json() : row("sealId", r.arg(0));
            JsonObject seal = seal(str(body, "sealId"));
            if (seal == null) return fail("印章不存在");
            if (caller != null && caller != num(seal, "sealOwnerUserId")) return fail("只有印章主人可以设置管理人");
            if (r.args.isEmpty()) {
                if (user(str(body, "manageUserId")) == null) return fail("用户不存在");
                seal.addProperty("manageUserId", num(body, "manageUserId"));
            } else {
                seal.remove("manageUserId");
            }
            return ok(r.args.isEmpty() ? "设置管理人成功" : "已取消管理人", sealView(seal, caller));
        }
        if (r.is("GET", "terminalinfo/terminalcode/*")) {
            JsonObject t = s.find("terminals", "terminalCode", r.args.get(0));
            return t == null ? fail("终端不存在") : ok(terminalView(t, caller));
        }
        if (r.is("GET", "terminalmaterial/materialcode/*")) {
            JsonObject m = s.find("materials", "materialCode", r.args.get(0));
            return m == null ? fail("耗材不存在") : ok(m);
        }
        if (r.is("GET", "sealSetting/query")) {
            JsonObject st = s.find("sealSettings", "sealId", r.l("sealId"));
            return st == null ? fail("印章没有设置") : ok(st);
        }
        if (r.is("POST", "terminalrun")) {
            JsonObject run = r.json();
            JsonObject t = str(run, "terminalId") != null ? s.find("terminals", "terminalId", str(run, "terminalId")) : s.find("terminals", "terminalCode", str(run, "terminalCode"));
            if (t == null) return fail("终端不存在");
            run.addProperty("terminalId", num(t, "terminalId"));
            run.addProperty("terminalCode", str(t, "terminalCode"));
            run.addProperty("opTime", now());
            if (str(run, "collectTime") == null) run.addProperty("collectTime", now());
            return ok(s.insert("runs", "terminalRunId", run));
        }
        if (r.is("GET", "sys/sysconfig")) return ok(s.sysConfig);
        if (r.is("GET", "findinfo/findinfos")) return ok(BackendStore.array(s.table("findInfos")));
        if (r.is("GET", "helpinfo/helpinfos")) return ok(BackendStore.array(s.table("helpInfos")));
        if (r.is("GET", "api/qixinbao/getEnterpriseCountInfo/*")) {
            String name = r.args.get(0);
            JsonObject named = s.find("seals", "sealName", name);
            if (named != null) name = str(named, "enterpriseName");
            if (!s.credit.has(name) && s.find("seals", "enterpriseName", name) == null) return fail("未查询到该企业信息");
            JsonObject o = new JsonObject();
            int total = 0;
            if (s.credit.has(name)) for (JsonElement e : s.credit.getAsJsonArray(name)) {
                String f = e.getAsString() + "_count";
                o.addProperty(f, (o.has(f) ? o.get(f).getAsInt() : 0) + 1);
                total++;
            }
            o.addProperty("total_count", total);
            return ok(o);
        }

        // --- seal users ---
        if (r.is("GET", "sealuser/sealid/*")) {
            JsonArray a = new JsonArray();
            for (JsonObject su : s.all("sealUsers", "sealId", r.arg(0))) a.add(sealUserView(su));
            return ok(a);
        }
        if (r.is("POST", "sealuser") || r.is("POST", "sealuser/findorinsert")) {
            JsonObject body = r.json(), old = sealUser(num(body, "sealId"), num(body, "userId"));
            if (seal(str(body, "sealId")) == null || user(str(body, "userId")) == null) return fail("印章或用户不存在");
            if (old != null) return r.seg.length == 1 ? fail("该用户已是印章用户") : ok(sealUserView(old));
            JsonObject su = row("sealId", num(body, "sealId"), "userId", num(body, "userId"), "opUserId", caller, "opTime", now());
            s.table("sealUsers").add(su);
            return ok("添加成功", sealUserView(su));
        }
        if (r.is("DELETE", "sealuser")) {
            JsonObject body = r.json(), su = sealUser(num(body, "sealId"), num(body, "userId"));
            if (su == null) return fail("印章用户不存在");
            s.table("sealUsers").remove(su);
            return ok("删除成功", null);
        }

        // --- authorizations ---
        if (r.is("GET", "sealauthorize/sealid/*/userid/*")) {
            JsonObject seal = seal(r.arg(0));
            if (seal == null) return fail("印章不存在");
            boolean all = isOwnerOrManager(seal, r.arg(1));
            JsonArray a = new JsonArray();
            for (JsonObject au : s.all("authorizes", "sealId", r.arg(0))) if (all || num(au, "authorizeUserId") == r.arg(1)) a.add(au);
            return ok(a);
        }
        if (r.is("GET", "sealauthorize/sealauthorizeid/*")) {
            JsonObject au = s.find("authorizes", "sealAuthorizeId", r.arg(0));
            return au == null ? fail("授权不存在") : ok(au);
        }
        if (r.is("GET", "sealauthorize/forsealaffix/*/*")) return ok(validAuthorize(r.arg(0), r.arg(1), null));
        if (r.is("POST", "sealauthorize")) {
            JsonObject au = r.json();
            au.remove("sealAuthorizeId");
            if (seal(str(au, "sealId")) == null || user(str(au, "authorizeUserId")) == null) return fail("印章或被授权人不存在");
            if (!mayDecide(str(au, "authorizeState"), str(au, "sealId"), caller)) return fail("只有印章主人或管理人可以审核授权");
            au.addProperty("authorizeTime", now());
            au.addProperty("useTimes", 0);
            if (au.has("authorizeCount")) au.addProperty("remainTimes", num(au, "authorizeCount"));
            fillAuthorize(au, caller);
            s.insert("authorizes", "sealAuthorizeId", au);
            au.addProperty("authorizeCode", "SQ" + str(au, "authorizeTime").replaceAll("\\D", "") + str(au, "sealAuthorizeId"));
            notifyAuthorize(au);
            return ok("保存成功", au);
        }
        if (r.is("PUT", "sealauthorize")) {
            JsonObject body = r.json(), au = s.find("authorizes", "sealAuthorizeId", str(body, "sealAuthorizeId"));
            if (au == null) return fail("授权不存在");
            String state = str(au, "authorizeState");
            if (!Objects.equals(state, str(body, "authorizeState")) && !mayDecide(str(body, "authorizeState"), str(au, "sealId"), caller)) return fail("只有印章主人或管理人可以审核授权");
            merge(au, body);
            if (au.has("authorizeCount")) au.addProperty("remainTimes", Math.max(0, num(au, "authorizeCount") - num(au, "useTimes")));
            fillAuthorize(au, caller);
            if (!Objects.equals(state, str(au, "authorizeState"))) notifyAuthorize(au);
            return ok("保存成功", au);
        }
        if (r.is("DELETE", "sealauthorize/*")) {
            JsonObject au = s.find("authorizes", "sealAuthorizeId", r.arg(0));
            if (au == null) return fail("授权不存在");
            s.table("authorizes").remove(au);
            return ok("删除成功", null);
        }
        if (r.is("POST", "sealauthorize/stop/*/*")) {
            JsonObject au = s.find("authorizes", "sealAuthorizeId", r.arg(0));
            if (au == null) return fail("授权不存在");
            au.addProperty("authorizeState", "失效");
            fillAuthorize(au, r.arg(1));
            return ok("授权已停止", au);
        }

        // --- affix records, checks, query ---
        if (r.is("POST", "sealaffix/authorize")) return authorizeAffix(r.json());
        if (r.is("POST", "sealaffix/affix") || r.is("POST", "sealaffix/affixImgAfter")) return saveAffix(r.json());
        if (r.is("GET", "sealaffix/affixid/*")) {
            JsonObject a = s.find("affixes", "sealAffixId", r.arg(0));
            return a == null ? fail("用印记录不存在") : ok(a);
        }
        if (r.is("DELETE", "sealaffix/*")) return s.table("affixes").remove(s.find("affixes", "sealAffixId", r.arg(0))) ? ok("删除成功", null) : fail("用印记录不存在");
        if (r.is("POST", "feedback/save")) {
            if (r.p("content") == null) return fail("反馈内容不能为空");
            s.table("feedbacks").add(row("content", r.p("content"), "mobile", r.p("mobile"), "userId", r.l("userId"), "time", now()));
            return ok("感谢您的反馈", null);
        }
        if (r.is("POST", "sealaffix/handle")) {
            JsonObject a = s.find("affixes", "sealAffixId", r.l("sealAffixid"));
            if (a == null) return fail("用印记录不存在");
            a.addProperty("moveState", r.l("moveState"));
            a.addProperty("handler", r.l("handler"));
            a.addProperty("handleRemark", r.p("handleRemark"));
            a.addProperty("handleTime", now());
            return ok("处理成功", a);
        }
        if (r.is("POST", "sealcheck/insert2")) return check(r.json());
        if (r.is("GET", "sealcheck/sealcheckid/*")) {
            JsonObject c = s.find("checks", "sealCheckId", r.arg(0));
            return c == null ? fail("核验记录不存在") : ok(c);
        }
        if (r.is("POST", "sealcheck/ocr/similarseals")) {
            JsonArray a = new JsonArray();
            for (JsonObject t : s.table("terminals")) {
                boolean mine = false;
                for (JsonElement id : t.getAsJsonArray("sealIds")) mine |= caller != null && priv(seal(id.getAsLong()), caller) != null;
                if (mine) for (JsonElement id : t.getAsJsonArray("sealIds")) a.add(sealView(seal(id.getAsLong()), caller));
            }
            return a.size() == 0 ? ok("未找到相似印章", null) : ok(a);
        }
        if (r.is("POST", "sealquery/ver2")) return query(r);
        if (r.is("GET", "appeal/list")) {
            List<JsonObject> l = new ArrayList<>(s.all("appeals", "userId", r.l("userId")));
            l.sort((x, y) -> String.valueOf(str(y, "createTime")).compareTo(String.valueOf(str(x, "createTime"))));
            return ok(page(l, r.i("pageNum", 1), r.i("pageSize", 10)));
        }

        // --- OSS bookkeeping ---
        if (r.is("GET", "oss/getOssUrl")) {
            JsonObject up = null;
            for (JsonObject u : s.all("uploads", "sealAffixId", r.l("sealAffixId"))) up = u;
            if (up == null) return fail("该记录没有视频");
            return ok(row("bucketName", str(up, "bucketName"), "objectName", str(up, "objectName"), "size", num(up, "size"),
                    "url", base + str(up, "bucketName") + "/" + str(up, "objectName")));
        }
        if (r.is("GET", "oss/getOssUrlByObjectNames")) {
            StringBuilder sb = new StringBuilder();
            for (String name : String.valueOf(r.p("objectNames")).split(",")) {
                if (!s.objects.containsKey(r.p("bucketName") + "/" + name)) return fail("文件不存在:" + name);
                sb.append(sb.length() == 0 ? "" : ",").append(base).append(r.p("bucketName")).append('/').append(name);
            }
            return ok(sb.toString());
        }
        if (r.is("PUT", "oss/updateCallBack")) {
            JsonObject a = s.find("affixes", "sealAffixId", r.l("sealAffixId"));
            if (a == null) return fail("用印记录不存在");
            if (!s.objects.containsKey(r.p("bucketName") + "/" + r.p("objectName"))) return fail("文件不存在:" + r.p("objectName"));
            s.table("uploads").add(row("userCode", r.p("userCode"), "sealAffixId", r.l("sealAffixId"), "bucketName", r.p("bucketName"),
                    "objectName", r.p("objectName"), "size", r.l("size"), "uploadTime", now()));
            a.addProperty("videoState", 2);
            a.addProperty("moveVideo", r.p("objectName"));
            a.addProperty("uploaded", true);
            return ok("上传成功", null);
        }

        // --- messages (SmsService) ---
        if (r.is("POST", "sms/sendSms")) {
            if (r.p("recipient") == null) return fail("接收人不能为空");
            s.table("sms").add(row("template", r.p("template"), "template_params", r.p("template_params"), "recipient", r.p("recipient"), "sendTime", now()));
            return ok("发送成功", null);
        }
        if (r.is("POST", "sms/sendAppMsg")) {
            if (r.p("recipient") == null) return fail("接收人不能为空");
            JsonObject params = r.p("template_params") == null ? new JsonObject() : JsonParser.parseString(r.p("template_params")).getAsJsonObject();
            StringBuilder text = new StringBuilder();
            for (String k : params.keySet()) if (!params.get(k).isJsonNull()) text.append(text.length() == 0 ? "" : "，").append(params.get(k).getAsString());
            JsonObject custom = r.p("custom_content") == null ? new JsonObject() : JsonParser.parseString(r.p("custom_content")).getAsJsonObject();
            for (String to : r.p("recipient").split(","))
                if (to.trim().matches("\\d+")) message(Long.parseLong(to.trim()), r.l("content_type") == null ? 2 : r.l("content_type").intValue(), r.p("template"), text.toString(),
                        str(custom, "trace_type") == null ? 0 : (int) num(custom, "trace_type"), str(custom, "trace_id"), r.p("sender"));
            return ok("发送成功", null);
        }
        if (r.is("GET", "sms/countAppMsgUnRead")) {
            int n = 0;
            for (JsonObject m : messages(r.l("userId"), r.l("content_type"))) if (num(m, "status") == 0) n++;
            return ok(row("count", n));
        }
        if (r.is("GET", "sms/queryAppMsg")) return ok(page(messages(r.l("userId"), r.l("content_type")), r.i("pageNum", 1), r.i("pageSize", 10)));
        if (r.is("POST", "sms/readAppMsg")) {
            int n = 0;
            for (JsonObject m : messages(r.l("userId"), r.l("content_type")))
                if (num(m, "status") == 0 && (r.p("code") == null || r.p("code").equals(str(m, "id")))) {
                    m.addProperty("status", 1);
                    m.addProperty("receive_time", now());
                    n++;
                }
            return ok("已读" + n + "条", row("count", n));
        }
        if (r.is("POST", "sms/bindRegId")) {
            JsonObject u = user(r.l("userId"));
            if (u == null) return fail("用户不存在");
            u.addProperty("regId", r.p("regId"));
            return ok(null);
        }
        return null;
    }

    // ---------------------------------------------------------------- affix work

    /** Grants one use of the seal: owner and manager always, others through a valid authorization (one use taken). */
    private JsonObject authorizeAffix(JsonObject affix) {
        JsonObject seal = seal(str(affix, "sealId"));
        JsonObject user = user(str(affix, "affixUserId"));
        if (seal == null || user == null) return fail("印章或用户不存在");
        if (!"正常".equals(str(seal, "sealState"))) return fail("印章已注销");
        long userId = num(user, "userId");
        if (!isOwnerOrManager(seal, userId)) {
            JsonObject au = validAuthorize(num(seal, "sealId"), userId, str(affix, "sealAuthorizeId"));
            if (au == null) return fail("没有有效的用印授权");
            au.addProperty("useTimes", num(au, "useTimes") + 1);
            if (au.has("authorizeCount")) {
                au.addProperty("remainTimes", Math.max(0, num(au, "authorizeCount") - num(au, "useTimes")));
                if (String.valueOf(str(au, "authorizeType")).contains("次数") && num(au, "remainTimes") <= 0) au.addProperty("authorizeState", "失效");
            }
            affix.addProperty("sealAuthorizeId", num(au, "sealAuthorizeId"));
            affix.addProperty("authorizeUserName", str(au, "authorizeUserName"));
        }
        affix.remove("sealAffixId");
        affix.addProperty("affixTime", now());
        affix.addProperty("affixState", "已授权");
        affix.addProperty("moveState", 0);
        fillAffix(affix, seal, user);
        s.insert("affixes", "sealAffixId", affix);
        affix.addProperty("affixCode", "YY" + str(affix, "affixTime").replaceAll("\\D", "") + str(affix, "sealAffixId"));
        return ok("授权用印成功", affix);
    }

    /** Stores the affix record (new, or an update of the granted one); answers the seal with its material count. */
    private JsonObject saveAffix(JsonObject body) {
        JsonObject a = str(body, "sealAffixId") == null ? null : s.find("affixes", "sealAffixId", str(body, "sealAffixId"));
        JsonObject seal = seal(str(a != null ? a : body, "sealId"));
        JsonObject user = user(str(a != null ? a : body, "affixUserId"));
        if (seal == null || user == null) return fail("印章或用户不存在");
        boolean first = a == null || "已授权".equals(str(a, "affixState"));
        if ("已授权".equals(str(body, "affixState"))) body.remove("affixState"); // the grant's state the app posts back: filing sets the state
        if (a == null) {
            a = body;
            a.remove("sealAffixId");
            if (str(a, "affixTime") == null) a.addProperty("affixTime", now());
            s.insert("affixes", "sealAffixId", a);
            a.addProperty("affixCode", "YY" + str(a, "affixTime").replaceAll("\\D", "") + str(a, "sealAffixId"));
        } else {
            body.remove("sealAffixId");
            merge(a, body);
        }
        if (first && str(body, "affixState") == null) a.addProperty("affixState", "备案成功");
        if ("true".equals(str(a, "moved")) && num(a, "moveState") == 0) a.addProperty("moveState", 1);
        fillAffix(a, seal, user);
        images(a, "affix-" + str(a, "sealAffixId"));
        if (first && "备案成功".equals(str(a, "affixState"))) {
            JsonObject m = material(seal);
            if (m != null) m.addProperty("materialCount", Math.max(0, num(m, "materialCount") - 1));
        }
        return ok("用印备案成功", sealView(seal, num(user, "userId")));
    }

    /** Posted Base64 images become stored objects; the record keeps their URLs. */
    private void images(JsonObject o, String name) {
        for (String k : new String[]{"White", "Uv", "Before", "After"}) {
            String b64 = str(o, "image" + k + "Base64"), key = "seal-img/" + name + "-" + k.toLowerCase() + ".jpg";
            if (b64 == null) continue;
            s.objects.put(key, Base64.getMimeDecoder().decode(b64));
            o.remove("image" + k + "Base64");
            if (!k.equals("Uv")) o.addProperty("image" + k + "Url", base + key);
        }
        o.remove("terminalShadeBase64");
    }

    private void fillAffix(JsonObject a, JsonObject seal, JsonObject user) {
        JsonObject owner = user(str(seal, "sealOwnerUserId"));
        a.addProperty("sealCode", str(seal, "sealCode"));
        a.addProperty("affixUserName", str(user, "userName"));
        a.addProperty("ownerUserName", str(owner, "userName"));
        a.addProperty("opUserId", num(user, "userId"));
        a.addProperty("opUserName", str(user, "userName"));
        a.addProperty("opTime", now());
    }

    /** A check passes when the seal is in use and has a recorded affix; it links the latest one. */
    private JsonObject check(JsonObject c) {
        JsonObject seal = seal(str(c, "sealId"));
        if (seal == null) return fail("印章不存在");
        JsonObject user = user(str(c, "checkUserId"));
        JsonObject latest = null;
        String now = now();
        for (JsonObject a : s.all("affixes", "sealId", str(seal, "sealId"))) {
            String t = String.valueOf(str(a, "affixTime"));
            if (!"备案失败".equals(str(a, "affixState")) && t.compareTo(now) <= 0 && (latest == null || t.compareTo(str(latest, "affixTime")) > 0)) latest = a;
        }
        c.remove("sealCheckId");
        c.addProperty("checkTime", now());
        c.addProperty("opTime", now());
        c.addProperty("checkUserName", str(user, "userName"));
        c.addProperty("opUserName", str(user, "userName"));
        c.addProperty("sealCode", str(seal, "sealCode"));
        JsonObject t = terminalOf(num(seal, "sealId"));
        if (t != null) c.addProperty("terminalShadeUrl", str(t, "terminalShadeUrl"));
        boolean ok = latest != null && "正常".equals(str(seal, "sealState"));
        c.addProperty("checkResult", ok ? "正确" : "错误");
        if (ok) for (String f : new String[]{"sealAffixId", "affixCode", "affixAddress", "affixTime", "affixUserName", "affixUserId", "sealAuthorizeId"})
            if (latest.has(f)) c.add(f, latest.get(f));
        images(s.insert("checks", "sealCheckId", c), "check-" + str(c, "sealCheckId"));
        return ok("核验完成", c);
    }

    /** Records of one seal (盖章/授权/核验/运行) the user may see, filtered and newest first, 10 a page. */
    private JsonObject query(BackendServer.Req r) {
        JsonObject seal = seal(r.l("sealId"));
        if (seal == null) return fail("印章不存在");
        long userId = r.l("userId") == null ? -1 : r.l("userId");
        boolean all = isOwnerOrManager(seal, userId);
        String types = r.p("queryTypes") == null ? "运行_授权_盖章_核验" : r.p("queryTypes");
        List<JsonObject> items = new ArrayList<>();
        long sealId = num(seal, "sealId");
        if (types.contains("盖章")) for (JsonObject a : s.all("affixes", "sealId", sealId))
            if (all || num(a, "affixUserId") == userId) items.add(item(1, a, "sealAffixId", "盖章", "affixTime", str(a, "affixState"), str(a, "affixUserName"), (int) num(a, "moveState")));
        if (types.contains("授权")) for (JsonObject a : s.all("authorizes", "sealId", sealId))
            if (all || num(a, "authorizeUserId") == userId) items.add(item(2, a, "sealAuthorizeId", "授权", "authorizeTime", str(a, "authorizeType") + " " + str(a, "authorizeState"), str(a, "authorizeUserName"), 0));
        if (types.contains("核验")) for (JsonObject a : s.all("checks", "sealId", sealId))
            if (all || num(a, "checkUserId") == userId) items.add(item(3, a, "sealCheckId", "核验", "checkTime", str(a, "checkResult"), str(a, "checkUserName"), 0));
        JsonObject t = terminalOf(sealId);
        if (types.contains("运行") && all && t != null) for (JsonObject a : s.all("runs", "terminalId", num(t, "terminalId")))
            items.add(item(4, a, "terminalRunId", "运行", "collectTime", str(a, "runState"), str(a, "opUserName"), 0));
        Date begin = parse(r.p("timeBegin")), end = parse(r.p("timeEnd"));
        String word = r.p("queryWord");
        items.removeIf(i -> {
            Date d = parse(str(i, "itemTime"));
            return d == null || begin != null && d.before(begin) || end != null && d.after(end)
                    || word != null && !contains(i, "itemTitle", word) && !contains(i, "itemUserName", word);
        });
        items.sort((x, y) -> str(y, "itemTime").compareTo(str(x, "itemTime")));
        int from = (r.l("pageIndex") == null ? 0 : r.l("pageIndex").intValue()) * QUERY_PAGE;
        return ok(BackendStore.array(items.subList(Math.min(from, items.size()), Math.min(from + QUERY_PAGE, items.size()))));
    }

    private static JsonObject item(int kind, JsonObject src, String idField, String type, String timeField, String title, String user, int moveState) {
        return row("itemId", kind * 1000000L + num(src, idField), "originalId", num(src, idField), "itemType", type,
                "itemTime", str(src, timeField), "itemTitle", title, "itemUserName", user, "moveState", moveState);
    }

    // ---------------------------------------------------------------- authorizations

    /** The user's authorization of the seal usable now (the given one if named), else null. */
    private JsonObject validAuthorize(long sealId, long userId, String id) {
        Date now = new Date();
        for (JsonObject au : s.all("authorizes", "sealId", sealId)) {
            if (num(au, "authorizeUserId") != userId || id != null && !id.equals(str(au, "sealAuthorizeId")) || !"有效".equals(str(au, "authorizeState"))) continue;
            String type = String.valueOf(str(au, "authorizeType"));
            if (type.contains("次数") && num(au, "remainTimes") <= 0) continue;
            if (type.contains("时间")) {
                Date b = parse(str(au, "beginDate")), e = parse(str(au, "endDate"));
                if (b != null && now.before(dayStart(b, 0)) || e != null && !now.before(dayStart(e, 1))) continue;
                if (!inTimeOfDay(now, parse(str(au, "beginTime")), parse(str(au, "endTime")))) continue;
            }
            return au;
        }
        return null;
    }

    private static Date dayStart(Date d, int addDays) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return c.getTime();
    }

    private static boolean inTimeOfDay(Date now, Date begin, Date end) {
        if (begin == null || end == null) return true;
        long n = now.getTime() - dayStart(now, 0).getTime(), b = begin.getTime() - dayStart(begin, 0).getTime(), e = end.getTime() - dayStart(end, 0).getTime();
        return n >= b && n <= e;
    }

    /** Setting an authorization 有效 or 驳回 is for the seal's owner or manager. */
    private boolean mayDecide(String state, String sealId, Long caller) {
        return caller == null || !"有效".equals(state) && !"驳回".equals(state) || isOwnerOrManager(seal(sealId), caller);
    }

    private void fillAuthorize(JsonObject au, Long opUserId) {
        JsonObject seal = seal(str(au, "sealId"));
        JsonObject owner = user(str(seal, "sealOwnerUserId"));
        JsonObject user = user(str(au, "authorizeUserId"));
        JsonObject op = user(opUserId);
        au.addProperty("sealName", str(seal, "sealName"));
        au.addProperty("sealCode", str(seal, "sealCode"));
        au.addProperty("ownerUserId", num(seal, "sealOwnerUserId"));
        au.addProperty("ownerUserName", str(owner, "userName"));
        au.addProperty("authorizeUserCode", str(user, "userCode"));
        au.addProperty("authorizeUserName", str(user, "userName"));
        if (op != null) {
            au.addProperty("opUserId", opUserId);
            au.addProperty("opUserName", str(op, "userName"));
        }
        au.addProperty("opTime", now());
    }

    /** An application (待审) goes to the seal's owner and manager, a decision to the applicant. */
    private void notifyAuthorize(JsonObject au) {
        String state = str(au, "authorizeState"), text = str(au, "authorizeUserName") + "，" + str(au, "sealName") + "，" + state;
        if ("待审".equals(state)) {
            JsonObject seal = seal(str(au, "sealId"));
            message(num(seal, "sealOwnerUserId"), 1, "用印授权申请", text, 1, str(au, "sealAuthorizeId"), null);
            if (str(seal, "manageUserId") != null && num(seal, "manageUserId") != num(seal, "sealOwnerUserId"))
                message(num(seal, "manageUserId"), 1, "用印授权申请", text, 1, str(au, "sealAuthorizeId"), null);
        } else {
            message(num(au, "authorizeUserId"), 1, "用印授权" + state, text, 1, str(au, "sealAuthorizeId"), null);
        }
    }

    // ---------------------------------------------------------------- views

    /** The user's relation to the seal: 主人, 管理者, 用户 (seal user), 已授权 (valid authorization), else null. */
    private String priv(JsonObject seal, long userId) {
        if (num(seal, "sealOwnerUserId") == userId) return OWNER;
        if (num(seal, "manageUserId") == userId) return MANAGER;
        if (sealUser(num(seal, "sealId"), userId) != null) return USER;
        return validAuthorize(num(seal, "sealId"), userId, null) != null ? AUTHORIZED : null;
    }

    private boolean isOwnerOrManager(JsonObject seal, long userId) {
        return num(seal, "sealOwnerUserId") == userId || num(seal, "manageUserId") == userId;
    }

    private JsonObject userView(JsonObject u, boolean withSeals) {
        JsonObject v = u.deepCopy();
        v.remove("userPassword");
        v.remove("regId");
        if (withSeals) {
            long id = num(u, "userId");
            String[][] kinds = {{OWNER, "owned"}, {MANAGER, "manage"}, {USER, "user"}, {AUTHORIZED, "authorized"}};
            for (String[] k : kinds) {
                JsonArray seals = new JsonArray(), terminals = new JsonArray();
                Set<JsonObject> seen = new HashSet<>();
                for (JsonObject seal : s.table("seals")) {
                    if (!k[0].equals(priv(seal, id))) continue;
                    seals.add(sealView(seal, id));
                    JsonObject t = terminalOf(num(seal, "sealId"));
                    if (t != null && seen.add(t)) {
                        JsonObject tv = terminalView(t, id);
                        tv.remove("terminalShadeUrl"); // the login lists carry no shade; the app fetches the terminal for it
                        terminals.add(tv);
                    }
                }
                v.add(k[1] + "Seals", seals);
                v.add(k[1] + "Terminals", terminals);
            }
        }
        return v;
    }

    private JsonObject sealView(JsonObject seal, Long userId) {
        JsonObject v = seal.deepCopy();
        JsonObject t = terminalOf(num(seal, "sealId")), m = material(seal);
        if (t != null) {
            v.addProperty("terminalId", num(t, "terminalId"));
            v.addProperty("terminalCode", str(t, "terminalCode"));
            v.addProperty("macCode", str(t, "macCode"));
        }
        if (m != null) v.addProperty("materialCount", num(m, "materialCount"));
        String p = userId == null ? null : priv(seal, userId);
        v.addProperty("userPriv", p == null ? "未授权" : p);
        long latest = 0;
        for (JsonObject a : s.all("affixes", "sealId", num(seal, "sealId"))) latest = Math.max(latest, num(a, "sealAffixId"));
        v.addProperty("latestSealAffixId", latest);
        return v;
    }

    private JsonObject terminalView(JsonObject t, Long userId) {
        JsonObject v = t.deepCopy();
        v.remove("sealIds");
        JsonArray seals = new JsonArray();
        for (JsonElement id : t.getAsJsonArray("sealIds")) seals.add(sealView(seal(id.getAsLong()), userId));
        v.add("sealInfos", seals);
        return v;
    }

    private JsonObject terminalOf(long sealId) {
        for (JsonObject t : s.table("terminals")) for (JsonElement id : t.getAsJsonArray("sealIds")) if (id.getAsLong() == sealId) return t;
        return null;
    }

    private JsonObject material(JsonObject seal) {
        JsonObject t = terminalOf(num(seal, "sealId"));
        for (JsonObject m : s.all("materials", "terminalCode", str(t, "terminalCode"))) if ("正常".equals(str(m, "materialState"))) return m;
        return null;
    }

    private JsonObject sealUser(long sealId, long userId) {
        for (JsonObject su : s.all("sealUsers", "sealId", sealId)) if (num(su, "userId") == userId) return su;
        return null;
    }

    private JsonObject sealUserView(JsonObject su) {
        JsonObject v = su.deepCopy(), seal = seal(str(su, "sealId")), u = user(str(su, "userId"));
        JsonObject op = user(str(su, "opUserId"));
        for (String f : new String[]{"userCode", "userName", "userMobile"}) v.addProperty(f, str(u, f));
        v.addProperty("sealCode", str(seal, "sealCode"));
        if (op != null) v.addProperty("opUserName", str(op, "userName"));
        return v;
    }

    // ---------------------------------------------------------------- messages, paging, results

    private void message(long to, int contentType, String title, String content, int traceType, String traceId, String sender) {
        s.insert("messages", "id", row("send_time", now(), "type", traceType == 1 ? 1 : 2, "sender", sender, "recipient", String.valueOf(to),
                "recipient_type", 3, "title", title, "content_type", contentType, "content", content, "trace_id", traceId, "trace_type", traceType, "status", 0));
    }

    private List<JsonObject> messages(Long userId, Long contentType) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : s.all("messages", "recipient", userId)) if (contentType == null || contentType == num(m, "content_type")) l.add(m);
        l.sort((x, y) -> Long.compare(num(y, "id"), num(x, "id")));
        return l;
    }

    /** A page in the shape of ListPage / ListMsg (pageNum from 1). */
    private static JsonObject page(List<JsonObject> all, int pageNum, int pageSize) {
        int total = all.size(), from = Math.max(0, (pageNum - 1) * pageSize), pages = (total + pageSize - 1) / pageSize;
        List<JsonObject> sub = all.subList(Math.min(from, total), Math.min(from + pageSize, total));
        return row("pageNum", pageNum, "pageSize", pageSize, "size", sub.size(), "startRow", sub.isEmpty() ? 0 : from + 1,
                "endRow", sub.isEmpty() ? 0 : from + sub.size(), "total", total, "pages", pages, "list", BackendStore.array(sub),
                "prePage", Math.max(0, pageNum - 1), "nextPage", pageNum < pages ? pageNum + 1 : 0, "isFirstPage", pageNum == 1,
                "isLastPage", pageNum >= pages, "hasPreviousPage", pageNum > 1, "hasNextPage", pageNum < pages, "firstPage", 1, "lastPage", pages);
    }

    private static boolean contains(JsonObject o, String f, String w) {
        return str(o, f) != null && str(o, f).contains(w);
    }

    private static JsonObject row(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static JsonObject res(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        if (data != null) o.addProperty("data", data.toString());
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    private static JsonObject ok(Object data) {
        return res(1, "操作成功", data);
    }

    private static JsonObject ok(String message, Object data) {
        return res(1, message, data);
    }

    private static JsonObject fail(String message) {
        return res(0, message, null);
    }
}
