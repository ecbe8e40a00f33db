/* Stand-in for the server's NetworkUtils: IPv4 and CIDR arithmetic. */
package org.fenlario.utils.network;

public class NetworkUtils {
    /** the address as an unsigned 32-bit value, or -1 if it is not a dotted IPv4 address */
    public static long ipv4ToLong(String ip) {
        if (ip == null) {
            return -1;
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        long v = 0;
        for (String p : parts) {
            if (p.isEmpty() || p.length() > 3 || !p.chars().allMatch(Character::isDigit)) {
                return -1;
            }
            int n = Integer.parseInt(p);
            if (n > 255) {
                return -1;
            }
            v = (v << 8) | n;
        }
        return v;
    }

    private static int cidrMask(String cidr) {
        if (cidr == null) {
            return -1;
        }
        String[] p = cidr.trim().split("/", -1);
        if (p.length != 2 || ipv4ToLong(p[0]) < 0 || p[1].isEmpty() || p[1].length() > 2
                || !p[1].chars().allMatch(Character::isDigit)) {
            return -1;
        }
        int bits = Integer.parseInt(p[1]);
        return bits > 32 ? -1 : bits;
    }

    public static boolean isIpv4InCidr(String ip, String cidr) {
        long addr = ipv4ToLong(ip);
        int bits = cidrMask(cidr);
        if (addr < 0 || bits < 0) {
            return false;
        }
        long net = ipv4ToLong(cidr.trim().split("/")[0]);
        long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
        return (addr & mask) == (net & mask);
    }
}
