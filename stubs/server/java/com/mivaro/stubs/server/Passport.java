/*
 * Part of the stand-in for the app's servers (see MarketServer): the sign-in services. The passport
 * (ApiUrls.loginUrl, logoutUrl; https in the app, plain http on loopback here), its captcha image
 * (ApiUrls.imageCodeUrl) and the registration site (ApiUrls.registerBaseUrl: SMS code, its check,
 * registration). No SMS is sent: the code is printed. It knows the accounts of the data file and
 * the phones registered through it, and sets the session cookies (sid, custno) for the whole host.
 *
 * A registered phone's password arrives RSA-encrypted under ApiUrls.publicKey, whose private key
 * nobody here has: the block is checked for its form (hex of Base64 of a block of at least 64
 * bytes) and stored as received. At login such a phone's plain password can't be compared, so it
 * must meet the rule the register screen enforced (6 to 20 characters, neither all digits nor all
 * letters); the data file's account is checked against its password.
 */
package com.mivaro.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Passport {

    /** Wrong passwords before a login needs the captcha. */
    static final int FREE_TRIES = 3;
    /** Most SMS codes a phone gets a day, the wait between two, and the wrong codes allowed. */
    static final int SMS_PER_DAY = 3, SMS_TRIES = 5;
    static final long SMS_GAP = 60_000;
    /** Success as the app reads it (success) and as the account-manager client does (empty errorCode). */
    private static final String OK = "{\"success\":true,\"errorCode\":\"\"}";

    private final Data data;
    private final Random random = new Random();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, Integer> failures = new HashMap<String, Integer>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, List<Long>> smsSent = new HashMap<String, List<Long>>();
    private final Map<String, Integer> smsWrong = new HashMap<String, Integer>();
    private final Set<String> validated = new HashSet<String>();
    private int nextCustNo = 7000100;

    Passport(Data data) {
        this.data = data;
    }

    /** The signed-in user of the request's sid cookie, or null. */
    String user(MarketServer.Req r) {
        String sid = r.cookies.get("sid");
        return sid == null ? null : sessions.get(sid);
    }

    String captcha(String uuid) {
        return captchas.get(uuid);
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private Data.Account account(String name) {
        for (Data.Account a : data.accounts) {
            if (a.username.equals(name)) {
                return a;
            }
        }
        return null;
    }

    // ---- passport ----

    MarketServer.Reply login(String op, MarketServer.Req r) {
        if (op.equals("logout")) {
            sessions.remove(r.cookies.get("sid"));
            MarketServer.Reply out = MarketServer.Reply.of(OK);
            out.cookies.add("sid=; Path=/; Max-Age=0");
            out.cookies.add("custno=; Path=/; Max-Age=0");
            return out;
        }
        if (!op.equals("login")) {
            return null;
        }
        String name = r.get("username").trim();
        String password = r.get("password");
        Data.Account a = account(name);
        if (name.isEmpty() || password.isEmpty()) {
            return refused("E4700B02", 0, false);
        }
        if (a == null) {
            return refused("E4700A40", 0, false);
        }
        Integer failed = failures.get(name);
        int wrong = failed == null ? 0 : failed;
        boolean needCode = wrong >= FREE_TRIES;
        if (needCode) {
            String expected = captchas.remove(r.get("uuid"));
            String given = r.get("verifyCode").trim();
            if (expected == null || given.isEmpty()) {
                return refused("needVerifyCode", 0, true);
            }
            if (!expected.equalsIgnoreCase(given)) {
                return refused("badVerifyCode", 0, true);
            }
        }
        if (!(a.password != null ? a.password.equals(password) : meetsRegisterRule(password))) {
            failures.put(name, ++wrong);
            return needCode ? refused("E4700440", 0, true)
                    : wrong >= FREE_TRIES ? refused("needVerifyCode", 0, true)
                    : refused(wrong == 1 ? "badPassword.msg1" : "badPassword.msg2", FREE_TRIES - wrong, false);
        }
        failures.remove(name);
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, name);
        MarketServer.Reply ok = MarketServer.Reply.of(OK);
        ok.cookies.add("sid=" + sid + "; Path=/");
        ok.cookies.add("custno=" + a.custno + "; Path=/");
        return ok;
    }

    private static MarketServer.Reply refused(String code, int remainTimes, boolean needVerifyCode) {
        return MarketServer.Reply.of("{\"success\":false,\"errorCode\":\"" + code + "\",\"remainTimes\":" + remainTimes
                + ",\"needVerifyCode\":" + needVerifyCode + "}");
    }

    private static boolean meetsRegisterRule(String password) {
        String p = password.trim();
        return p.length() >= 6 && p.length() <= 20 && !p.matches("[0-9]*") && !p.matches("[A-Za-z]+");
    }

    /** V1: a new four-digit captcha for the uuid, drawn as a PNG; a login needing it checks it once. */
    MarketServer.Reply captchaImage(MarketServer.Req r) {
        String code = String.format("%04d", random.nextInt(10000));
        captchas.put(r.get("uuid"), code);
        System.out.println("[passport stub] captcha for uuid " + r.get("uuid") + ": " + code);
        MarketServer.Reply out = new MarketServer.Reply();
        out.type = "image/png";
        out.body = png(code);
        return out;
    }

    /** Digits 0-9 in a 3x5 font, one bit a pixel, rows from the top. */
    private static final int[] FONT = {075557, 026227, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};
    private static final int SCALE = 4;

    private static byte[] png(String digits) {
        int w = digits.length() * 4 * SCALE + SCALE;
        int h = 7 * SCALE;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int gx = x / SCALE - 1;
                    int gy = y / SCALE - 1;
                    int d = gx / 4;
                    boolean ink = gx >= 0 && gx % 4 < 3 && d < digits.length() && gy >= 0 && gy < 5
                            && (FONT[digits.charAt(d) - '0'] >> (14 - gy * 3 - gx % 4) & 1) == 1;
                    z.write(ink ? 0x20 : 0xF0);
                }
            }
            z.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[] {8, 0, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void int32(ByteArrayOutputStream out, long v) {
        out.write((int) (v >>> 24));
        out.write((int) (v >>> 16));
        out.write((int) (v >>> 8));
        out.write((int) v);
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        int32(png, body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        png.write(t);
        png.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        int32(png, crc.getValue());
    }

    // ---- registration site ----

    MarketServer.Reply register(String op, MarketServer.Req r) {
        switch (op) {
            case "sendauthcode.do": return MarketServer.Reply.of("{\"returnCode\":\"" + sendCode(r.get("mobilenum").trim()) + "\"}");
            case "validateauthcode.do": return MarketServer.Reply.of("{\"returnCode\":\"" + checkCode(r) + "\"}");
            case "doregister.do": return doRegister(r);
            default: return null;
        }
    }

    /** R1: 1001 with a new code printed; refusals as SmsCodeResult names them. */
    private String sendCode(String phone) {
        if (phone.isEmpty()) {
            return "E4700012";
        }
        if (!phone.matches("1[34578][0-9]{9}")) {
            return "E4700A09";
        }
        if (account(phone) != null) {
            return "ISEXIT";
        }
        long now = System.currentTimeMillis();
        List<Long> sent = smsSent.get(phone);
        if (sent == null) {
            sent = new ArrayList<Long>();
            smsSent.put(phone, sent);
        }
        while (!sent.isEmpty() && now - sent.get(0) >= Data.DAY) {
            sent.remove(0);
        }
        if (!sent.isEmpty() && now - sent.get(sent.size() - 1) < SMS_GAP) {
            return "00002";
        }
        if (sent.size() >= SMS_PER_DAY) {
            return "00001";
        }
        sent.add(now);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        smsWrong.remove(phone);
        System.out.println("[register stub] SMS code for " + phone + ": " + code);
        return "1001";
    }

    /** R2: 1002 when the code matches the phone's last one; 1101 wrong, 1103 too many wrong. */
    private String checkCode(MarketServer.Req r) {
        String phone = r.get("mobilenum").trim();
        String expected = smsCodes.get(phone);
        Integer wrong = smsWrong.get(phone);
        if (expected != null && wrong != null && wrong >= SMS_TRIES) {
            return "1103";
        }
        if (expected == null || !expected.equals(r.get("authcode").trim())) {
            smsWrong.put(phone, wrong == null ? 1 : wrong + 1);
            return "1101";
        }
        smsCodes.remove(phone);
        validated.add(phone);
        return "1002";
    }

    /** R3: registers a validated phone with its encrypted password, kept as received. */
    private MarketServer.Reply doRegister(MarketServer.Req r) {
        String phone = r.get("mobileNum").trim();
        String why = account(phone) != null ? "该手机号已注册"
                : !validated.contains(phone) ? "请先验证手机号"
                : !isRsaBlock(r.get("password")) ? "密码格式不正确" : null;
        if (why != null) {
            return MarketServer.Reply.of("{\"returnStatus\":\"FAIL\",\"returnMessage\":\"" + why + "\"}");
        }
        Data.Account a = new Data.Account();
        a.username = phone;
        a.custno = String.valueOf(nextCustNo++);
        a.encryptedPassword = r.get("password");
        data.accounts.add(a);
        validated.remove(phone);
        return MarketServer.Reply.of("{\"returnStatus\":\"COMPLETE\"}");
    }

    /** Hex of (Base64 of) an RSA block: at least 64 bytes once decoded. */
    private static boolean isRsaBlock(String hex) {
        if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return false;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            bytes = Base64.getMimeDecoder().decode(bytes);
        } catch (IllegalArgumentException e) {
            // not Base64: the block itself
        }
        return bytes.length >= 64;
    }
}
