/*
 * Local replacement of the live chat's XMPP server (SmackConfig's im.example and its
 * conference.im.example rooms): a small XMPP server on loopback, plain sockets, that does what the
 * app's smack client needs: stream open and features, STARTTLS (the app's ConnectionHolder requires
 * TLS) with a key made at start and trusted in this process, SASL ANONYMOUS (the app logs in
 * without a user), resource bind and session, multi-user chat rooms joined by presence (with nick
 * changes, conflicts and leaving), and groupchat messages sent on to every occupant of the room with
 * the sender's nick as from. Other iq queries get an empty result (session, roster, ping, disco) or
 * the XMPP error service-unavailable.
 * start() binds a free port and registers a smack DNSResolver that points the *.example XMPP
 * domains at it.
 */
package localserver.xmpp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.util.DNSUtil;

import localserver.xmpp.XmlStream.Element;

public final class XmppServer {

    /** The process-wide setting that holds the key store made for TLS (made once, used by every start). */
    private static final String KEYS = "localserver.xmpp.keys";
    private static final String PASSWORD = "localxmpp";
    private static final String MUC_USER = "http://jabber.org/protocol/muc#user";
    private static final AtomicInteger IDS = new AtomicInteger();

    private static XmppServer server;

    private final ServerSocket listener;
    private SSLContext tls;
    /** Room (bare JID, lower case) to its occupants by nick, in the order they joined. */
    private final Map<String, Map<String, Session>> rooms = new HashMap<>();

