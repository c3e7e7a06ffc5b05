package unnamed;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Picks the first {@link ConnectionSpec} compatible with an {@link SSLSocket} and records
 * whether a later one could still be used as a fallback.
 */
public final class ConnectionSpecSelector {
    /**
     * - 有一个列表成员变量专门用来存放ConnectionSpec
     * - 有一个指针成员变量专门用来轮询列表内的ConnectionSpec
     *
     * - 有一个标识成员变量isFallback 在配置套接字时传给ConnectionSpec
     * - 有一个标识成员变量isFallbackPossible 用来标记之后是否还有兼容的ConnectionSpec
     */
    public final List<ConnectionSpec> connectionSpecs;
    /**
     * Persists across calls: each call resumes after the last chosen spec. Example: with specs A,
     * B, C, picking A sets 1, so the next call starts at B.
     */
    public int nextModeIndex = 0;
    public boolean isFallback;
    public boolean isFallbackPossible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Configures the supplied {@link SSLSocket} using an appropriate {@link ConnectionSpec}.
     * Returns the {@link ConnectionSpec} selected.
     * 利用合适的ConnectionSpec给此SSL套接字做配置
     * 返回选用的ConnectionSpec
     *
     * @throws IOException if the socket does not support any of the TLS modes available
     */
    public ConnectionSpec configureSocket(SSLSocket sslSocket) throws IOException {
        ConnectionSpec tlsConfiguration = null;
        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(i);
            if (connectionSpec.a(sslSocket)) {
                tlsConfiguration = connectionSpec;
                nextModeIndex = i + 1;
                break;
            }
        }
        // The message carries the fallback state and the socket's enabled protocols to show why
        // nothing matched.
        if (tlsConfiguration == null) {
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + isFallback
                            + ", modes=" + connectionSpecs
                            + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        //这里计算isFallbackPossible  也即之后是否还有可用的ConnectionSpec
        isFallbackPossible = isFallbackPossible(sslSocket);
        // isFallback is passed through unchanged; this class never sets it.
        InternalHttp.instance.applyConnectionSpec(tlsConfiguration, sslSocket, isFallback);
        return tlsConfiguration;
    }

    /**
     * Returns true if any later {@link ConnectionSpec} is compatible with the supplied SSL socket.
     */
    private boolean isFallbackPossible(SSLSocket socket) {
        // Starts after the spec just chosen, so it reports only later compatible specs.
        for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
            if (connectionSpecs.get(i).a(socket)) {
                return true;
            }
        }
        return false;
    }

}
