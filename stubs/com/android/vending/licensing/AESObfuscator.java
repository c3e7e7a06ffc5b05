// Stands in for the Play licensing library's (LVL) AESObfuscator, which guards the stored licence
// answer with a key made from a salt, the package name and the device id.
package com.android.vending.licensing;

public class AESObfuscator implements Obfuscator {

    public final byte[] salt;
    public final String applicationId;
    public final String deviceId;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