    private XmppServer() throws IOException {
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the server once and points smack's lookups of the *.example XMPP domains at it; returns its port. */
    public static synchronized int start() {
        if (server == null) {
            try {
                keys();
                server = new XmppServer();
            } catch (Exception e) {
                throw new IllegalStateException("local XMPP server can't start", e);
            }
            Thread accept = new Thread(server::accept, "localserver-xmpp");
            accept.setDaemon(true);
            accept.start();
            // smack's start sets its own resolver; it runs first so that this one stays
            SmackConfiguration.getVersion();
            DNSUtil.setDNSResolver(new LoopbackResolver(DNSUtil.getDNSResolver(), server.listener.getLocalPort()));
        }
        return server.listener.getLocalPort();
    }

    private void accept() {
        while (true) {
            try {
                Socket socket = listener.accept();
                Thread t = new Thread(new Session(socket), "localserver-xmpp-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * The key store for TLS, made at the server's start: a key pair for im.example made by the JDK's keytool,
     * and the process's trust store set to the JDK's own roots plus its certificate, so that the client trusts it.
     * It is set before any client of this process makes its default TLS context, which keeps the trust it found.
     */
    private static synchronized String keys() throws Exception {
        char[] password = PASSWORD.toCharArray();
        String keys = System.getProperty(KEYS);
        if (keys == null || !new File(keys).exists()) {
            File dir = Files.createTempDirectory("localserver-xmpp").toFile();
            keys = new File(dir, "im.p12").getPath();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "im", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=im.example",
                    "-ext", "SAN=dns:im.example,dns:conference.im.example", "-validity", "30", "-storetype", "PKCS12",
                    "-keystore", keys, "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
            byte[] said = keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + new String(said, StandardCharsets.UTF_8));
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            File roots = new File(System.getProperty("java.home"), "lib/security/cacerts");
            if (roots.exists()) {
                KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
                try (InputStream in = new FileInputStream(roots)) {
                    jdk.load(in, "changeit".toCharArray());
                }
                for (String alias : Collections.list(jdk.aliases())) {
                    trust.setCertificateEntry(alias, jdk.getCertificate(alias));
                }
            }
            trust.setCertificateEntry("localserver-im", load(keys).getCertificate("im"));
            File trustFile = new File(dir, "trust.p12");
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, password);
            }
            new File(keys).deleteOnExit();
            trustFile.deleteOnExit();
            dir.deleteOnExit();
            System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty(KEYS, keys);
        }
        return keys;
    }

    /** The server side of TLS, made at the first STARTTLS (where the client's TLS provider is in place) from keys(). */
    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(load(keys()), PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls = context;
        }
        return tls;
    }

    private static KeyStore load(String path) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    /** One client connection: its stream, its login and the rooms it sits in. */
    private final class Session implements Runnable {
        private Socket socket;
        private XmlStream in;
        private Writer out;
        private String domain = "im.example";
        private String user;
        private String jid = "";
        private boolean secure;

        Session(Socket socket) throws IOException {
            use(socket);
        }

        private void use(Socket s) throws IOException {
            socket = s;
            in = new XmlStream(s.getInputStream());
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
        }

        @Override
        public void run() {
            try {
                for (String piece = in.next(); piece != null; piece = in.next()) {
                    if (piece.startsWith("<stream:stream")) {
                        open(XmlStream.attributes(piece));
                    } else if (piece.startsWith("</stream:stream")) {
                        send("</stream:stream>");
                        break;
                    } else {
                        handle(XmlStream.parse(piece));
                    }
                }
            } catch (Exception e) {
                System.err.println("localserver xmpp: " + e);
            } finally {
                leaveAll();
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }

        private void open(Map<String, String> stream) {
            if (stream.containsKey("to")) {
                domain = stream.get("to");
            }
            StringBuilder features = new StringBuilder("<stream:features>");
            if (user == null) {
                if (!secure) {
                    features.append("<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                }
                features.append("<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>ANONYMOUS</mechanism></mechanisms>");
            } else {
                features.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
            }
            send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams'"
                    + " id='s" + IDS.incrementAndGet() + "' from='" + XmlStream.escape(domain) + "' version='1.0' xml:lang='en'>"
                    + features.append("</stream:features>"));
        }

        private void handle(Element e) throws Exception {
            switch (e.name) {
                case "starttls":
                    SSLContext context = tls();
                    send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                    SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    use(ssl);
                    secure = true;
                    break;
                case "auth":
                    if ("ANONYMOUS".equals(e.attr("mechanism"))) {
                        user = "guest" + IDS.incrementAndGet();
                        send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                    } else {
                        send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><invalid-mechanism/></failure>");
                    }
                    break;
                case "iq":
                    iq(e);
                    break;
                case "presence":
                    presence(e);
                    break;
                case "message":
                    message(e);
                    break;
                default:
                    break;
            }
        }

        private void iq(Element iq) {
            String type = iq.attr("type");
            if (!type.equals("get") && !type.equals("set")) {
                return;
            }
            Element query = iq.children.isEmpty() ? null : iq.children.get(0);
            String ns = query == null ? "" : query.attr("xmlns");
            String head = "<iq type='%s' id='" + XmlStream.escape(iq.attr("id")) + "'"
                    + (iq.attr("to").isEmpty() ? "" : " from='" + XmlStream.escape(iq.attr("to")) + "'")
                    + (jid.isEmpty() ? "" : " to='" + XmlStream.escape(jid) + "'");
            if (user != null && ns.equals("urn:ietf:params:xml:ns:xmpp-bind")) {
                Element resource = query.child("resource");
                jid = user + "@" + domain + "/" + (resource == null || resource.text.isEmpty() ? "r" + IDS.incrementAndGet() : resource.text);
                send(String.format(head, "result") + "><bind xmlns='" + ns + "'><jid>" + XmlStream.escape(jid) + "</jid></bind></iq>");
            } else if (user != null && Arrays.asList("urn:ietf:params:xml:ns:xmpp-session", "urn:xmpp:ping").contains(ns)) {
                send(String.format(head, "result") + "/>");
            } else if (user != null && type.equals("get") && Arrays.asList("jabber:iq:roster",
                    "http://jabber.org/protocol/disco#info", "http://jabber.org/protocol/disco#items").contains(ns)) {
                send(String.format(head, "result") + "><query xmlns='" + ns + "'/></iq>");
            } else {
                send(String.format(head, "error") + "><error type='cancel'>"
                        + "<service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
            }
        }

        /** A presence to room@conference.../nick joins, changes the nick or leaves (unavailable); others have no one to go to. */
        private void presence(Element p) {
            String to = p.attr("to");
            int slash = to.indexOf('/');
            if (user == null || slash < 0 || !to.substring(to.indexOf('@') + 1).startsWith("conference.")) {
                return;
            }
            String room = to.substring(0, slash).toLowerCase();
            String nick = to.substring(slash + 1);
            synchronized (rooms) {
                Map<String, Session> occupants = rooms.computeIfAbsent(room, r -> new LinkedHashMap<>());
                String mine = nickOf(occupants);
                if ("unavailable".equals(p.attr("type"))) {
                    if (mine != null) {
                        leave(room, occupants, mine);
                    }
                } else if (nick.isEmpty() || occupants.containsKey(nick) && occupants.get(nick) != this) {
                    send("<presence type='error' from='" + XmlStream.escape(to) + "' to='" + XmlStream.escape(jid) + "'>"
                            + "<x xmlns='http://jabber.org/protocol/muc'/><error type='cancel'><" + (nick.isEmpty() ? "jid-malformed" : "conflict")
                            + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></presence>");
                } else if (mine == null) {
                    for (Map.Entry<String, Session> other : occupants.entrySet()) {
                        send(occupantPresence(room, other.getKey(), "", ""));
                    }
                    occupants.put(nick, this);
                    tellAll(occupants, room, nick, "", "");
                } else {
                    if (!mine.equals(nick)) {
                        tellAll(occupants, room, mine, "unavailable", nick);
                        occupants.remove(mine);
                        occupants.put(nick, this);
                    }
                    tellAll(occupants, room, nick, "", "");
                }
                if (occupants.isEmpty()) {
                    rooms.remove(room);
                }
            }
        }

        /** A groupchat message to a room goes to every occupant, from the sender's nick in the room. */
        private void message(Element m) {
            String room = m.attr("to").toLowerCase();
            Element body = m.child("body");
            List<Session> to = new ArrayList<>();
            String nick;
            synchronized (rooms) {
                Map<String, Session> occupants = rooms.get(room);
                nick = occupants == null ? null : nickOf(occupants);
                if (nick != null) {
                    to.addAll(occupants.values());
                }
            }
            if (user == null || !"groupchat".equals(m.attr("type")) || nick == null || body == null) {
                send("<message type='error' id='" + XmlStream.escape(m.attr("id")) + "' from='" + XmlStream.escape(m.attr("to"))
                        + "' to='" + XmlStream.escape(jid) + "'><error type='cancel'><" + (nick == null ? "not-acceptable" : "service-unavailable")
                        + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></message>");
                return;
            }
            for (Session occupant : to) {
                occupant.send("<message type='groupchat' id='" + XmlStream.escape(m.attr("id")) + "' from='" + XmlStream.escape(room + "/" + nick)
                        + "' to='" + XmlStream.escape(occupant.jid) + "'><body>" + XmlStream.escape(body.text) + "</body></message>");
            }
        }

        private String nickOf(Map<String, Session> occupants) {
            for (Map.Entry<String, Session> e : occupants.entrySet()) {
                if (e.getValue() == this) {
                    return e.getKey();
                }
            }
            return null;
        }

        /** Tells every occupant of the room (this one too) the presence of this occupant's nick. */
        private void tellAll(Map<String, Session> occupants, String room, String nick, String type, String newNick) {
            for (Session occupant : new ArrayList<>(occupants.values())) {
                occupant.send(occupant.occupantPresence(room, nick, type, newNick).replace("</x>",
                        occupant == this ? "<status code='110'/></x>" : "</x>"));
            }
        }

        /** The presence of an occupant as this session is told it; newNick is set when the nick changes (status 303). */
        private String occupantPresence(String room, String nick, String type, String newNick) {
            boolean gone = "unavailable".equals(type);
            return "<presence from='" + XmlStream.escape(room + "/" + nick) + "' to='" + XmlStream.escape(jid) + "'"
                    + (gone ? " type='unavailable'" : "") + "><x xmlns='" + MUC_USER + "'><item affiliation='none' role='"
                    + (gone ? "none" : "participant") + "'" + (newNick.isEmpty() ? "" : " nick='" + XmlStream.escape(newNick) + "'")
                    + "/>" + (newNick.isEmpty() ? "" : "<status code='303'/>") + "</x></presence>";
        }

        private void leave(String room, Map<String, Session> occupants, String nick) {
            tellAll(occupants, room, nick, "unavailable", "");
            occupants.remove(nick);
        }

        private void leaveAll() {
            synchronized (rooms) {
                for (Map.Entry<String, Map<String, Session>> room : new ArrayList<>(rooms.entrySet())) {
                    String nick = nickOf(room.getValue());
                    if (nick != null) {
                        leave(room.getKey(), room.getValue(), nick);
                        if (room.getValue().isEmpty()) {
                            rooms.remove(room.getKey());
                        }
                    }
                }
            }
        }

        private void send(String xml) {
            synchronized (this) {
                try {
                    out.write(xml);
                    out.flush();
                } catch (IOException e) {
                    // the client has gone: its reader ends the session
                }
            }
        }
    }
}
