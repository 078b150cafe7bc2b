/*
 * Stand-in for the Cognito user pool service (cognito-idp, X-Amz-Target
 * AWSCognitoIdentityProviderService.*): SignUp, ConfirmSignUp, ResendConfirmationCode, InitiateAuth
 * (USER_SRP_AUTH, REFRESH_TOKEN_AUTH), RespondToAuthChallenge (PASSWORD_VERIFIER), ForgotPassword,
 * ConfirmForgotPassword and DeleteUser. Passwords are kept as SRP-6a verifiers and checked by the
 * SRP exchange the SDK's client runs; SECRET_HASH is checked against the app client's secret.
 * The codes "sent by email" are printed and can be read with lastCode(email).
 */
package standin.aws;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.aws.AwsStandIn.AwsError;

public final class UserPool {
    static final BigInteger N = new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74"
            + "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A6"
            + "37ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163F"
            + "A8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3BE3"
            + "9E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA051015728E5A8AAAC4"
            + "2DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7ABF5AE8CDB0933D71E8C94E04A"
            + "25619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200CBBE117577A615D6C770988C0BAD946E208E24F"
            + "A074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF", 16);
    static final BigInteger G = BigInteger.TWO;
    static final BigInteger K = new BigInteger(1, sha256(N.toByteArray(), G.toByteArray()));

    static String poolId;
    static final Map<String, String> clients = new HashMap<>();
    private static final byte[] jwtKey = new byte[32];

    static final class User {
        String name;
        final String sub = UUID.randomUUID().toString();
        final Map<String, String> attributes = new HashMap<>();
        BigInteger salt;
        BigInteger verifier;
        boolean confirmed;
        String signUpCode;
        String resetCode;
    }

    /** A started SRP exchange, waiting for RespondToAuthChallenge. */
    private static final class Exchange {
        User user;
        BigInteger A;
        BigInteger b;
        BigInteger B;
        String secretBlock;
    }

    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, Exchange> exchanges = new ConcurrentHashMap<>();
    private static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private static final Map<String, String> lastCodes = new ConcurrentHashMap<>();

    static void load(JsonObject seed) {
        AwsStandIn.RANDOM.nextBytes(jwtKey);
        JsonObject pool = seed.getAsJsonObject("userPool");
        poolId = pool.get("id").getAsString();
        pool.getAsJsonObject("clients").entrySet().forEach(client -> clients.put(client.getKey(), client.getValue().getAsString()));
        for (JsonElement element : pool.getAsJsonArray("users")) {
            JsonObject seeded = element.getAsJsonObject();
            User user = new User();
            user.name = seeded.get("username").getAsString();
            seeded.getAsJsonObject("attributes").entrySet().forEach(a -> user.attributes.put(a.getKey(), a.getValue().getAsString()));
            setPassword(user, seeded.get("password").getAsString());
            user.confirmed = true;
            users.put(key(user.name), user);
        }
    }

    /** The last code "sent by email" to this user (sign-up or password reset), or null. */
    public static String lastCode(String email) {
        return lastCodes.get(key(email));
    }

    static JsonObject call(String operation, JsonObject request) throws Exception {
        JsonObject reply = new JsonObject();
        switch (operation) {
            case "SignUp": {
                String name = text(request, "Username");
                checkClient(request, name, text(request, "SecretHash"));
                if (users.containsKey(key(name))) throw new AwsError(400, "UsernameExistsException", "User already exists");
                User user = new User();
                user.name = name;
                if (request.has("UserAttributes")) {
                    for (JsonElement attribute : request.getAsJsonArray("UserAttributes")) {
                        user.attributes.put(text(attribute.getAsJsonObject(), "Name"), text(attribute.getAsJsonObject(), "Value"));
                    }
                }
                setPassword(user, text(request, "Password"));
                users.put(key(name), user);
                user.signUpCode = sendCode(user, "sign-up");
                reply.addProperty("UserConfirmed", false);
                reply.addProperty("UserSub", user.sub);
                reply.add("CodeDeliveryDetails", delivery(user));
                return reply;
            }
            case "ConfirmSignUp": {
                User user = clientUser(request);
                if (user.confirmed) throw new AwsError(400, "NotAuthorizedException", "User cannot be confirmed. Current status is CONFIRMED");
                checkCode(user.signUpCode, text(request, "ConfirmationCode"));
                user.confirmed = true;
                user.signUpCode = null;
                return reply;
            }
            case "ResendConfirmationCode": {
                User user = clientUser(request);
                if (user.confirmed) throw new AwsError(400, "InvalidParameterException", "User is already confirmed.");
                user.signUpCode = sendCode(user, "sign-up");
                reply.add("CodeDeliveryDetails", delivery(user));
                return reply;
            }
            case "ForgotPassword": {
                User user = clientUser(request);
                if (!user.confirmed) throw new AwsError(400, "InvalidParameterException", "Cannot reset password for the user as there is no registered/verified email");
                user.resetCode = sendCode(user, "password reset");
                reply.add("CodeDeliveryDetails", delivery(user));
                return reply;
            }
            case "ConfirmForgotPassword": {
                User user = clientUser(request);
                checkCode(user.resetCode, text(request, "ConfirmationCode"));
                setPassword(user, text(request, "Password"));
                user.resetCode = null;
                return reply;
            }
            case "InitiateAuth":
                return initiateAuth(request);
            case "RespondToAuthChallenge":
                return passwordVerifier(request);
            case "DeleteUser": {
                JsonObject claims = verify(text(request, "AccessToken"), "access");
                users.remove(key(claims.get("username").getAsString()));
                refreshTokens.values().remove(claims.get("username").getAsString());
                return reply;
            }
            default:
                throw new AwsError(400, "UnknownOperationException", "Cognito user pool stand-in has no " + operation);
        }
    }

    private static JsonObject initiateAuth(JsonObject request) {
        JsonObject parameters = request.getAsJsonObject("AuthParameters");
        String flow = text(request, "AuthFlow");
        JsonObject reply = new JsonObject();
        if (flow.equals("REFRESH_TOKEN_AUTH") || flow.equals("REFRESH_TOKEN")) {
            // The refresh flow here checks neither ClientId nor SECRET_HASH, and a refresh token
            // stays valid until DeleteUser removes it; Cognito demands SECRET_HASH for a client
            // that has a secret and expires refresh tokens after the app client's validity period.
            String name = refreshTokens.get(text(parameters, "REFRESH_TOKEN"));
            User user = name == null ? null : users.get(key(name));
            if (user == null) throw new AwsError(400, "NotAuthorizedException", "Invalid Refresh Token");
            reply.add("AuthenticationResult", tokens(user, text(request, "ClientId"), false));
            return reply;
        }
        if (!flow.equals("USER_SRP_AUTH")) throw new AwsError(400, "InvalidParameterException", "Unsupported AuthFlow " + flow);
        String name = text(parameters, "USERNAME");
        checkClient(request, name, text(parameters, "SECRET_HASH"));
        User user = users.get(key(name));
        if (user == null) throw new AwsError(400, "UserNotFoundException", "User does not exist.");
        Exchange exchange = new Exchange();
        exchange.user = user;
        exchange.A = new BigInteger(text(parameters, "SRP_A"), 16);
        if (exchange.A.mod(N).signum() == 0) throw new AwsError(400, "InvalidParameterException", "SRP_A cannot be 0");
        do {
            exchange.b = new BigInteger(1024, AwsStandIn.RANDOM).mod(N);
            exchange.B = K.multiply(user.verifier).add(G.modPow(exchange.b, N)).mod(N);
        } while (exchange.B.signum() == 0);
        byte[] block = new byte[64];
        AwsStandIn.RANDOM.nextBytes(block);
        exchange.secretBlock = Base64.getEncoder().encodeToString(block);
        String session = UUID.randomUUID().toString();
        // Sessions here wait with no time limit until answered, whereas the Session of a Cognito
        // challenge expires after a few minutes.
        exchanges.put(session, exchange);
        JsonObject challenge = new JsonObject();
        challenge.addProperty("SALT", user.salt.toString(16));
        challenge.addProperty("SRP_B", exchange.B.toString(16));
        challenge.addProperty("SECRET_BLOCK", exchange.secretBlock);
        challenge.addProperty("USER_ID_FOR_SRP", user.name);
        challenge.addProperty("USERNAME", user.name);
        reply.addProperty("ChallengeName", "PASSWORD_VERIFIER");
        reply.addProperty("Session", session);
        reply.add("ChallengeParameters", challenge);
        return reply;
    }

    /** Checks the client's PASSWORD_CLAIM_SIGNATURE with the key this side derives from A, b and the verifier. */
    private static JsonObject passwordVerifier(JsonObject request) throws Exception {
        if (!"PASSWORD_VERIFIER".equals(text(request, "ChallengeName"))) {
            throw new AwsError(400, "InvalidParameterException", "Unsupported challenge " + text(request, "ChallengeName"));
        }
        Exchange exchange = exchanges.remove(text(request, "Session"));
        JsonObject responses = request.getAsJsonObject("ChallengeResponses");
        if (exchange == null || !exchange.user.name.equals(text(responses, "USERNAME"))) {
            throw new AwsError(400, "NotAuthorizedException", "Invalid session for the user.");
        }
        User user = exchange.user;
        checkClient(request, user.name, text(responses, "SECRET_HASH"));
        BigInteger u = new BigInteger(1, sha256(exchange.A.toByteArray(), exchange.B.toByteArray()));
        BigInteger S = exchange.A.multiply(user.verifier.modPow(u, N)).modPow(exchange.b, N);
        byte[] pseudoRandomKey = hmac(u.toByteArray(), S.toByteArray());
        byte[] key = new byte[16];
        System.arraycopy(hmac(pseudoRandomKey, "Caldera Derived Key".getBytes(StandardCharsets.UTF_8), new byte[]{1}), 0, key, 0, 16);
        byte[] signature = hmac(key, poolId.split("_", 2)[1].getBytes(StandardCharsets.UTF_8), user.name.getBytes(StandardCharsets.UTF_8),
                Base64.getDecoder().decode(exchange.secretBlock), text(responses, "TIMESTAMP").getBytes(StandardCharsets.UTF_8));
        if (!exchange.secretBlock.equals(text(responses, "PASSWORD_CLAIM_SECRET_BLOCK"))
                || !MessageDigest.isEqual(signature, Base64.getDecoder().decode(text(responses, "PASSWORD_CLAIM_SIGNATURE")))) {
            throw new AwsError(400, "NotAuthorizedException", "Incorrect username or password.");
        }
        if (!user.confirmed) throw new AwsError(400, "UserNotConfirmedException", "User is not confirmed.");
        JsonObject reply = new JsonObject();
        reply.add("ChallengeParameters", new JsonObject());
        reply.add("AuthenticationResult", tokens(user, text(request, "ClientId"), true));
        return reply;
    }

    private static JsonObject tokens(User user, String clientId, boolean withRefreshToken) {
        JsonObject id = claims(user, "id");
        id.addProperty("cognito:username", user.name);
        id.addProperty("aud", clientId);
        id.addProperty("email_verified", user.confirmed);
        user.attributes.forEach(id::addProperty);
        JsonObject access = claims(user, "access");
        access.addProperty("username", user.name);
        access.addProperty("client_id", clientId);
        JsonObject result = new JsonObject();
        result.addProperty("AccessToken", jwt(access));
        result.addProperty("ExpiresIn", 3600);
        result.addProperty("IdToken", jwt(id));
        result.addProperty("TokenType", "Bearer");
        if (withRefreshToken) {
            String refreshToken = UUID.randomUUID() + "." + UUID.randomUUID();
            refreshTokens.put(refreshToken, user.name);
            result.addProperty("RefreshToken", refreshToken);
        }
        return result;
    }

    private static JsonObject claims(User user, String use) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user.sub);
        claims.addProperty("iss", "https://cognito-idp." + AwsStandIn.REGION + ".amazonaws.com/" + poolId);
        claims.addProperty("token_use", use);
        claims.addProperty("auth_time", now);
        claims.addProperty("exp", now + 3600);
        claims.addProperty("iat", now);
        return claims;
    }

    private static String jwt(JsonObject claims) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // Tokens are signed with HS256 and a random key made at each load, so only verify() can
        // check them; Cognito signs with RS256 keys published in the pool's JWKS, which clients
        // can verify themselves.
        String signed = base64.encodeToString("{\"kid\":\"standin\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + base64.encodeToString(hmac(jwtKey, signed.getBytes(StandardCharsets.UTF_8)));
    }

    /** The claims of a token this pool issued, if its signature, use and expiry hold. */
    static JsonObject verify(String token, String use) {
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(Base64.getUrlDecoder().decode(parts[2]),
                hmac(jwtKey, (parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8)))) {
            throw new AwsError(400, "NotAuthorizedException", "Invalid " + use + " token");
        }
        JsonObject claims = com.google.gson.JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!use.equals(claims.get("token_use").getAsString())) throw new AwsError(400, "NotAuthorizedException", "Invalid " + use + " token");
        if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            throw new AwsError(400, "NotAuthorizedException", use.equals("access") ? "Access Token has expired" : "Token expired");
        }
        return claims;
    }

    private static User clientUser(JsonObject request) {
        String name = text(request, "Username");
        checkClient(request, name, text(request, "SecretHash"));
        User user = users.get(key(name));
        if (user == null) throw new AwsError(400, "UserNotFoundException", "Username/client id combination not found.");
        return user;
    }

    private static void checkClient(JsonObject request, String name, String secretHash) {
        String clientId = text(request, "ClientId");
        String secret = clients.get(clientId);
        if (secret == null) throw new AwsError(400, "ResourceNotFoundException", "User pool client " + clientId + " does not exist.");
        String expected = Base64.getEncoder().encodeToString(hmac(secret.getBytes(StandardCharsets.UTF_8),
                (name + clientId).getBytes(StandardCharsets.UTF_8)));
        if (!secret.isEmpty() && !expected.equals(secretHash)) {
            throw new AwsError(400, "NotAuthorizedException", "Unable to verify secret hash for client " + clientId);
        }
    }

    private static void checkCode(String sent, String given) {
        if (sent == null || !sent.equals(given)) throw new AwsError(400, "CodeMismatchException", "Invalid verification code provided, please try again.");
    }

    /** Checks the pool's password policy and stores a new salt and SRP verifier v = g^x. */
    private static void setPassword(User user, String password) {
        // The password rule is fixed here for every pool; in Cognito each user pool sets its own
        // policy, such as minimum length, required character classes and symbols.
        if (password.length() < 8 || !password.matches(".*[a-z].*") || !password.matches(".*[A-Z].*") || !password.matches(".*\\d.*")) {
            throw new AwsError(400, "InvalidPasswordException",
                    "Password did not conform with policy: Password must have 8 characters with upper case, lower case and numeric characters");
        }
        user.salt = new BigInteger(128, AwsStandIn.RANDOM);
        BigInteger x = new BigInteger(1, sha256(user.salt.toByteArray(), sha256((poolId.split("_", 2)[1] + user.name + ":" + password)
                .getBytes(StandardCharsets.UTF_8))));
        user.verifier = G.modPow(x, N);
    }

    private static String sendCode(User user, String purpose) {
        // Codes here stay valid until used or replaced, while Cognito's sign-up and password reset
        // codes expire after a limited time.
        String code = String.format("%06d", AwsStandIn.RANDOM.nextInt(1000000));
        lastCodes.put(key(user.name), code);
        System.out.println("AWS stand-in: " + purpose + " code " + code + " sent by email to " + email(user));
        return code;
    }

    private static JsonObject delivery(User user) {
        String email = email(user);
        int at = email.indexOf('@');
        JsonObject details = new JsonObject();
        details.addProperty("Destination", email.charAt(0) + "***@" + (at < 0 ? "" : email.charAt(at + 1) + "***"));
        details.addProperty("DeliveryMedium", "EMAIL");
        details.addProperty("AttributeName", "email");
        return details;
    }

    private static String email(User user) {
        return user.attributes.getOrDefault("email", user.name);
    }

    /**
     * Usernames are always matched without case here, while Cognito makes that a per-pool setting
     * and can keep them case-sensitive.
     */
    private static String key(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    static String text(JsonObject object, String member) {
        JsonElement value = object == null ? null : object.get(member);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) digest.update(part);
            return digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] part : parts) mac.update(part);
            return mac.doFinal();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
