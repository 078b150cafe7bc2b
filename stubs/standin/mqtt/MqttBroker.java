package standin.mqtt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

import standin.aws.AwsStandIn;

/**
 * Stand-in for the AWS IoT data plane: a small MQTT 3.1.1 broker over TLS that only takes clients
 * with a certificate from the trusted CA (the one that signs the certificates the IoT control-plane
 * stand-in hands out). It does CONNECT/CONNACK, SUBSCRIBE/SUBACK, UNSUBSCRIBE/UNSUBACK, PUBLISH at
 * QoS 0 and 1 with PUBACK, PINGREQ/PINGRESP and DISCONNECT, with + and # in topic filters; no
 * retained messages, wills or persistent sessions. A device stand-in attaches in-process to its
 * topic: it gets what clients publish there and its replies go to the topic's subscribers.
 */
public final class MqttBroker implements Closeable {
    public final SSLServerSocket server;
    final List<Client> clients = new CopyOnWriteArrayList<>();
    final Map<String, Function<String, String>> devices = new ConcurrentHashMap<>();

    MqttBroker(SSLServerSocket server) {
        this.server = server;
    }

    /**
     * The broker the app reaches at endpoint:8883 (R.string.amazon_iot_endpoint, which the run's
     * hosts file points at 127.0.0.1): its certificate and the clients' come from the AWS
     * stand-in's CA.
     */
    public static MqttBroker start(String endpoint) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X509Certificate ca = AwsStandIn.caCertificate();
        X509Certificate[] chain = {AwsStandIn.issue("AWS IoT stand-in", pair.getPublic(), endpoint), ca};
        return start(8883, tls(pair.getPrivate(), chain, ca));
    }

    /** Listens on 127.0.0.1:port with the given server key and trusted CA. */
    public static MqttBroker start(int port, SSLContext tls) throws IOException {
        SSLServerSocket socket = (SSLServerSocket) tls.getServerSocketFactory()
                .createServerSocket(port, 50, InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")));
        socket.setNeedClientAuth(true);
        MqttBroker broker = new MqttBroker(socket);
        Thread accept = new Thread(broker::accept, "mqtt-broker");
        accept.setDaemon(true);
        accept.start();
        return broker;
    }

    /** A TLS context from the broker's key and certificate chain, trusting client certificates the CAs signed. */
    public static SSLContext tls(PrivateKey key, X509Certificate[] chain, X509Certificate... trusted)
            throws GeneralSecurityException, IOException {
        char[] password = "broker".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("broker", key, password, chain);
        KeyStore cas = KeyStore.getInstance("PKCS12");
        cas.load(null, null);
        for (int i = 0; i < trusted.length; i++)
            cas.setCertificateEntry("ca" + i, trusted[i]);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(cas);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    /** The device answering on topic: each message a client publishes there, its reply (if any) back on it. */
    public void attach(String topic, Function<String, String> device) {
        devices.put(topic, device);
    }

    /** Sends a message to the clients subscribed to the topic. */
    public void publish(String topic, String payload) {
        for (Client client : clients)
            client.deliver(topic, payload.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Client client : clients)
            client.socket.close();
    }

    void accept() {
        try {
            while (true) {
                Client client = new Client(server.accept());
                Thread thread = new Thread(client::run, "mqtt-client");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException closed) {
            // the broker was closed
        }
    }

    void route(String topic, byte[] payload) {
        for (Client client : clients)
            client.deliver(topic, payload);
        Function<String, String> device = devices.get(topic);
        if (device != null) {
            String reply = device.apply(new String(payload, StandardCharsets.UTF_8));
            if (reply != null)
                publish(topic, reply);
        }
    }

    /** Topic filter matching with + (one level) and # (the rest). */
    static boolean matches(String filter, String topic) {
        // A filter that starts with + or # also matches topics that begin with $ here, which MQTT
        // forbids.
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#"))
                return true;
            if (i >= t.length || !(f[i].equals("+") || f[i].equals(t[i])))
                return false;
        }
        return f.length == t.length;
    }

    /** One connected client: its subscriptions and the thread that reads its packets. */
    final class Client {
        final Socket socket;
        final Map<String, Integer> subscriptions = new ConcurrentHashMap<>();
        OutputStream out;
        int nextId;

        Client(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
                while (true) {
                    int header = in.read();
                    if (header < 0)
                        return;
                    int length = 0;
                    for (int shift = 0, b = 128; (b & 128) != 0; shift += 7) {
                        b = in.readUnsignedByte();
                        length |= (b & 127) << shift;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    if (!packet(header, new DataInputStream(new ByteArrayInputStream(body)), length))
                        return;
                }
            } catch (IOException e) {
                // the connection failed or closed
            } finally {
                clients.remove(this);
            }
        }

        /** Handles one packet; false ends the connection. */
        boolean packet(int header, DataInputStream in, int length) throws IOException {
            // Packets are handled in any order, so a client that sends SUBSCRIBE or PUBLISH before
            // CONNECT still gets answers; MQTT requires CONNECT first and has the server close the
            // connection otherwise.
            switch (header >> 4) {
                case 1: { // CONNECT
                    // Reads only the protocol name and level. The client ID, flags, keep-alive and
                    // credentials stay unread, so a second connection with the same client ID does
                    // not drop the first as AWS IoT does, and no keep-alive timeout ever closes an
                    // idle client.
                    String protocol = string(in);
                    int level = in.readUnsignedByte();
                    boolean known = (protocol.equals("MQTT") && level == 4) || (protocol.equals("MQIsdp") && level == 3);
                    send(0x20, new byte[]{0, (byte) (known ? 0 : 1)});
                    if (known)
                        clients.add(this);
                    return known;
                }
                case 3: { // PUBLISH
                    int qos = (header >> 1) & 3;
                    String topic = string(in);
                    int used = 2 + topic.getBytes(StandardCharsets.UTF_8).length;
                    if (qos > 0) {
                        int id = in.readUnsignedShort();
                        used += 2;
                        send(0x40, new byte[]{(byte) (id >> 8), (byte) id});
                    }
                    byte[] payload = new byte[length - used];
                    in.readFully(payload);
                    // Any client whose certificate the CA signed may publish or subscribe to any
                    // topic, whereas AWS IoT checks each action against the policies attached to
                    // the certificate.
                    route(topic, payload);
                    return true;
                }
                case 8: { // SUBSCRIBE
                    ByteArrayOutputStream ack = new ByteArrayOutputStream();
                    ack.write(in.readUnsignedByte());
                    ack.write(in.readUnsignedByte());
                    while (in.available() > 0) {
                        // Filters are stored unchecked, so a # that is not the last level, or a +
                        // sharing a level with other text, is accepted; MQTT has the server treat
                        // such a SUBSCRIBE as malformed.
                        String filter = string(in);
                        int qos = Math.min(in.readUnsignedByte() & 3, 1);
                        subscriptions.put(filter, qos);
                        ack.write(qos);
                    }
                    send(0x90, ack.toByteArray());
                    return true;
                }
                case 10: { // UNSUBSCRIBE
                    byte[] id = {(byte) in.readUnsignedByte(), (byte) in.readUnsignedByte()};
                    while (in.available() > 0)
                        subscriptions.remove(string(in));
                    send(0xB0, id);
                    return true;
                }
                case 12: // PINGREQ
                    send(0xD0, new byte[0]);
                    return true;
                case 14: // DISCONNECT
                    return false;
                // Unknown or reserved packet types are ignored here, while MQTT has the server
                // close such a connection.
                default: // PUBACK and the rest need no answer here
                    return true;
            }
        }

        /** An MQTT string: two length bytes, then UTF-8. */
        String string(DataInputStream in) throws IOException {
            byte[] text = new byte[in.readUnsignedShort()];
            in.readFully(text);
            return new String(text, StandardCharsets.UTF_8);
        }

        /** Sends a PUBLISH when a subscription matches, at the lower of QoS 1 and the subscription's. */
        void deliver(String topic, byte[] payload) {
            int qos = -1;
            for (Map.Entry<String, Integer> s : subscriptions.entrySet())
                if (matches(s.getKey(), topic))
                    qos = Math.max(qos, s.getValue());
            if (qos < 0)
                return;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] name = topic.getBytes(StandardCharsets.UTF_8);
            body.write(name.length >> 8);
            body.write(name.length);
            body.write(name, 0, name.length);
            if (qos > 0) {
                int id;
                synchronized (this) {
                    nextId = nextId % 65535 + 1;
                    id = nextId;
                }
                body.write(id >> 8);
                body.write(id);
            }
            body.write(payload, 0, payload.length);
            try {
                send(0x30 | qos << 1, body.toByteArray());
            } catch (IOException e) {
                // the client is gone; its reader thread removes it
            }
        }

        synchronized void send(int header, byte[] body) throws IOException {
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            packet.write(header);
            int length = body.length;
            do {
                int b = length % 128;
                length /= 128;
                packet.write(length > 0 ? b | 128 : b);
            } while (length > 0);
            packet.write(body, 0, body.length);
            out.write(packet.toByteArray());
            out.flush();
        }
    }
}
