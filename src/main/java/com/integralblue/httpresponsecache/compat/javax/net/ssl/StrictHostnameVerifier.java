/*
 * Decides whether an HTTPS peer's certificate names the host being connected to. verify takes the
 * first peer certificate. Hosts that isNumeric accepts are matched against IP alternative names.
 * Other hosts are matched against DNS alternative names, or against the subject CN only when the
 * certificate has no DNS names. matchDomain lowercases the pattern and matches the host exactly or
 * with a wildcard kept within the leading label. Parsing and SSL failures yield false.
 */
package com.integralblue.httpresponsecache.compat.javax.net.ssl;

import com.integralblue.httpresponsecache.compat.Strings;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class StrictHostnameVerifier implements HostnameVerifier {
    /**
     * Each alternative-name entry is a list whose first element is the type number and whose
     * second is the value. Only the values of the requested type are collected.
     */
    private List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> altName : subjectAltNames) {
                // Entries that are null or too short are skipped so they cannot fail the whole
                // check.
                if (altName == null || altName.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) altName.get(0);
                if (altNameType == null || altNameType != type) {
                    continue;
                }
                String altNameSuffix = (String) altName.get(1);
                if (altNameSuffix != null) {
                    result.add(altNameSuffix);
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // A parse failure gives an empty list. For IP hosts this means rejection, and for DNS
            // hosts it means falling back to the CN.
            return Collections.emptyList();
        }
    }

    private boolean verifyIpSan(String ip, X509Certificate certificate) {
        // 7 = iPAddress entries
        List<String> altNames = getSubjectAltNames(certificate, 7);
        for (String altName : altNames) {
            // The IP text is compared as given, ignoring case.
            if (ip.equalsIgnoreCase(altName)) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyDnsOrCn(String host, X509Certificate certificate) {
        // The host is lowercased here because matchDomain lowercases only the pattern.
        host = host.toLowerCase(Locale.US);
        boolean hadDns = false;
        // 2 = dNSName entries
        for (String altName : getSubjectAltNames(certificate, 2)) {
            if (matchDomain(host, altName)) {
                return true;
            }
            // Set after the first non-matching DNS name, so the presence of any DNS name disables
            // the CN fallback.
            hadDns = true;
        }
        // Fall back to the subject CN only when the certificate has no DNS alt names
        if (!hadDns) {
            X500Principal principal = certificate.getSubjectX500Principal();
            DistinguishedNameParser parser = new DistinguishedNameParser(principal);
            String cn = parser.find("cn");
            if (cn != null) {
                return matchDomain(host, cn);
            }
        }

        return false;
    }

    public boolean matchDomain(String otherDomain, String pattern) {
        if (otherDomain == null || Strings.isEmpty(otherDomain) || pattern == null || Strings.isEmpty(pattern)) {
            // Input hasn't been validated, don't let bogus values match
            return false;
        }
        pattern = pattern.toLowerCase(Locale.US);

        // Without any wildcard characters, use exact matching
        if (!pattern.contains("*")) {
            // An exact comparison, so the host must already be lowercase.
            return otherDomain.equals(pattern);
        }

        // "*.example.com" also matches the bare "example.com"
        if (pattern.startsWith("*.") && otherDomain.length() == pattern.length() - 2
                && otherDomain.regionMatches(0, pattern, 2, pattern.length() - 2)) {
            // For example, "*.example.com" has 13 characters and "example.com" has 11 = 13 - 2, so
            // the host is compared with the pattern from index 2.
            return true;
        }

        // Wildcard may only appear in first label
        int asterisk = pattern.indexOf('*');
        if (asterisk > pattern.indexOf('.')) {
            // For example, in "foo.*.com" the asterisk at 4 lies past the first dot at 3. A
            // pattern with no dot gives -1 here, so it is also rejected.
            return false;
        }
        // Match the portion of the domains before the wildcard
        if (!otherDomain.regionMatches(0, pattern, 0, asterisk)) {
            // The characters before the asterisk must match, so "w*.example.com" requires the host
            // to start with "w".
            return false;
        }
        int suffixLength = pattern.length() - (asterisk + 1);
        int suffixStart = otherDomain.length() - suffixLength;
        // Don't allow wildcards to match additional domain levels, except below .clients.google.com
        if (otherDomain.indexOf('.', asterisk) < suffixStart && !otherDomain.endsWith(".clients.google.com")) {
            // The first dot at or after the asterisk must be the suffix's own dot. For
            // "a.b.example.com" the first dot is at 1, before suffixStart 3, so the host is
            // rejected unless it ends with ".clients.google.com".
            return false;
        }
        // Ensure the non-wildcard segments of each match
        return otherDomain.regionMatches(suffixStart, pattern, asterisk + 1, suffixLength);
    }

    public boolean verifyCertificate(String host, X509Certificate certificate) {
        // Each host is checked by exactly one path, IP names or DNS names with CN fallback, and
        // never both.
        if (com.integralblue.httpresponsecache.compat.java.net.InetAddress.isNumeric(host)) {
            return verifyIpSan(host, certificate);
        } else {
            return verifyDnsOrCn(host, certificate);
        }
    }

    @Override
    public final boolean verify(String host, SSLSession session) {
        boolean result = false;
        try {
            Certificate[] certificates = session.getPeerCertificates();
            // Only the first certificate is checked, which is the peer's own in chain order.
            X509Certificate x509Certificate = (X509Certificate) certificates[0];
            result = verifyCertificate(host, x509Certificate);
        } catch (SSLException ex) {
            // Do nothing
        }
        // An SSLException from reading the peer certificates leaves the result false.
        return result;
    }
}
