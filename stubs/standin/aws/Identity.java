/*
 * Stand-in for Cognito identity (cognito-identity, X-Amz-Target AWSCognitoIdentityService.*): GetId
 * and GetCredentialsForIdentity for a user signed in to the stand-in user pool. It issues an identity
 * id per user and temporary credentials, whose access key ids the other stand-ins accept (caller()).
 */
package standin.aws;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.aws.AwsStandIn.AwsError;

public final class Identity {
    private static String poolId;
    private static final Map<String, String> identities = new ConcurrentHashMap<>();
    private static final Map<String, String> accessKeys = new ConcurrentHashMap<>();

    static void load(JsonObject seed) {
        poolId = seed.get("identityPool").getAsString();
    }

    static JsonObject call(String operation, JsonObject request) {
        JsonObject reply = new JsonObject();
        switch (operation) {
            case "GetId": {
                if (!poolId.equals(UserPool.text(request, "IdentityPoolId"))) {
                    throw new AwsError(400, "ResourceNotFoundException", "IdentityPool '" + UserPool.text(request, "IdentityPoolId") + "' not found.");
                }
                String sub = signedInUser(request);
                reply.addProperty("IdentityId", identities.computeIfAbsent(sub, s -> AwsStandIn.REGION + ":" + UUID.randomUUID()));
                return reply;
            }
            case "GetCredentialsForIdentity": {
                String identityId = UserPool.text(request, "IdentityId");
                if (!identities.containsValue(identityId)) throw new AwsError(400, "ResourceNotFoundException", "Identity '" + identityId + "' not found.");
                if (!identityId.equals(identities.get(signedInUser(request)))) {
                    throw new AwsError(400, "NotAuthorizedException", "Invalid login token. Token does not belong to identity " + identityId);
                }
                byte[] secret = new byte[30];
                AwsStandIn.RANDOM.nextBytes(secret);
                String accessKeyId = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
                accessKeys.put(accessKeyId, identityId);
                JsonObject credentials = new JsonObject();
                credentials.addProperty("AccessKeyId", accessKeyId);
                credentials.addProperty("SecretKey", Base64.getEncoder().encodeToString(secret));
                credentials.addProperty("SessionToken", Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes()));
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                reply.addProperty("IdentityId", identityId);
                reply.add("Credentials", credentials);
                return reply;
            }
            default:
                throw new AwsError(400, "UnknownOperationException", "Cognito identity stand-in has no " + operation);
        }
    }

    /** The user pool's "sub" of the id token given under the pool's provider name in Logins. */
    private static String signedInUser(JsonObject request) {
        JsonObject logins = request.getAsJsonObject("Logins");
        String provider = "cognito-idp." + AwsStandIn.REGION + ".amazonaws.com/" + UserPool.poolId;
        // Logins is always required here, so GetId fails for guests, while Cognito gives
        // unauthenticated identities when the identity pool allows them.
        if (logins == null || logins.size() == 0) {
            throw new AwsError(400, "NotAuthorizedException", "Unauthenticated access is not supported for this identity pool.");
        }
        if (!logins.has(provider)) throw new AwsError(400, "NotAuthorizedException", "Invalid login token. Issuer doesn't match providerName");
        return UserPool.verify(logins.get(provider).getAsString(), "id").get("sub").getAsString();
    }

    /** The identity whose temporary credentials signed this request; an unknown access key is refused. */
    static String caller(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Only the access key id in the Authorization header is matched; the SigV4 signature and
        // the session token are never checked here, whereas AWS verifies the signature with the
        // secret key and rejects a request whose signature or token does not hold.
        Matcher credential = Pattern.compile("Credential=([^/]+)/").matcher(authorization == null ? "" : authorization);
        String identityId = credential.find() ? accessKeys.get(credential.group(1)) : null;
        if (identityId == null) throw new AwsError(403, "UnrecognizedClientException", "The security token included in the request is invalid.");
        return identityId;
    }
}
