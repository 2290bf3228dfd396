/*
 * StandInServer: a stand-in of the SDK's server, for the tests and the example only. It is NOT
 * the real server. It serves, on 127.0.0.1, just the endpoints the SDK calls (the Retrofit
 * OnemoneyApi paths and the Volley URLs of Constants), with the request and response shapes that
 * the SDK's models and callbacks read. Users, FIP accounts, links and consents are loaded at start
 * from stand-in-data.json beside this class and then kept in memory. OTPs are "sent" by printing
 * them; lastOtp(mobile) reads the last one sent to a number.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class StandInServer {

    private static final long OTP_LIFETIME_MS = 5 * 60 * 1000;
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new Gson();
    /** Consent status a user may set: the OTP action type it needs, then the statuses it may follow. */
    private static final Map<String, List<String>> UPDATES = Map.of(
            "PAUSED", List.of("CONSENT_PAUSED", "ACTIVE"),
            "ACTIVE", List.of("CONSENT_RESUMED", "PAUSED"),
            "REVOKED", List.of("CONSENT_REVOKED", "ACTIVE", "PAUSED"));

    private final HttpServer http;
    private final JsonArray fips;
    /** Every account held at an FIP, with the mobile number that holds it. */
    private final JsonArray accounts;
    /** Registered users by mobile number; "linked" maps accRefNumber to linkRefNumber. */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final JsonArray consents;
    /** sessionId to mobile number. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Numbers other than the user's own that a session has proven by OTP. */
    private final Map<String, Set<String>> verified = new HashMap<>();
    /** Outstanding OTPs by reference. */
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> lastOtps = new HashMap<>();

    private static final class Otp {
        final String purpose, owner, code;
        final JsonObject payload;
        final long sentAt = System.currentTimeMillis();

        Otp(String purpose, String owner, String code, JsonObject payload) {
            this.purpose = purpose;
            this.owner = owner;
            this.code = code;
            this.payload = payload;
        }
    }

    /** A request the server turns down, answered with its HTTP status and errorCode/errorMessage. */
    private static final class Refusal extends RuntimeException {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("stand-in-data.json")) {
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            fips = data.getAsJsonArray("fips");
            accounts = data.getAsJsonArray("accounts");
            data.getAsJsonObject("users").entrySet().forEach(user -> users.put(user.getKey(), user.getValue().getAsJsonObject()));
            consents = data.getAsJsonArray("consents");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given port; 0 picks any free port. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to hand to the SDK. It ends in '/', as Retrofit and Constants need. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP "sent" to this mobile number, or null. */
    public synchronized String lastOtp(String mobile) {
        return lastOtps.get(mobile);
    }

    /** The current status of a consent, by consent id or artefact id, or null. */
    public synchronized String consentStatus(String id) {
        JsonObject consent = findConsent(null, id);
        return consent == null ? null : str(consent, "status");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String path = exchange.getRequestURI().getPath().substring(1);
            reply = route(exchange.getRequestMethod(), path, exchange.getRequestHeaders(), body);
        } catch (Refusal refusal) {
            status = refusal.status;
            reply = object("errorCode", refusal.code, "errorMessage", refusal.getMessage());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            status = 400;
            reply = object("errorCode", "BAD_REQUEST", "errorMessage", "The body is not the JSON expected");
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(String method, String path, Headers headers, JsonObject body) {
        if (method.equals("GET") && path.startsWith("app/consent/history/")) {
            return consentHistory(session(headers), path.substring("app/consent/history/".length()));
        } else if (method.equals("GET") && path.startsWith("app/consent/")) {
            return consentDetails(session(headers), path.substring("app/consent/".length()));
        } else if (method.equals("GET") && path.equals("app/fip")) {
            session(headers);
            return object("fipList", fips);
        } else if (method.equals("POST")) {
            switch (path) {
                case "app/loginwithotp/send": return loginSend(body);
                case "app/loginwithotp/verify": return loginVerify(body);
                case "user/sdksignupwithotp/send": return signUpSend(body);
                case "user/sdksignupwithotp/verify": return signUpVerify(body);
                case "user/registration/resend-otp": return resendSignUpOtp(body);
                case "user/setvua": return setVua(body);
                case "app/accounts/discover": return discover(session(headers), body);
                case "app/otp/validate": return validateIdentifier(session(headers), body);
                case "app/accounts/link": return link(session(headers), body);
                case "app/accounts/otp": return confirmLink(session(headers), body);
                case "app/otp/send": return consentOtp(session(headers), body);
                case "app/consent/status/update": return updateConsent(session(headers), body);
                case "sdk/api/v1/consent/allow": return decide(session(headers), body, true);
                case "sdk/api/v1/consent/deny": return decide(session(headers), body, false);
                default: break;
            }
        }
        throw new Refusal(404, "NOT_FOUND", "No such endpoint: " + method + " " + path);
    }

    private JsonObject loginSend(JsonObject body) {
        String mobile = required(body, "phone_number");
        user(mobile);
        return object("otp_reference", sendOtp(newId(), "LOGIN", mobile, mobile, null));
    }

    private JsonObject loginVerify(JsonObject body) {
        String mobile = required(body, "phone_number");
        takeOtp(str(body, "otp_reference"), str(body, "code"), "LOGIN", mobile);
        return object("sessionId", openSession(mobile));
    }

    private JsonObject signUpSend(JsonObject body) {
        String mobile = required(body, "phone_number");
        JsonObject user = object("name", required(body, "name"), "vua", vua(body), "linked", new JsonObject());
        if (!body.has("terms_and_conditions") || !body.get("terms_and_conditions").getAsBoolean()) {
            throw new Refusal(400, "TERMS_NOT_ACCEPTED", "The terms and conditions must be accepted");
        }
        notRegistered(mobile);
        return object("otp_reference", sendOtp(newId(), "SIGNUP", mobile, mobile, user));
    }

    /** Registers the user once the sign-up OTP is given, and opens a session. */
    private JsonObject signUpVerify(JsonObject body) {
        String mobile = required(body, "phone_number");
        Otp otp = takeOtp(str(body, "otp_reference"), str(body, "code"), "SIGNUP", mobile);
        notRegistered(mobile);
        users.put(mobile, otp.payload);
        return object("sessionId", openSession(mobile));
    }

    /** Sends a new code under the reference of the pending sign-up of that number. */
    private JsonObject resendSignUpOtp(JsonObject body) {
        String mobile = required(body, "userName");
        for (Map.Entry<String, Otp> entry : otps.entrySet()) {
            if (entry.getValue().purpose.equals("SIGNUP") && entry.getValue().owner.equals(mobile)) {
                sendOtp(entry.getKey(), "SIGNUP", mobile, mobile, entry.getValue().payload);
                return object("status", true);
            }
        }
        throw new Refusal(404, "USER_NOT_FOUND", "No sign-up is pending for this mobile number");
    }

    private JsonObject setVua(JsonObject body) {
        JsonObject user = user(required(body, "phone_number"));
        user.addProperty("vua", vua(body));
        return object("status", true);
    }

    /**
     * Finds the accounts that the given MOBILE identifiers hold at the FIP. A number other than the
     * user's own must first be proven by OTP: it gets one, and the reply is IDENTIFIER_NOT_VERIFIED.
     */
    private JsonObject discover(String sessionId, JsonObject body) {
        String fipId = openFip(required(body, "fipID"));
        Set<String> holders = new HashSet<>();
        for (JsonElement fip : array(body, "fips")) {
            for (JsonElement identifier : array(fip.getAsJsonObject(), "data")) {
                String value = str(identifier.getAsJsonObject(), "value");
                if ("MOBILE".equalsIgnoreCase(str(identifier.getAsJsonObject(), "type")) && value != null && !value.isEmpty()) {
                    holders.add(value);
                }
            }
        }
        if (holders.isEmpty()) {
            throw new Refusal(400, "INVALID_IDENTIFIER", "A MOBILE identifier is required");
        }
        for (String holder : holders) {
            if (!canUse(sessionId, holder)) {
                String ref = sessionId + "|" + holder;
                sendOtp(ref, "VERIFY_IDENTIFIER", ref, holder, null);
                return object("code", "IDENTIFIER_NOT_VERIFIED", "message", "An OTP was sent to " + holder);
            }
        }
        JsonArray found = new JsonArray();
        for (JsonElement account : accounts) {
            if (fipId.equals(str(account.getAsJsonObject(), "fipID")) && holders.contains(str(account.getAsJsonObject(), "mobile"))) {
                found.add(copy(account.getAsJsonObject(), "FIType", "accType", "accRefNumber", "maskedAccNumber"));
            }
        }
        return object("txnid", newId(), "timestamp", now(), "DiscoveredAccounts", found);
    }

    /** A wrong code is answered with status false, which the screen shows as an invalid OTP. */
    private JsonObject validateIdentifier(String sessionId, JsonObject body) {
        String value = required(body, "identifierValue");
        String ref = sessionId + "|" + value;
        try {
            takeOtp(ref, str(body, "OTP"), "VERIFY_IDENTIFIER", ref);
        } catch (Refusal refusal) {
            return object("status", false);
        }
        verified.computeIfAbsent(sessionId, k -> new HashSet<>()).add(value);
        return object("status", true);
    }

    /** Asks for an OTP, sent to the holder's number, before the chosen accounts are linked. */
    private JsonObject link(String sessionId, JsonObject body) {
        JsonElement fip = body.get("fip");
        String fipId = openFip(required(fip != null && fip.isJsonObject() ? fip.getAsJsonObject() : body, "FIPID"));
        JsonArray refs = new JsonArray();
        String holder = null;
        for (JsonElement element : array(body, "discoveredAccounts")) {
            JsonObject wanted = element.getAsJsonObject();
            JsonObject account = account(fipId, str(wanted, "accRefNumber"));
            if (account == null || !canUse(sessionId, str(account, "mobile"))) {
                throw new Refusal(404, "ACCOUNT_NOT_FOUND", "No such account at " + fipId);
            }
            if (account.has("userName") && !str(account, "userName").equals(str(wanted, "userName"))) {
                throw new Refusal(400, "INVALID_USERNAME", "The user name does not match the account");
            }
            refs.add(str(account, "accRefNumber"));
            holder = str(account, "mobile");
        }
        if (holder == null) {
            throw new Refusal(400, "NO_ACCOUNTS_SELECTED", "No account was chosen to link");
        }
        String ref = sendOtp(newId(), "LINK_ACCOUNT " + fipId, sessionId, holder, object("accounts", refs));
        return object("data", object("AuthenticatorType", "OTP", "RefNumber", ref));
    }

    private JsonObject confirmLink(String sessionId, JsonObject body) {
        Otp otp = takeOtp(str(body, "RefNumber"), str(body, "otp"), "LINK_ACCOUNT " + str(body, "fipID"), sessionId);
        JsonObject linked = users.get(sessions.get(sessionId)).getAsJsonObject("linked");
        for (JsonElement ref : otp.payload.getAsJsonArray("accounts")) {
            if (!linked.has(ref.getAsString())) {
                linked.addProperty(ref.getAsString(), newId());
            }
        }
        return object("status", true);
    }

    /** A pending consent offers the user's linked accounts of its FI types; others show their own. */
    private JsonObject consentDetails(String sessionId, String id) {
        JsonObject user = users.get(sessions.get(sessionId));
        JsonObject consent = consent(sessions.get(sessionId), id);
        JsonArray fiTypes = consent.getAsJsonObject("ConsentDetail").getAsJsonArray("fiTypes");
        JsonArray shown = new JsonArray();
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            String ref = str(account, "accRefNumber");
            boolean pick = str(consent, "status").equals("PENDING")
                    ? user.getAsJsonObject("linked").has(ref) && fiTypes.contains(account.get("FIType"))
                    : consent.getAsJsonArray("accounts").contains(account.get("accRefNumber"));
            if (pick) {
                shown.add(object("userAccountID", accounts.asList().indexOf(account) + 1, "userID", user.get("vua"),
                        "fipID", account.get("fipID"), "FIPName", fip(str(account, "fipID")).get("fipName"),
                        "fiType", account.get("FIType"), "accountType", account.get("accType"), "accountRefNumber", ref,
                        "maskedAccountNumber", account.get("maskedAccNumber"), "maskedAccNumber", account.get("maskedAccNumber"),
                        "linkRefNumber", user.getAsJsonObject("linked").get(ref), "nickName", account.get("nickName")));
            }
        }
        JsonArray heads = new JsonArray();
        heads.add(copy(consent, "consentId", "consentArtefactId", "status"));
        JsonObject info = object("timestamp", now(), "txnid", newId(), "ConsentDetail", consent.get("ConsentDetail"));
        return object("consents", heads, "accounts", shown, "info", info);
    }

    private JsonObject consentHistory(String sessionId, String id) {
        JsonObject consent = consent(sessions.get(sessionId), id);
        JsonObject detail = consent.getAsJsonObject("ConsentDetail");
        String fiu = str(detail.getAsJsonObject("DataConsumer"), "id");
        String consentTypes = join(detail.getAsJsonArray("consentTypes"));
        JsonArray fipInfo = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement ref : consent.getAsJsonArray("accounts")) {
            String fipId = str(account(null, ref.getAsString()), "fipID");
            if (seen.add(fipId)) {
                fipInfo.add(object("fipID", fipId, "DataProviderId", fipId,
                        "fiTypes", join(detail.getAsJsonArray("fiTypes")), "consentTypes", consentTypes));
            }
        }
        JsonObject info = object("dataconsumer_id", fiu, "fiuID", fiu, "purpose_text", str(detail.getAsJsonObject("Purpose"), "text"),
                "status", consent.get("status"), "consent_types", consentTypes, "fipInfo", fipInfo);
        JsonArray timeline = new JsonArray();
        for (JsonElement event : consent.getAsJsonArray("history")) {
            JsonObject item = event.getAsJsonObject().deepCopy();
            item.add("refConsentArtefactId", consent.get("consentArtefactId"));
            timeline.add(item);
        }
        return object("consentInfo", info, "consentTimeline", timeline);
    }

    /** Sends the OTP that a later consent update for this action type must carry. */
    private JsonObject consentOtp(String sessionId, JsonObject body) {
        sendOtp(sessionId + "|consent", required(body, "actionType"), sessionId, sessions.get(sessionId), null);
        return object("status", true);
    }

    /** Pauses, resumes or revokes a consent once the OTP sent for that action is given. */
    private JsonObject updateConsent(String sessionId, JsonObject body) {
        JsonObject consent = consent(sessions.get(sessionId), required(body, "consentID"));
        String target = required(body, "status");
        String current = str(consent, "status");
        List<String> rule = UPDATES.get(target);
        if (rule == null) {
            throw new Refusal(400, "INVALID_STATUS", "Unknown consent status " + target);
        }
        if (!rule.subList(1, rule.size()).contains(current)) {
            throw new Refusal(409, "INVALID_CONSENT_STATUS", "A " + current + " consent cannot become " + target);
        }
        takeOtp(sessionId + "|consent", str(body, "OTP"), rule.get(0), sessionId);
        changeStatus(consent, target, rule.get(0));
        return object("message", "Consent(s) " + target);
    }

    /** Approves a pending consent over linked accounts, or denies it. */
    private JsonObject decide(String sessionId, JsonObject body, boolean approve) {
        JsonObject consent = consent(sessions.get(sessionId), required(body, "consentHandle"));
        if (!str(consent, "status").equals("PENDING")) {
            throw new Refusal(409, "INVALID_CONSENT_STATUS", "The consent is " + str(consent, "status"));
        }
        if (!approve) {
            changeStatus(consent, "DECLINED", "CONSENT_REJECT");
            return object("status", "SUCCESS");
        }
        JsonObject linked = users.get(sessions.get(sessionId)).getAsJsonObject("linked");
        JsonArray refs = new JsonArray();
        for (JsonElement element : array(body, "accounts")) {
            JsonElement data = element.getAsJsonObject().get("data");
            String ref = data != null && data.isJsonObject() ? str(data.getAsJsonObject(), "accRefNumber") : null;
            if (ref == null || !linked.has(ref)) {
                throw new Refusal(400, "ACCOUNT_NOT_LINKED", "Account " + ref + " is not linked");
            }
            refs.add(ref);
        }
        if (refs.isEmpty()) {
            throw new Refusal(400, "NO_ACCOUNTS_SELECTED", "No account was chosen for the consent");
        }
        consent.add("accounts", refs);
        changeStatus(consent, "ACTIVE", "CONSENT_CONFIRMED");
        return object("status", "SUCCESS");
    }

    private void changeStatus(JsonObject consent, String status, String eventType) {
        consent.addProperty("status", status);
        consent.getAsJsonArray("history").add(object("eventType", eventType, "status", status, "timeStamp", now()));
    }

    private String sendOtp(String ref, String purpose, String owner, String mobile, JsonObject payload) {
        // A newer OTP for the same owner and purpose makes the older one stale.
        otps.values().removeIf(otp -> otp.owner.equals(owner) && otp.purpose.equals(purpose));
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(ref, new Otp(purpose, owner, code, payload));
        lastOtps.put(mobile, code);
        System.out.println("[stand-in server] OTP " + code + " sent to " + mobile + " (" + purpose + ")");
        return ref;
    }

    /** Checks a code against its reference and uses it up; a wrong one leaves it outstanding. */
    private Otp takeOtp(String ref, String code, String purpose, String owner) {
        Otp otp = ref == null ? null : otps.get(ref);
        if (otp == null || !otp.purpose.equals(purpose) || !otp.owner.equals(owner) || !otp.code.equals(code)
                || System.currentTimeMillis() - otp.sentAt > OTP_LIFETIME_MS) {
            throw new Refusal(400, "INVALID_OTP", "Invalid OTP provided");
        }
        otps.remove(ref);
        return otp;
    }

    private String openSession(String mobile) {
        String sessionId = newId();
        sessions.put(sessionId, mobile);
        return sessionId;
    }

    /** The session named by the sessionId header, which must be open. */
    private String session(Headers headers) {
        String sessionId = headers.getFirst("sessionId");
        if (sessionId == null || !sessions.containsKey(sessionId)) {
            throw new Refusal(401, "INVALID_SESSION", "The session is missing or unknown");
        }
        return sessionId;
    }

    /** Whether the session's user may act on accounts held by this number. */
    private boolean canUse(String sessionId, String holder) {
        return holder.equals(sessions.get(sessionId)) || verified.getOrDefault(sessionId, Set.of()).contains(holder);
    }

    private JsonObject user(String mobile) {
        JsonObject user = users.get(mobile);
        if (user == null) {
            throw new Refusal(404, "USER_NOT_FOUND", "No user is registered with this mobile number");
        }
        return user;
    }

    private void notRegistered(String mobile) {
        if (users.containsKey(mobile)) {
            throw new Refusal(409, "ERR_USER_EXIST", "User already registered with this mobile number");
        }
    }

    private static String vua(JsonObject body) {
        String vua = required(body, "vua");
        if (!vua.matches("[A-Za-z0-9._-]+@[A-Za-z0-9]+")) {
            throw new Refusal(400, "INVALID_VUA_FORMAT", "The VUA must look like name@handle");
        }
        return vua;
    }

    private String openFip(String fipId) {
        JsonObject fip = fip(fipId);
        if (fip == null) {
            throw new Refusal(404, "FIP_NOT_FOUND", "No such FIP: " + fipId);
        } else if ("DISABLED".equals(str(fip, "fipStatus"))) {
            throw new Refusal(400, "FIP_DISABLED", fipId + " is not available");
        }
        return fipId;
    }

    private JsonObject fip(String fipId) {
        return first(fips, fip -> fipId.equals(str(fip, "fipID")));
    }

    /** The account with this reference, at the given FIP or (fipId null) at any. */
    private JsonObject account(String fipId, String ref) {
        return first(accounts, account -> (fipId == null || fipId.equals(str(account, "fipID"))) && str(account, "accRefNumber").equals(ref));
    }

    /** A consent of this user, refused as not found when there is none. */
    private JsonObject consent(String mobile, String id) {
        JsonObject consent = findConsent(mobile, id);
        if (consent == null) {
            throw new Refusal(404, "CONSENT_NOT_FOUND", "No such consent: " + id);
        }
        return consent;
    }

    /** A consent by consent id or artefact id, of this user or (mobile null) of anyone. */
    private JsonObject findConsent(String mobile, String id) {
        return first(consents, consent -> (mobile == null || mobile.equals(str(consent, "mobile")))
                && (id.equals(str(consent, "consentId")) || id.equals(str(consent, "consentArtefactId"))));
    }

    private static String required(JsonObject body, String key) {
        String value = str(body, key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "BAD_REQUEST", key + " is required");
        }
        return value;
    }

    private static JsonArray array(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static String join(JsonArray values) {
        return values.asList().stream().map(JsonElement::getAsString).collect(Collectors.joining(","));
    }

    private static JsonObject first(JsonArray objects, Predicate<JsonObject> test) {
        return objects.asList().stream().map(JsonElement::getAsJsonObject).filter(test).findFirst().orElse(null);
    }

    /** A JSON object of the given keys and values (strings, numbers, booleans or JSON). */
    private static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.add(key, from.get(key));
        }
        return copy;
    }

    private static String now() {
        return STAMP.format(Instant.now());
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }
}
