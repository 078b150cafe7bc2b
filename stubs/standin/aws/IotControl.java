/*
 * Stand-in for the AWS IoT control plane (iot.<region>, REST JSON): CreateKeysAndCertificate
 * (POST /keys-and-certificate) makes a real RSA key pair and a client certificate signed by the
 * stand-in CA; AttachPolicy (PUT /target-policies/{policyName}) attaches one of the seeded policies.
 * A stand-in MQTT broker asks policies(certificate) whether a client certificate may connect.
 */
package standin.aws;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.aws.AwsStandIn.AwsError;

public final class IotControl {
    private static final class Registered {
        X509Certificate certificate;
        boolean active;
        final Set<String> policies = ConcurrentHashMap.newKeySet();
    }

    private static final Set<String> policies = new HashSet<>();
    private static final Map<String, Registered> certificates = new ConcurrentHashMap<>();

    static void load(JsonObject seed) {
        for (JsonElement policy : seed.getAsJsonArray("iotPolicies")) policies.add(policy.getAsString());
    }

    /** The policies attached to this client certificate if the stand-in issued it and it is active, else none. */
    public static List<String> policies(X509Certificate certificate) {
        for (Registered registered : certificates.values()) {
            if (registered.certificate.equals(certificate) && registered.active) return new ArrayList<>(registered.policies);
        }
        return new ArrayList<>();
    }

    static JsonObject call(String method, URI uri, JsonObject request) throws Exception {
        String path = uri.getRawPath();
        JsonObject reply = new JsonObject();
        if (method.equals("POST") && path.equals("/keys-and-certificate")) {
            KeyPair keyPair = AwsStandIn.newKeyPair();
            Registered registered = new Registered();
            registered.certificate = AwsStandIn.issue("AWS IoT Certificate", keyPair.getPublic());
            // Without setAsActive=true the certificate stays inactive for good, since this stub
            // has no UpdateCertificate, which AWS IoT offers to activate a certificate later.
            registered.active = String.valueOf(uri.getQuery()).contains("setAsActive=true");
            String id = AwsStandIn.hex(UserPool.sha256(registered.certificate.getEncoded()));
            certificates.put(id, registered);
            // The private key as PKCS#1 ("RSA PRIVATE KEY"): what follows the 26-byte PKCS#8 header of a 2048-bit RSA key.
            byte[] pkcs8 = keyPair.getPrivate().getEncoded();
            byte[] pkcs1 = java.util.Arrays.copyOfRange(pkcs8, 26, pkcs8.length);
            JsonObject keys = new JsonObject();
            keys.addProperty("PublicKey", pem("PUBLIC KEY", keyPair.getPublic().getEncoded()));
            keys.addProperty("PrivateKey", pem("RSA PRIVATE KEY", pkcs1));
            reply.addProperty("certificateArn", arn(id));
            reply.addProperty("certificateId", id);
            reply.addProperty("certificatePem", pem("CERTIFICATE", registered.certificate.getEncoded()));
            reply.add("keyPair", keys);
            return reply;
        }
        if (method.equals("PUT") && path.startsWith("/target-policies/")) {
            String policy = URLDecoder.decode(path.substring("/target-policies/".length()), StandardCharsets.UTF_8);
            if (!policies.contains(policy)) throw new AwsError(404, "ResourceNotFoundException", "Policy not found");
            String target = UserPool.text(request, "target");
            // Only a certificate ARN is accepted as target here; AWS IoT's AttachPolicy also takes
            // other principals, such as a Cognito identity id, which this stub answers with
            // ResourceNotFoundException.
            Registered registered = target.startsWith(arn("")) ? certificates.get(target.substring(arn("").length())) : null;
            if (registered == null) throw new AwsError(404, "ResourceNotFoundException", "The certificate given in the principal does not exist.");
            registered.policies.add(policy);
            return reply;
        }
        throw new AwsError(404, "UnknownOperationException", "The IoT stand-in has no " + method + " " + path);
    }

    private static String arn(String certificateId) {
        return "arn:aws:iot:" + AwsStandIn.REGION + ":" + AwsStandIn.ACCOUNT + ":cert/" + certificateId;
    }

    private static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }
}
