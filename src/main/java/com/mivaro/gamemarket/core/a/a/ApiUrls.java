/*
 * Builds the request URLs for the app's services. Base addresses start with fixed values, then the
 * static block picks the SIT or PRD set from environment and lets system properties replace the
 * bases; every URL field below it is built once by joining a base with a path and fixed query, and
 * the static methods append caller values as further query parameters. Java runs static
 * initializers in textual order, so a field sees the final base only when declared below the
 * static block, and reassigning a base later leaves URLs already derived from it unchanged.
 */
package com.mivaro.gamemarket.core.a.a;

import android.text.TextUtils;

import com.mivaro.gamemarket.App;

/**
 * ApiUrls用于管理数据请求地址
 */
public final class ApiUrls {

    /**
     * 测试 or  生产 环境切换变量
     */
    public static final Environment2 environment = Environment2.PRD;

    /**
     * Start value only: the switch below overwrites it on both SIT and PRD, so only the static
     * block's assignment and the property override count.
     */
    public static String jsonBaseUrl = "http://appjson.gamestore.example/";

    public static String passportBaseUrl = "https://passport.gamestore.example/";
    public static String authBaseUrl = "http://app.gamestore.example/auth.php?";
    // 注册域名(测试环境)
    private static String wapsitBaseUrl = "http://wapsit.gamestore-test.example/";
    /**
     * Reads its own system property here, before the static block runs, so the PRD branch copies
     * an already resolved value into registerBaseUrl.
     */
    public static String m_suningBaseUrl = System.getProperty("gamemarket.m_suningBaseUrl", "http://m.gamestore.example/");
    public static String registerBaseUrl;
    public static String imageCodeUrl;
    /**
     * Assigned only by the switch; unlike the addresses it has no system-property override below.
     */
    public static String publicKey;

    static {
        // environment is the constant PRD, so only the PRD branch runs; changing it to SIT swaps
        // the JSON, passport, auth and image code addresses, the key and the registration base
        // together.
        switch (environment) {
            case SIT:
                jsonBaseUrl = "http://appjsonsit.gamestore-test.example/";
                passportBaseUrl = "https://passportsit.gamestore-test.example/";
                authBaseUrl = "http://appsit.gamestore-test.example/auth.php?";
                imageCodeUrl = "http://vcspre.gamestore-test.example/vcs/imageCode.htm?";//预发环境
                publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSh6+KnrtF37KHrGbWnfr9qlOsdtxER3CezagsRHbdBD9CLo3aCbRQMjG9f11Dyp0USB7eX0tc/naBvX4qXuKjeu8oPwnqyARRmUkiBHLwCRolSYJgzmSM6wpvd5R95uA/SfPTQgWulHV6b0c5AAT6Ei8klHGtUHOXgXsnLihGWwIDAQAB";
                // wapsitBaseUrl is declared above the static block, so it already holds its value
                // here.
                registerBaseUrl = wapsitBaseUrl;
                break;
            case PRD:
                jsonBaseUrl = "http://appjson.gamestore.example/";
                passportBaseUrl = "https://passport.gamestore.example/";
                authBaseUrl = "http://app.gamestore.example/auth.php?";
                imageCodeUrl = "http://vcs.gamestore.example/vcs/imageCode.htm?";//生产环境
                publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDE2aunhLVwLp0rsXhRhpkoaKHIt2kaFoaiwVzn98BApxEs3wmyf9w1YrZBFlm9L4JNjzT+X1KFbAEbnHuqZArys06KedkwlhsdSXjFDJgSi7PyN/bmnbXptvL0BNJKatwGRo9I/hVAP42i/HdecWhrlUcmT/TJk2cznKXhoNq2WQIDAQAB";
                registerBaseUrl = m_suningBaseUrl;
                break;

        }
        // 系统属性 gamemarket.<字段名> 可把各服务地址改为指向本机
        jsonBaseUrl = System.getProperty("gamemarket.jsonBaseUrl", jsonBaseUrl);
        passportBaseUrl = System.getProperty("gamemarket.passportBaseUrl", passportBaseUrl);
        authBaseUrl = System.getProperty("gamemarket.authBaseUrl", authBaseUrl);
        imageCodeUrl = System.getProperty("gamemarket.imageCodeUrl", imageCodeUrl);
        // Runs after the switch, so a gamemarket.registerBaseUrl property replaces whichever base
        // the environment chose, wapsitBaseUrl or m_suningBaseUrl, for every registration URL.
        registerBaseUrl = System.getProperty("gamemarket.registerBaseUrl", registerBaseUrl);
    }

    /**
     * 检查更新
     */
    public static String checkUpdateUrl = jsonBaseUrl + "checkupdate.php";
    /**
     * Initializing this field calls App.getInstance(), so ApiUrls must first be used only after
     * App.onCreate has run; the version code is fixed into the string at that moment.
     */
    public static String checkMustUpdateUrl = jsonBaseUrl + "checkMustUpdate.php?sys=mgtp&version_code=" + App.getInstance().getVersionCode();
    public static String checkAllUpdateUrl = jsonBaseUrl + "checkAllUpdate.php";
    /**
     * 游戏下载统计相关
     */
    public static String downloadStatisticsUrl = jsonBaseUrl + "DownloadStatistics.php";
    /**
     * 游戏库
     */
    public static String gameLibUrl = jsonBaseUrl + "index.php?route=mgtp/game/lib";

