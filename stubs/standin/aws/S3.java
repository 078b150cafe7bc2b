/*
 * Stand-in for Amazon S3 GetObject (and HEAD, for object metadata), virtual-host or path style,
 * with byte ranges, as the SDK's TransferUtility downloads a firmware file. The objects are seeded
 * from aws-seed.json ("s3": {"bucket/key": file in this folder}). The SDK's HEAD bucket at
 * s3-us-west-1, which asks a bucket's region before the first GET, gets a plain answer; the SDK
 * then keeps the global endpoint.
 */
package standin.aws;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.aws.AwsStandIn.AwsError;

public final class S3 {
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    static void load(JsonObject seed) throws Exception {
        for (Map.Entry<String, JsonElement> object : seed.getAsJsonObject("s3").entrySet()) {
            objects.put(object.getKey(), Files.readAllBytes(Path.of(AwsStandIn.DIR + object.getValue().getAsString())));
        }
    }

    static void get(HttpExchange exchange, String host) throws Exception {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8);
        String name = host.startsWith("s3.") ? path.substring(1) : host.substring(0, host.indexOf(".s3")) + path;
        // Only GET and HEAD are served here, and any other method gets 405; S3 itself also takes
        // writes such as PUT and DELETE on an object.
        if (!exchange.getRequestMethod().equals("GET") && !exchange.getRequestMethod().equals("HEAD")) {
            throw new AwsError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
        byte[] content = objects.get(name);
        if (content == null) throw new AwsError(404, "NoSuchKey", "The specified key does not exist.");
        exchange.getResponseHeaders().set("ETag", "\"" + AwsStandIn.hex(java.security.MessageDigest.getInstance("MD5").digest(content)) + "\"");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        // Every object gets this one fixed Last-Modified value, whereas S3 reports the time each
        // object was last written.
        exchange.getResponseHeaders().set("Last-Modified", "Tue, 01 Dec 2026 00:00:00 GMT");
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher bytes = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        if (!bytes.matches()) {
            AwsStandIn.send(exchange, 200, "application/octet-stream", content);
            return;
        }
        long first = bytes.group(1).isEmpty() ? Math.max(0, content.length - Long.parseLong(bytes.group(2))) : Long.parseLong(bytes.group(1));
        long last = bytes.group(1).isEmpty() || bytes.group(2).isEmpty() ? content.length - 1 : Math.min(Long.parseLong(bytes.group(2)), content.length - 1);
        if (first > last) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
            throw new AwsError(416, "InvalidRange", "The requested range is not satisfiable");
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + content.length);
        AwsStandIn.send(exchange, 206, "application/octet-stream", Arrays.copyOfRange(content, (int) first, (int) last + 1));
    }
}
