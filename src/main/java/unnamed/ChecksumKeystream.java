package unnamed;

public class ChecksumKeystream {
    // CRC-32 lookup table
    public static final int crcTable[];
    static {
        int c,k;
        crcTable = new int[256];
        for(int n=0;n<256;n++) {
            c=n;
            for(k=0;k<8;k++) {
                if((c&1)==1) {
                    c=0xEDB88320 ^ (c>>>1);
                } else {
                    c=c>>>1;
                }
            }
            crcTable[n]=c;
        }
    }

    public final int[] state = new int[3];

    /**
     * Seed the internal state
     *
     * @param pass An array of  passphrase characters
     */
    public void seed(char[] pass) {
        state[0]=0x12345678;
        state[1]=0x23456789;
        state[2]=0x34567890;
        for(int i=0;i<pass.length;i++) update((byte)(pass[i] & 0xFF));
    }

    /**
     * Update the state by an octet
     *
     * @param in The byte to update into the phrase
     */
    public void update(byte in) {
        state[0] = crcTable[(state[0] ^ in)&0xFF] ^ (state[0]>>>8);
        state[1] += state[0] &0xFF;
        state[1] = state[1]*134775813 + 1;
        state[2] = (crcTable[(state[2] ^ (state[1]>>24))&0xFF]) ^ (state[2]>>>8);
    }

    /**
     * Generate and return a single octet in the keystream
     *
     * @return The key stream byte
     */
    public byte nextByte() {
        int mask = state[2] | 2;
        return (byte)((mask * (mask^1))>>>8);
    }
}