    /**
     * 广告位(class=1001~1004)
     */
    public static String advertiseClass1001Url = jsonBaseUrl + "advertise.php?sys=mgtp&class=1001";
    /**
     * The four advertise URLs differ only in the class value, 1001 to 1004.
     */
    public static String advertiseClass1002Url = jsonBaseUrl + "advertise.php?sys=mgtp&class=1002";
    public static String advertiseClass1003Url = jsonBaseUrl + "advertise.php?sys=mgtp&class=1003";
    public static String advertiseClass1004Url = jsonBaseUrl + "advertise.php?sys=mgtp&class=1004";

    /**
     * 推荐内容(class=1001~1004)
     */
    public static String commendClass1001Url = jsonBaseUrl + "commend.php?sys=mgtp&type=2&class=1001&limit=6&page=1";
    public static String guestbookXmlUrl = jsonBaseUrl + "guestbookXml.php?";
    /**
     * Unlike class 1001, classes 1002 to 1004 use type=0 and carry no limit or page.
     */
    public static String commendClass1002Url = jsonBaseUrl + "commend.php?sys=mgtp&type=0&class=1002";
    public static String commendClass1003Url = jsonBaseUrl + "commend.php?sys=mgtp&type=0&class=1003";
    public static String commendClass1004Url = jsonBaseUrl + "commend.php?sys=mgtp&type=0&class=1004";

    /**
     * 软件列表(cid=4)
     */
    public static String softListCid4Ord3Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=4&ord=3";
    public static String specialUrl = jsonBaseUrl + "special.php?sys=mgtp&class=2";
    public static String softListCid4Ord3AltUrl = jsonBaseUrl + "softlist.php?sys=mgtp&cid=4&ord=3";
    /**
     * 排行榜
     */
    public static String softListCid4Ord1Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=4&ord=1";
    public static String softListCid4Ord2Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=4&ord=2";
    /**
     * 分类(按cid请求)
     */
    public static String softListCid184Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=184&ord=3";
    public static String softListCid21Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=21&ord=3";
    public static String softListCid190Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=190&ord=3";
    public static String softListCid179Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=179&ord=3";
    public static String softListCid183Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=183&ord=3";
    public static String softListCid22Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=22&ord=3";
    public static String softListCid185Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=185&ord=3";
    public static String softListCid124Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=124&ord=3";
    public static String softListCid191Url = jsonBaseUrl + "softlist.php?sys=mgtp&cid=191&ord=3";

    /**
     * 搜索关键字
     */
    public static String searchKeywordsUrl = jsonBaseUrl + "search_keywords.php";
    /**
     * authBaseUrl ends with '?', so targetUrl begins the query, followed by the full
     * searchKeywordsUrl as its value.
     */
    public static String authTargetUrl = authBaseUrl + "targetUrl=" + searchKeywordsUrl;

    /**
     * 登录
     */
    public static String loginUrl = passportBaseUrl + "ids/login";
    public static String logoutUrl = passportBaseUrl + "ids/logout";
    /**
     * 注册
     */
    public static String registerUrl = registerBaseUrl + "appbuy/register/doregister.do";
    public static String verifyPhoneUniqueUrl = registerBaseUrl + "appbuy/register/verifyphoneunique.do";
    public static String validateAuthCodeUrl = registerBaseUrl + "appbuy/register/validateauthcode.do";
    public static String sendAuthCodeUrl = registerBaseUrl + "appbuy/register/sendauthcode.do";


    /**
     * 搜索（免费游戏)　search_key搜索关键字,search_model 搜索模式
     */
    private static String searchPropBaseUrl = jsonBaseUrl + "index.php?route=sales/goods/searchProp&code=mgtp&only_free=1&code=mgtp";
    /**
     * Calls searchPropUrl while the class initializes; the method reads searchPropBaseUrl, which
     * is set on the line above, and if this field were moved above it the URL would start with
     * null. Here model 2 and an empty key give a URL ending in &search_model=2&search_key=.
     */
    public static String searchFreeGoodsUrl = searchPropUrl("2", "");

    public static String searchPropUrl(String searchModel, String searchKey) {
        return searchPropBaseUrl + "&search_model=" + searchModel + "&search_key=" + searchKey;
    }

    /**
     * 游玩记录
     */
    public static String recordPropUrl = jsonBaseUrl + "index.php?route=sales/record/prop&code=mgtp&only_free=1";

    /**
     * 游戏详情
     */
    private static String propInfoBaseUrl = jsonBaseUrl + "index.php?route=sales/goods/propInfo&code=mgtp&only_free=1";
    public static String propInfoUrl(String propId) {
        return propInfoBaseUrl + "&prop_id=" + propId;
    }

