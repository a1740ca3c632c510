/*
 * Encrypts request text and decrypts replies with AES in CBC mode, using no cipher padding and
 * padding the plaintext itself. The key is the UTF-8 bytes of the Keys_cons constant. encrypt
 * always uses the static iv, while decrypt takes the iv that arrives with each reply. bytesToHex,
 * and the hex parsing in decrypt, convert ciphertext to and from lowercase hex text.
 */
package in.runningstatus.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC over text padded with spaces to a multiple of 16 bytes, keyed by Keys_cons. The iv
 * is picked once and sent after the colon of each request.
 */
public class MCrypt {

    /**
     * Set once, when the class loads, and shared by every instance and every request until the
     * process ends.
     */
    public static String iv = randomIv();

    /**
     * AES accepts only 16, 24 or 32 key bytes; any other length makes cipher init throw.
     */
    private final SecretKeySpec key = new SecretKeySpec(Constants.INSTANCE.getKeys_cons().getBytes(StandardCharsets.UTF_8), "AES");

    private static String randomIv() {
        String ab = Constants.INSTANCE.getAB();
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // 16 characters drawn from the alphabet. As UTF-8 the iv must come to 16 bytes, which
        // holds when every alphabet character encodes as one byte.
        for (int i = 0; i < 16; i++) sb.append(ab.charAt(random.nextInt(ab.length())));
        return sb.toString();
    }

    private Cipher cipher(int mode, String iv) throws Exception {
        // With NoPadding the input length must be a multiple of 16: encrypt pads to ensure this,
        // and decrypt relies on the ciphertext already meeting it.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, key, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public byte[] encrypt(String text) throws Exception {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        // Rounds the length up to a multiple of 16: 20 bytes become 32, 16 stay 16.
        byte[] padded = new byte[(b.length + 15) / 16 * 16];
        // Spaces fill the tail so the receiver can trim them off after decryption.
        java.util.Arrays.fill(padded, (byte) ' ');
        System.arraycopy(b, 0, padded, 0, b.length);
        return cipher(Cipher.ENCRYPT_MODE, iv).doFinal(padded);
    }

    public byte[] decrypt(String hex, String iv) throws Exception {
        byte[] b = new byte[hex.length() / 2];
        // Two hex digits per byte; an odd-length string drops its last digit, and a non-hex pair
        // throws NumberFormatException.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return cipher(Cipher.DECRYPT_MODE, iv).doFinal(b);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // The mask keeps negative bytes to two digits: (byte) -1 gives "ff", not a sign-extended
        // value.
        for (byte b : data) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
