/* Stand-in for the server's WwnUtils: random World Wide Names. */
package org.fenlario.utils;

import java.security.SecureRandom;

public class WwnUtils {
    private static final SecureRandom random = new SecureRandom();

    /** a random 64-bit NAA-5 WWN, 16 lower-case hex digits with the top nibble 5 */
    public String getRandomWwn() {
        long v = (random.nextLong() & 0x0FFFFFFFFFFFFFFFL) | 0x5000000000000000L;
        return String.format("%016x", v);
    }
}