    private static String softInfoBaseUrl = jsonBaseUrl + "softinfo.php?";
    public static String softInfoUrl(String apkId, String packageName, String search) {
        // TextUtils.isEmpty is true for a null or empty apkId, which selects the packageName form;
        // otherwise apkId is sent and packageName is ignored, and search is appended in both
        // forms.
        return TextUtils.isEmpty(apkId) ? (softInfoBaseUrl + "&packageName=" + packageName + "&search=" + search)
                : (softInfoBaseUrl + "&apkId=" + apkId + "&search=" + search);
    }

    /**
     * 设备注册
     */
    public static String deviceUrl = jsonBaseUrl + "index.php?route=np/a_device";

    /**
     * 消息
     */
    public static String msgUrl = jsonBaseUrl + "index.php?route=np/a_msg";

    /**
     * 兑换礼包
     */
    private static String exchangeBaseUrl = jsonBaseUrl + "index.php?route=sales/goods/exchange";

    /**
     * 专题列表　页面 page 当前页,limit 分页
     */
    public static String specialListUrl = jsonBaseUrl + "special.php?page=1&limit=15&sys=mgtp&class=2";

    /**
     * 专题详情
     */
    private static String specialDetailBaseUrl = jsonBaseUrl + "specialDetail.php?";

    /**
     * 游戏库搜索结果　
     */
    public static String searchUrl = jsonBaseUrl + "search.php?sys=mgtp";

    private static String propListBaseUrl = jsonBaseUrl + "index.php?route=sales/goods/propList&code=mgtp&only_free=1";

    /**
     * 用批量包名获取软件列表
     */
    public static String propListByPacksUrl(String packs) {
        return propListBaseUrl + "&packs=" + packs;
    }

    /**
     * 搜索热词列表
     */
    public static String searchKeywordsSysUrl = jsonBaseUrl + "search_keywords.php?sys=mgtp";

    /**
     * 游戏留言
     */
    public static String guestbookUrl(String apkId) {
        // guestbookXmlUrl ends with '?', so apkId 7 gives
        // guestbookXml.php?apkId=7&page=1&limit=15&sys=mgtp after jsonBaseUrl.
        return guestbookXmlUrl + "apkId=" + apkId + "&page=1&limit=15&sys=mgtp";
    }

    /**
     * 游戏留言详情
     */
    public static String guestbookIntroUrl = jsonBaseUrl + "guestbookIntro.php?sys=mgtp&apkId=";

    /**
     * 按包名推荐
     */
    public static String commendByPackUrl(String pack) {
        // commendClass1001Url already has a query, so pack joins it with '&' and the request keeps
        // type=2, class=1001, limit=6 and page=1.
        return commendClass1001Url + "&pack=" + pack;
    }


    /**
     * 专题详情(分页)
     */
    public static String specialDetailPagedUrl(String specialId) {
        // Asks for page 1 with limit 15; specialDetailUrl below sends the same specialId and tag
        // without paging.
        return specialDetailBaseUrl + "page=1&limit=15&sys=mgtp&specialId=" + specialId + "&tag=1";
    }
    public static String specialDetailUrl(String specialId) {
        return specialDetailBaseUrl + "specialId=" + specialId + "&tag=1";
    }


    /**
     * 通知
     */
    public static String noticeUrl = jsonBaseUrl + "notice.php";

    /**
     * 添加消息
     */
    public static String addMsgUrl = jsonBaseUrl + "addmsg.php";

    /**
     * 消息
     */
    public static String msgStatusUrl(String imei, String pack, String msgId) {
        // msgUrl already carries the route query, so each value is joined with '&' as imei, pack
        // and msg_id.
        return msgUrl + "&imei=" + imei
                + "&pack=" + pack
                + "&msg_id=" + msgId;
    }

    /**
     * 反馈
     */
    public static String feedbackUrl = jsonBaseUrl + "feedback.php";

    /**
     * 兑换礼包
     */
    public static String exchangeUrl(String changeId) {
        // changeId becomes the changeid parameter on the private exchange base declared above.
        return exchangeBaseUrl + "&changeid=" + changeId;
    }

    /**
     * 热词
     */
    public static String searchKeywordsSysAltUrl = jsonBaseUrl + "search_keywords.php?sys=mgtp";

    /**
     * 设备注册信息
     */
    public static String deviceInfoUrl(String imei, String pack, String channel,
                                       String mobile, String sysver, String cityCode,
                                       String isp, String appVer) {
        // Values map in parameter order to query keys; cityCode becomes city_code and appVer
        // becomes app_ver, the others keep their names.
        return deviceUrl + "&imei=" + imei
                + "&pack=" + pack
                + "&channel=" + channel
                + "&mobile=" + mobile
                + "&sysver=" + sysver
                + "&city_code=" + cityCode
                + "&isp=" + isp
                + "&app_ver=" + appVer;
    }

    /**
     * 游戏分类
     */
    public static String softClassUrl = jsonBaseUrl + "soft_class.php";
}
