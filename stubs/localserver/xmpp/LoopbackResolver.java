/*
 * Part of the local XMPP replacement (see XmppServer): the setting that points smack at it. A smack
 * DNSResolver that answers the XMPP client SRV lookup of the app's *.example domains with the local
 * server on loopback; other names go to the resolver that was set before.
 */
package localserver.xmpp;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.util.dns.DNSResolver;
import org.jivesoftware.smack.util.dns.SRVRecord;

final class LoopbackResolver implements DNSResolver {

    private final DNSResolver before;
    private final int port;

    LoopbackResolver(DNSResolver before, int port) {
        this.before = before;
        this.port = port;
    }

    @Override
    public List<SRVRecord> lookupSRVRecords(String name) throws Exception {
        if (name.startsWith("_xmpp-client._tcp.") && name.endsWith(".example")) {
            return Collections.singletonList(new SRVRecord(InetAddress.getLoopbackAddress().getHostAddress(), port, 0, 0));
        }
        return before == null ? Collections.<SRVRecord>emptyList() : before.lookupSRVRecords(name);
    }
}
