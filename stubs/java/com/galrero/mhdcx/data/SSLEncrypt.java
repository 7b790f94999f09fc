// Stand-in for the maker's native crypto library (libSSLEncrypt): DES-CBC per key slot and RSA public-key
// encryption done with the JDK's javax.crypto, and the official-build check, which always refuses.
package com.galrero.mhdcx.data;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SSLEncrypt {
    // Stand-in RSA public key; the trade stand-in server holds its private half.
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFSZRucXMiqa4R5C3Zs3lxTh3vLQLPlH37kszKumBS1g/rT4b3MyvhS347uTdlE3jzhSbsiDRJIKODl39TCKFPQNNv3Gdk4GqVB8SlcUkWf6ipC06G1p8PzQdFqGDIw6Qlo4aWq2viqWbWsEFf1oGOQSO6lAWjBIOPEfOax4AZYQIDAQAB";

    private static final byte[][] keys = new byte[3][];

    public static void DesSetKey(String key, int slot) {
        byte[] k = new byte[8];
        byte[] src = key.getBytes();
        System.arraycopy(src, 0, k, 0, Math.min(8, src.length));
        keys[slot] = k;
    }

    // channel 0: the quote key (slot 0); channel 1: slot 2 to encrypt, slot 1 to decrypt.
    // Zero IV, input zero-padded to whole 8-byte blocks; returns the output length, negative on error.
    public static long DesNcbcEncrypt(int channel, byte[] in, byte[] out, int len, int enc) {
        byte[] key = keys[channel == 0 ? 0 : (enc != 0 ? 2 : 1)];
        if (key == null || len < 0) {
            return -1;
        }
        try {
            Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
            c.init(enc != 0 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"),
                    new IvParameterSpec(new byte[8]));
            int padded = (len + 7) / 8 * 8;
            byte[] block = new byte[padded];
            System.arraycopy(in, 0, block, 0, len);
            byte[] r = c.doFinal(block);
            System.arraycopy(r, 0, out, 0, r.length);
            return r.length;
        } catch (Exception e) {
            return -2;
        }
    }

    // PKCS#1 RSA in chunks of 117 plain bytes, each giving 128 cipher bytes.
    public static int RSAPublicEncrypt(byte[] in, byte[] out, int len, int flag) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(RSA_PUBLIC_KEY)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            int outLen = 0;
            for (int off = 0; off < len; off += 117) {
                c.init(Cipher.ENCRYPT_MODE, key);
                byte[] r = c.doFinal(in, off, Math.min(117, len - off));
                System.arraycopy(r, 0, out, outLen, r.length);
                outLen += r.length;
            }
            return outLen;
        } catch (Exception e) {
            return -1;
        }
    }

    // The official-build check: this stand-in never confirms a build as official.
    public static boolean IsOffical(String pkg, String sha1, String sha256) {
        return false;
    }
}
