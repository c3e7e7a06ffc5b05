/*
 * Derives a key of a requested length from a password plus the salt and iteration count in
 * Pbkdf2Params, following the PBKDF2 block construction of RFC 2898. deriveKey creates the
 * HmacEngine on first use, keys it with the password on each call, builds every output block by
 * repeated MAC-and-XOR rounds, and trims the joined blocks to the requested length.
 */
package unnamed;

/**
 * Generates a key from the given password using PBKDF2 as defined in PKCS#5v2.0.
 */
public class Pbkdf2Generator {
    public HmacEngine mac;

    public Pbkdf2Params params;

    /**
     * Creates a new Pbkdf2Generator with the specified parameters.
     *
     * @param params parameters for the key generation algorithm
     */
    public Pbkdf2Generator(Pbkdf2Params params) {

        this.params = params;
        this.mac = null;
    }

    public byte[] deriveKey(char[] password, int length) {

        // A null password fails before the MAC is touched.
        if (password == null) {
            throw new NullPointerException();
        }
        byte[] bytePwd = new byte[password.length];
        for (int i = 0; i < password.length; i++) {
            bytePwd[i] = (byte) password[i];
        }
        if (mac == null) {
            mac = new HmacEngine(params.digest);
        }
        mac.init(bytePwd);

        // A length of 0 means one full MAC output.
        if (length == 0) {
            length = mac.macSize;
        }

        byte[] result;

        HmacEngine m = mac;
        Pbkdf2Params p = params;

        byte[] salt = p.salt;
        int c = p.iterations;

        if (salt == null) {
            // A null salt is treated as empty, so each block input is just the 4-byte index.
            salt = new byte[0];
        }

        // Ceiling division: with a 20-byte MAC and length 32, blocks is 2 and remainingBytes is
        // 12, so 40 bytes are computed and the first 32 returned.
        int blocks = length / m.macSize + (length % m.macSize > 0 ? 1 : 0);
        int remainingBytes = length - (blocks - 1) * m.macSize;

        byte[] key = new byte[blocks * m.macSize];
        int offset = 0;

        for (int i = 1; i <= blocks; i++, offset += m.macSize) {

            byte[] u_i = new byte[m.macSize];

            // see RFC 2898 section 5.2
            byte[] intCounter = new byte[salt.length + 4];
            System.arraycopy(salt, 0, intCounter, 0, salt.length);

            // The block index is appended after the salt as a 4-byte big-endian integer; for i = 1
            // the bytes are 0, 0, 0, 1.
            intCounter[salt.length + 0] = (byte) (i / (1 << 24));
            intCounter[salt.length + 1] = (byte) (i / (1 << 16));
            intCounter[salt.length + 2] = (byte) (i / (1 << 8));
            intCounter[salt.length + 3] = (byte) (i);

            byte[] temp = intCounter;

            // The first pass MACs salt plus index, each later pass MACs the previous output, and
            // every output is XORed into u_i.
            for (int j = 0; j < c; j++) {

                temp = m.mac.doFinal(temp);

                for (int k = 0; k < u_i.length; k++) {
                    u_i[k] ^= temp[k];
                }
            }
            System.arraycopy(u_i, 0, key, offset, u_i.length);
        }
        if (remainingBytes < m.macSize) {
            result = new byte[length];
            System.arraycopy(key, 0, result, 0, length);
        } else {
            result = key;
        }
        return result;
    }
}
