/*
 * Local replacement of the app's servers: the user's account. SMS codes are issued here (and
 * kept per phone, see LocalServer.smsCode), login checks phone + password or phone + the code
 * issued, registration, password reset and change, profile and the want/seen lists.
 */
package localserver;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.needLogin;
import static localserver.LocalServer.obj;
import static localserver.LocalServer.ok;
import static localserver.LocalServer.on;
import static localserver.Store.arrayOf;
import static localserver.Store.intOf;
import static localserver.Store.stringOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Random;

final class UserApi {

    /** WYUserInfo.status of a phone number. */
    static final String NOT_REGISTERED = "1";
    static final String HAS_PASSWORD = "2";
    static final String NO_PASSWORD = "3";

    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    static void register() {
        // SMS code (base.net SmsSendRequest): a new six-digit code for the phone
        on(null, null, "/sms/send-check-code", r -> {
            String phone = r.first("phone_number", "mobileNo");
            if (!phone.matches("1\\d{10}")) {
                return fail(1, "Please enter a valid mobile number");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Store.get().smsCodes.put(phone, code);
            return ok(null);
        });
        on(null, null, "/sms/verify-mobile", r -> {
            String phone = r.first("phone_number", "mobileNo");
            if (!codeMatches(phone, r.get("code"))) {
                return fail(1, "Wrong verification code");
            }
            // signed as the app checks it (SmsVerifyResponse: the default signer, type 1, over phone_number and t;
            // the JniTest stand-in's sign is the MD5 of "type&content", upper-cased by the signer)
            long t = System.currentTimeMillis() / 1000;
            return ok(obj("phone_number", phone, "t", t, "sign", md5("1&phone_number=" + phone + "&t=" + t)));
        });
        // picture captcha before a password login or an SMS code (base.net GetCaptchaRequest): this server asks
        // for none, so data is null (GetCaptchaResponse.needCaptcha false) and the login or code goes on.
        // Without an action it is the slide check before an SMS code (SlideVerifyRequest): the check's page.
        on(null, null, "/security/get-captcha-url", r -> {
            if (r.get("action").isEmpty()) {
                return ok(obj("captchaUrl", "https://" + r.host + "/security/slide?slideId=" + String.format("%08d", RANDOM.nextInt(100000000))));
            }
            if (!"login".equals(r.get("action")) && !"sms".equals(r.get("action"))) {
                return fail(1, "Unknown captcha action");
            }
            return ok(null);
        });
        // the slide check's page (LoginVerifyFragment's BridgeWebView): slid to the end, it hands the app the
        // slide id and its credential through the bridge's captchaResult handler
        on("GET", null, "/security/slide", r -> {
            JsonObject result = obj("slideId", r.get("slideId"), "slideCredential", AppApi.code("slide|" + r.get("slideId")));
            return "<html><body><p>Slide to the end</p><input id=\"slider\" type=\"range\" min=\"0\" max=\"100\" value=\"0\">"
                    + "<script>document.getElementById('slider').onchange=function(){if(this.value==100){"
                    + "WebViewJavascriptBridge.callHandler('captchaResult'," + result + ");}};</script></body></html>";
        });
        // phone number state (base.net MobileStatusRequest, GetUserByMobileRequest)
        on(null, null, "/user/check-mobile-status", r -> {
            JsonObject user = Store.get().userByPhone(r.get("mobileNo"));
            JsonObject data = obj("mobileNo", r.get("mobileNo"), "status", user == null ? NOT_REGISTERED
                    : hasPassword(user) ? HAS_PASSWORD : NO_PASSWORD, "devicechanged", 0);
            return ok(data);
        });
        on(null, null, "/user/get-userinfo-by-mobileno", r -> {
            JsonObject user = Store.get().userByPhone(r.get("mobileNo"));
            return user == null ? fail(1, "This mobile number is not registered") : ok(info(user, null));
        });
        // login by password or by SMS code (base.net PhoneLoginRequest)
        on(null, null, "/user/login", r -> {
            String phone = r.get("mobileNo");
            JsonObject user = Store.get().userByPhone(phone);
            if (user == null) {
                return fail(1, "This mobile number is not registered");
            }
            if (!r.get("code").isEmpty()) {
                if (!codeMatches(phone, r.get("code"))) {
                    return fail(1, "Wrong verification code");
                }
                Store.get().smsCodes.remove(phone);
            } else if (!passwordMatches(user, r.get("password"))) {
                return fail(1, "Wrong mobile number or password");
            }
            return ok(info(user, Store.get().login(user)));
        });
        // register with the SMS code (base.net MobileRegisterRequest, MobileNoPhotoRegisterRequest)
        on(null, null, "/user/mobile-register", r -> {
            String phone = r.get("mobileNo");
            if (!phone.matches("1\\d{10}")) {
                return fail(1, "Please enter a valid mobile number");
            }
            if (Store.get().userByPhone(phone) != null) {
                return fail(1, "This mobile number is already registered");
            }
            if (r.p.containsKey("code") && !codeMatches(phone, r.get("code"))) {
                return fail(1, "Wrong verification code");
            }
            if (r.get("password").isEmpty()) {
                return fail(1, "Please set a password");
            }
            Store.get().smsCodes.remove(phone);
            JsonObject user = obj("uid", String.valueOf(9100 + Store.get().array("users").size()), "mobileNo", phone, "passwordMd5", r.get("password"),
                    "nickName", r.get("nikeName").isEmpty() ? "User" + phone.substring(7) : r.get("nikeName"),
                    "registTime", System.currentTimeMillis() / 1000);
            Store.get().array("users").add(user);
            return ok(info(user, Store.get().login(user)));
        });
        // forgotten password: reset with the SMS code (base.net ResetPwdRequest)
        on(null, null, "/user/edit-reset", r -> {
            JsonObject user = Store.get().userByPhone(r.get("mobileNo"));
            if (user == null) {
                return fail(1, "This mobile number is not registered");
            }
            if (!codeMatches(r.get("mobileNo"), r.get("code"))) {
                return fail(1, "Wrong verification code");
            }
            Store.get().smsCodes.remove(r.get("mobileNo"));
            setPassword(user, r.get("password"));
            return ok(null);
        });
        // change password: the old one or the SMS code (base.net ChangePwdRequest)
        on(null, null, "/user/edit-password", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            boolean byCode = !r.get("code").isEmpty();
            if (byCode ? !codeMatches(stringOf(user, "mobileNo"), r.get("code")) : !passwordMatches(user, r.get("passwordOld"))) {
                return fail(1, byCode ? "Wrong verification code" : "The old password is wrong");
            }
            setPassword(user, r.get("password"));
            return ok(null);
        });
        // first password of an account without one (base.net SetNewPWDRequest)
        on(null, null, "/user/edit-set-password", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            if (r.get("password").isEmpty()) {
                return fail(1, "Please set a password");
            }
            setPassword(user, r.get("password"));
            return ok(null);
        });
        // bind or change the mobile number (base.net BindMobileRequest, ResetMobileRequest)
        on(null, null, "/user/(bind|edit-mobile)", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            String phone = r.get("mobileNo");
            if (!codeMatches(phone, r.get("code")) && r.p.containsKey("code")) {
                return fail(1, "Wrong verification code");
            }
            JsonObject other = Store.get().userByPhone(phone);
            if (other != null && other != user) {
                return fail(1, "This mobile number is bound to another account");
            }
            user.addProperty("mobileNo", phone);
            return ok(info(user, null));
        });
        // profile (base.net GetUeserInfoByUidRequest, UserInfoUpdateRequest; setting.network UserProfileParam)
        on(null, null, "/user/get-user-profile-by-uid", r -> {
            JsonObject user = Store.get().userOf(r);
            return user == null ? needLogin() : ok(info(user, null));
        });
        on("GET", null, "/v1/user/profile", r -> {
            JsonObject user = Store.get().userOf(r);
            return user == null ? needLogin() : ok(info(user, null));
        });
        on(null, null, "/user/user-edit", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            for (String key : new String[]{"nickName", "birthday", "city", "email", "signature", "school", "hobbies", "photo"}) {
                if (r.p.containsKey(key) && !"null".equals(r.get(key))) {
                    user.addProperty(key, r.get(key));
                }
            }
            for (String key : new String[]{"sex", "carrer", "highestEdu", "maritalStat", "enrollmentYear", "watchCPNum"}) {
                if (r.p.containsKey(key) && !"0".equals(r.get(key))) {
                    user.addProperty(key, r.get(key));
                }
            }
            return ok(info(user, null));
        });
        // profile photo (base.net UpLoadImageRequest, a multipart post): kept as the user's photo address
        on(null, null, "/user/upload-image", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            user.addProperty("photo", FilmApi.IMG + "user/" + stringOf(user, "uid") + "-" + System.currentTimeMillis() + ".jpg");
            return ok(info(user, null));
        });
        // want and seen lists (base.net WantListRequest, WantListSortRequest, SeenListRequest)
        on(null, null, "/user/(wants|want-sort-by-date|seens)", r -> {
            JsonObject user = Store.get().userOf(r);
            if (user == null) {
                return needLogin();
            }
            String list = r.g(1).startsWith("want") ? "wants" : "seens";
            JsonArray out = new JsonArray();
            for (JsonElement id : arrayOf(user, list)) {
                JsonObject f = FilmApi.film(id.getAsString());
                if (f != null) {
                    JsonObject m = FilmApi.movie(f, "", user);
                    m.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
                    out.add(m);
                }
            }
            return ok(out);
        });
    }

    /** Whether the code is the last one issued for the phone. */
    static boolean codeMatches(String phone, String code) {
        String issued = Store.get().smsCodes.get(phone);
        return issued != null && issued.equals(code);
    }

    /** The data keeps a plain password, a password set here is kept as the MD5 the app sends. */
    static boolean passwordMatches(JsonObject user, String md5) {
        String stored = user.has("passwordMd5") ? stringOf(user, "passwordMd5")
                : stringOf(user, "password").isEmpty() ? "" : md5(stringOf(user, "password"));
        return !stored.isEmpty() && stored.equalsIgnoreCase(md5);
    }

    static boolean hasPassword(JsonObject user) {
        return user.has("passwordMd5") || !stringOf(user, "password").isEmpty();
    }

    static void setPassword(JsonObject user, String md5) {
        user.remove("password");
        user.addProperty("passwordMd5", md5);
    }

    /** com.pribero.sdk.login.WYUserInfo of a user, with the token of a login. */
    static JsonObject info(JsonObject user, String token) {
        JsonArray platforms = new JsonArray();
        platforms.add("13");
        JsonObject o = obj("UID", stringOf(user, "uid"), "name", stringOf(user, "mobileNo"), "nickName", stringOf(user, "nickName"),
                "mobileNo", stringOf(user, "mobileNo"), "status", hasPassword(user) ? HAS_PASSWORD : NO_PASSWORD,
                "sex", stringOf(user, "sex"), "city", stringOf(user, "city"), "birthday", stringOf(user, "birthday"), "signature", stringOf(user, "signature"),
                "email", stringOf(user, "email"), "school", stringOf(user, "school"), "hobbies", stringOf(user, "hobbies"),
                "photoUrl", stringOf(user, "photo"), "otherId", "13", "openId", "", "unionId", "", "hasMobile", true,
                "hasCredential", hasPassword(user), "platforms", platforms, "carrer", intOf(user, "carrer"),
                "highestEdu", intOf(user, "highestEdu"), "maritalStat", intOf(user, "maritalStat"), "enrollmentYear", intOf(user, "enrollmentYear"),
                "watchCPNum", intOf(user, "watchCPNum"), "devicechanged", 0, "registTime", user.has("registTime") ? Store.longOf(user, "registTime")
                        : Store.day(intOf(user, "registDay")).getTimeInMillis() / 1000,
                "authType", obj("is_star", intOf(user, "is_star"), "summary", ""));
        if (token != null) {
            o.addProperty("token", token);
        }
        return o;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
