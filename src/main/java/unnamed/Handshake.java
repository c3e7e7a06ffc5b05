/*
 * Captures a TLS session's negotiated protocol version, cipher suite and both certificate chains
 * as a value object. fromSession reads these from an SSLSession and passes the name strings to
 * TlsVersion.a and CipherSuite.a. It also turns the certificate arrays into lists. equals and
 * hashCode use all four fields, so two handshakes match only when every part matches.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * TLS相关类
 */
public final class Handshake {
    public final TlsVersion tlsVersion;
    public final CipherSuite cipherSuite;
    public final List<Certificate> peerCertificates;
    public final List<Certificate> localCertificates;

    /**
     * Stores the given lists as they are, without copying them, so the fields refer to the same
     * list objects the caller passed in.
     */
    public Handshake(TlsVersion tlsVersion, CipherSuite cipherSuite, List<Certificate> peerCertificates, List<Certificate> localCertificates) {
        this.tlsVersion = tlsVersion;
        this.cipherSuite = cipherSuite;
        this.peerCertificates = peerCertificates;
        this.localCertificates = localCertificates;
    }

    @Override
    public boolean equals(@Nullable Object other) {   //重写equals的时候一定要重写hashCode;
        if (!(other instanceof Handshake)) return false;   //如果不是Handshake类型 那么不相等！
        Handshake that = (Handshake) other;
        return this.tlsVersion.equals(that.tlsVersion)
                && this.cipherSuite.equals(that.cipherSuite)
                && this.peerCertificates.equals(that.peerCertificates)
                && this.localCertificates.equals(that.localCertificates);
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, starting from 17 and multiplying by 31
        // at each step, so equal handshakes produce equal hashes. The order of the fields affects
        // the resulting value.
        int result = 17;
        result = 31 * result + tlsVersion.hashCode();
        result = 31 * result + cipherSuite.hashCode();
        result = 31 * result + peerCertificates.hashCode();
        result = 31 * result + localCertificates.hashCode();
        return result;
    }

    /**
     * Throws IllegalStateException if the session reports no cipher suite or no protocol. An
     * unverified peer gives an empty peer list instead of an error, and a null local array gives
     * an empty local list.
     */
    public static Handshake fromSession(SSLSession session) {
        String cipherSuiteString = session.getCipherSuite();  //获得cipherSuite
        if (cipherSuiteString == null) throw new IllegalStateException("cipherSuite == null");
        CipherSuite cipherSuite = CipherSuite.a(cipherSuiteString);

        String tlsVersionString = session.getProtocol();
        if (tlsVersionString == null) throw new IllegalStateException("tlsVersion == null");
        TlsVersion tlsVersion = TlsVersion.a(tlsVersionString);

        Certificate[] peerCertificates;
        try {
            peerCertificates = session.getPeerCertificates();
        } catch (SSLPeerUnverifiedException ignored) {
            //对端未验证时没有证书
            peerCertificates = null;
        }

        //如果peerCertificates不是null 则转成列表;  否则直接调用Collections的一个方法返回空集合
        List<Certificate> peerCertificatesList = peerCertificates != null
                ? CertificateUtils.toList(peerCertificates) : Collections.<Certificate>emptyList();

        // Unlike getPeerCertificates, getLocalCertificates returns null instead of throwing when
        // no certificates were sent, so a null check alone covers it.
        Certificate[] localCertificates = session.getLocalCertificates();
        List<Certificate> localCertificatesList = localCertificates != null
                ? CertificateUtils.toList(localCertificates) : Collections.<Certificate>emptyList();

        return new Handshake(tlsVersion, cipherSuite, peerCertificatesList, localCertificatesList);
    }

}
