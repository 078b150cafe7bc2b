/*
 * Stand-in for the AWS servers the app reaches through the real AWS Android SDK: one local HTTPS
 * server on 127.0.0.1:443 answering, by host name, the Cognito user pool (UserPool), Cognito
 * identity (Identity), DynamoDB (Dynamo), the IoT control plane (IotControl) and S3 (S3).
 * The run points the AWS host names at 127.0.0.1 and trusts the stand-in CA:
 *   -Djdk.net.hosts.file=stubs/standin/aws/hosts
 *   -Djavax.net.ssl.trustStore=stubs/standin/aws/standin-ca.p12 -Djavax.net.ssl.trustStorePassword=standin
 * The CA (standin-ca.p12, made once with keytool) also signs the IoT client certificates, and a
 * stand-in MQTT broker can take its server certificate from issue().
 */
package standin.aws;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AwsStandIn {
    static final String DIR = "stubs/standin/aws/";
    static final String REGION = "us-east-1";
    static final String ACCOUNT = "000000000000";
    static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final byte[] SHA256_WITH_RSA = {6, 9, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 1, 1, 0x0B};
    private static final byte[] SUBJECT_ALT_NAME = {6, 3, 0x55, 0x1D, 0x11};
    private static final byte[] COMMON_NAME = {6, 3, 0x55, 4, 3};
    private static HttpsServer server;
    private static PrivateKey caKey;
    private static X509Certificate caCertificate;

    /** An AWS error reply: HTTP status, error type (__type / x-amzn-ErrorType) and message. */
    static final class AwsError extends RuntimeException {
        final int status;
        final String type;

        AwsError(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    /** Starts the server once per JVM (later calls return at once). */
    public static synchronized void start() {
        if (server != null) return;
        try {
            KeyStore ca = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR + "standin-ca.p12")) {
                ca.load(in, PASSWORD);
            }
            caKey = (PrivateKey) ca.getKey("ca", PASSWORD);
            caCertificate = (X509Certificate) ca.getCertificate("ca");
            JsonObject seed = JsonParser.parseString(Files.readString(Path.of(DIR + "aws-seed.json"))).getAsJsonObject();
            UserPool.load(seed);
            Identity.load(seed);
            Dynamo.load(seed);
            IotControl.load(seed);
            S3.load(seed);

            List<String> hosts = new ArrayList<>();
            for (String line : Files.readAllLines(Path.of(DIR + "hosts"))) {
                String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < words.length; i++) hosts.add(words[i]);
            }
            KeyPair keyPair = newKeyPair();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(null, null);
            keyStore.setKeyEntry("server", keyPair.getPrivate(), PASSWORD,
                    new Certificate[]{issue("AWS stand-in", keyPair.getPublic(), hosts.toArray(new String[0])), caCertificate});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keyStore, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);

            HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")), 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "aws-standin");
                thread.setDaemon(true);
                return thread;
            }));
            https.createContext("/", AwsStandIn::handle);
            https.start();
            server = https;
        } catch (Exception e) {
            throw new IllegalStateException("AWS stand-in did not start", e);
        }
    }

    public static X509Certificate caCertificate() {
        start();
        return caCertificate;
    }

    public static PrivateKey caKey() {
        start();
        return caKey;
    }

    private static void handle(HttpExchange exchange) {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        boolean s3 = host.startsWith("s3.") || host.contains(".s3.") || host.contains(".s3-");
        AwsError error;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
            String operation = target == null ? "" : target.substring(target.indexOf('.') + 1);
            JsonObject request = body.length == 0 || s3 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (host.startsWith("cognito-idp.")) {
                reply(exchange, 200, UserPool.call(operation, request));
            } else if (host.startsWith("cognito-identity.")) {
                reply(exchange, 200, Identity.call(operation, request));
            } else if (host.startsWith("dynamodb.")) {
                Identity.caller(exchange);
                reply(exchange, 200, Dynamo.call(operation, request));
            } else if (host.startsWith("iot.")) {
                Identity.caller(exchange);
                reply(exchange, 200, IotControl.call(exchange.getRequestMethod(), exchange.getRequestURI(), request));
            } else if (s3) {
                Identity.caller(exchange);
                S3.get(exchange, host);
            } else {
                throw new AwsError(400, "UnknownOperationException", "No stand-in for host " + host);
            }
            return;
        } catch (AwsError e) {
            error = e;
        } catch (Exception e) {
            e.printStackTrace();
            error = new AwsError(500, "InternalFailure", e.toString());
        }
        try {
            exchange.getResponseHeaders().set("x-amzn-ErrorType", error.type);
            if (s3) {
                // Real S3 error documents also carry RequestId and HostId elements, which this
                // body leaves out.
                send(exchange, error.status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + error.type
                        + "</Code><Message>" + error.getMessage() + "</Message></Error>").getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject json = new JsonObject();
                json.addProperty("__type", error.type);
                json.addProperty("message", error.getMessage());
                reply(exchange, error.status, json);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    /**
     * Every JSON reply, errors included, carries application/x-amz-json-1.1, whereas DynamoDB
     * itself answers with application/x-amz-json-1.0 and the IoT control plane, a REST JSON
     * service, with application/json.
     */
    private static void reply(HttpExchange exchange, int status, JsonObject json) throws java.io.IOException {
        send(exchange, status, "application/x-amz-json-1.1", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws java.io.IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // The request id goes out as x-amzn-RequestId for every host, S3 included, although S3
        // itself names it x-amz-request-id.
        exchange.getResponseHeaders().set("x-amzn-RequestId", java.util.UUID.randomUUID().toString());
        boolean head = exchange.getRequestMethod().equals("HEAD");
        if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        exchange.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head) exchange.getResponseBody().write(body);
        exchange.close();
    }

    static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /** An X.509 v3 certificate for publicKey, signed by the stand-in CA, with the DNS names as its alt names. */
    public static X509Certificate issue(String commonName, PublicKey publicKey, String... dnsNames) throws Exception {
        byte[] algorithm = der(0x30, SHA256_WITH_RSA, new byte[]{5, 0});
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        for (String dns : dnsNames) names.write(der(0x82, dns.getBytes(StandardCharsets.US_ASCII)));
        byte[] extensions = dnsNames.length == 0 ? new byte[0]
                : der(0xA3, der(0x30, der(0x30, SUBJECT_ALT_NAME, der(0x04, der(0x30, names.toByteArray())))));
        byte[] tbs = der(0x30, der(0xA0, der(0x02, new byte[]{2})), der(0x02, new BigInteger(64, RANDOM).toByteArray()), algorithm,
                caCertificate.getSubjectX500Principal().getEncoded(),
                der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
                        der(0x17, utc.format(new Date(now + 3650L * 86400000L)).getBytes(StandardCharsets.US_ASCII))),
                der(0x30, der(0x31, der(0x30, COMMON_NAME, der(0x0C, commonName.getBytes(StandardCharsets.UTF_8))))),
                publicKey.getEncoded(), extensions);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(caKey);
        signature.update(tbs);
        byte[] signed = signature.sign();
        byte[] bits = new byte[signed.length + 1];
        System.arraycopy(signed, 0, bits, 1, signed.length);
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(der(0x30, tbs, algorithm, der(0x03, bits))));
    }

    /** One DER element: tag, length, then the parts. */
    static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) content.writeBytes(part);
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 128) {
            out.write(length);
        } else {
            byte[] size = BigInteger.valueOf(length).toByteArray();
            int skip = size[0] == 0 ? 1 : 0;
            out.write(0x80 | (size.length - skip));
            out.write(size, skip, size.length - skip);
        }
        out.writeBytes(content.toByteArray());
        return out.toByteArray();
    }

    static String hex(byte[] bytes) {
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }
}
