/*
 * Describes which TLS versions and cipher suites a connection may use, or that it is cleartext,
 * and tests an SSLSocket against it. Names are kept as string arrays where null means no
 * restriction; getCipherSuites and getTlsVersions turn them back into lists, and toString prints
 * null as all enabled. The static block builds specs with SpecBuilder, throwing if a builder is
 * not in TLS mode, and keeps MODERN_TLS plus a CLEARTEXT spec with TLS off. equals and hashCode
 * ignore the arrays and the extensions flag when TLS is off.
 */
package net.ralmero.spec;

import com.google.android.gms.internal.play_billing.D_2;

import collections.Lists;
import comparisons.NaturalOrder;
import internal.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpec{
    /**
     * When false, matches always returns false, and equals, hashCode and toString ignore every
     * other field.
     */
    public final boolean tlsEnabled;
    public final boolean supportsTlsExtensions;
    /**
     * Null means any suite the socket enables is accepted.
     */
    public final String[] cipherSuites;
    public final String[] tlsVersions;
    public static final ConnectionSpec MODERN_TLS;
    public static final ConnectionSpec CLEARTEXT;
    static {
        // Nine suites here; modernSuites repeats them in order and adds seven more, so copyOf with
        // 9 and 16 copies each array whole.
        CipherSuite[] baseSuites = new CipherSuite[]{
            CipherSuite.r, CipherSuite.s, CipherSuite.t, CipherSuite.l, CipherSuite.n, CipherSuite.m, CipherSuite.o, CipherSuite.q, CipherSuite.p
        };
        CipherSuite[] modernSuites = new CipherSuite[]{
            CipherSuite.r, CipherSuite.s, CipherSuite.t, CipherSuite.l, CipherSuite.n, CipherSuite.m, CipherSuite.o, CipherSuite.q, CipherSuite.p,
            CipherSuite.j, CipherSuite.k, CipherSuite.h, CipherSuite.i, CipherSuite.f, CipherSuite.g, CipherSuite.e
        };
        SpecBuilder builder = new SpecBuilder();
        builder.cipherSuites(Arrays.copyOf(baseSuites, 9));
        TlsVersion v13 = TlsVersion.TLS_1_3;
        TlsVersion v12 = TlsVersion.TLS_1_2;
        builder.tlsVersions(v13, v12);
        if(builder.tls) {
            builder.supportsTlsExtensions = true;
            builder.build();
            SpecBuilder modernBuilder = new SpecBuilder();
            modernBuilder.cipherSuites(Arrays.copyOf(modernSuites, 16));
            modernBuilder.tlsVersions(v13, v12);
            // The same message serves all three checks; it fires when a builder is not in TLS mode
            // after its suites and versions are set.
            if(!modernBuilder.tls) {
                throw new IllegalArgumentException("no TLS extensions for cleartext connections");
            } else {
                modernBuilder.supportsTlsExtensions = true;
                MODERN_TLS = modernBuilder.build();
                SpecBuilder legacyBuilder = new SpecBuilder();
                legacyBuilder.cipherSuites(Arrays.copyOf(modernSuites, 16));
                TlsVersion v11 = TlsVersion.TLS_1_1;
                TlsVersion v10 = TlsVersion.TLS_1_0;
                legacyBuilder.tlsVersions(v13, v12, v11, v10);
                if(!legacyBuilder.tls) {
                    throw new IllegalArgumentException("no TLS extensions for cleartext connections");
                } else {
                    legacyBuilder.supportsTlsExtensions = true;
                    legacyBuilder.build();
                    // With TLS off and both arrays null, this spec equals any other non-TLS spec.
                    CLEARTEXT = new ConnectionSpec(false, false, (String[])null, (String[])null);
                }
            }
        } else {
            throw new IllegalArgumentException("no TLS extensions for cleartext connections");
        }
    }
    public ConnectionSpec(boolean tlsEnabled, boolean supportsTlsExtensions, String[] cipherSuites, String[] tlsVersions) {
        this.tlsEnabled = tlsEnabled;
        this.supportsTlsExtensions = supportsTlsExtensions;
        this.cipherSuites = cipherSuites;
        this.tlsVersions = tlsVersions;
    }
    /**
     * Returns null, not an empty list, when no suites are set, so callers must read null as all
     * suites.
     */
    public final List getCipherSuites() {
        String[] suites = this.cipherSuites;
        if(suites != null) {
            Collection collection = new ArrayList(suites.length);
            for(String name : suites) {
                CipherSuite suite = CipherSuite.b.c(name);
                collection.add(suite);
            }
            return Lists.toList(collection);
        } else {
            return null;
        }
    }
    /**
     * A TLS spec matches when each non-null list shares at least one entry with what the socket
     * enables; for example, a spec listing two versions matches a socket that enables only one of
     * them. Protocols compare with NaturalOrder and suites with CipherSuite.c.
     */
    public final boolean matches(SSLSocket socket) {
        if(!this.tlsEnabled) {
            return false;
        } else {
            String[] tlsList = this.tlsVersions;
            if(tlsList == null || Util.hasIntersection(tlsList, socket.getEnabledProtocols(), NaturalOrder.INSTANCE)) {
                String[] suites = this.cipherSuites;
                return suites == null || Util.hasIntersection(suites, socket.getEnabledCipherSuites(), CipherSuite.c);
            } else {
                return false;
            }
        }
    }
    public final List getTlsVersions() {
        String[] versions = this.tlsVersions;
        if(versions != null) {
            ArrayList list = new ArrayList(versions.length);
            for(String str : versions) {
                list.add(D_2.p(str));
            }
            return Lists.toList(list);
        } else {
            return null;
        }
    }
    @Override
    public final boolean equals(Object obj) {
        // The instanceof test comes first, so null returns false.
        if(!(obj instanceof ConnectionSpec)) {
            return false;
        } else if(obj == this) {
            return true;
        } else {
            ConnectionSpec spec = (ConnectionSpec) obj;
            boolean tls = spec.tlsEnabled;
            if(this.tlsEnabled != tls) {
                return false;
            } else if(this.tlsEnabled) {
                if(!Arrays.equals(this.cipherSuites, spec.cipherSuites) ||
                        !Arrays.equals(this.tlsVersions, spec.tlsVersions) ||
                        this.supportsTlsExtensions != spec.supportsTlsExtensions) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }
    @Override
    public final int hashCode() {
        if(this.tlsEnabled) {
            int suitesHash;
            String[] suites = this.cipherSuites;
            if(suites != null) {
                suitesHash = Arrays.hashCode(suites);
            } else {
                suitesHash = 0;
            }
            // 527 is 17*31. With both arrays null and extensions on, the hash is 527*31*31 =
            // 506447; with extensions off it is 506448.
            int result = (527 + suitesHash) * 31;
            String[] versions = this.tlsVersions;
            int versionsHash;
            if(versions != null) {
                versionsHash = Arrays.hashCode(versions);
            } else {
                versionsHash = 0;
            }
            result = (versionsHash + result) * 31;
            int extensionsFlag;
            if(!this.supportsTlsExtensions) {
                extensionsFlag = 1;
            } else {
                extensionsFlag = 0;
            }
            return result + extensionsFlag;
        } else {
            return 17;
        }
    }
    @Override
    public final String toString() {
        if(!this.tlsEnabled){
            return "ConnectionSpec()";
        }else{
            // Null lists print as [all enabled], matching the no-restriction rule in matches.
            return "ConnectionSpec(cipherSuites=" + Objects.toString(this.getCipherSuites(), "[all enabled]") + ", " + "tlsVersions=" + Objects.toString(this.getTlsVersions(), "[all enabled]") + ", " + "supportsTlsExtensions=" + this.supportsTlsExtensions + ")";
        }
    }
}
