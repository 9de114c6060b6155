/*
 * Signs data with a single EC key pair that lasts for the life of the process, so every signature
 * carries the same public key.
 */
package tv.zalvetra.console.internal;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/**
 * Process-wide singleton that signs the update data the achievements service hands out, under an
 * EC key pair made on first use. The result is the Base64 public key, a colon, and the Base64
 * signature, so that the service can check the signature covers its data.
 */
public class AchievementSigner {

    private static final AchievementSigner INSTANCE = new AchievementSigner();

    private KeyPair mKeyPair;

    public static AchievementSigner getInstance() {
        return INSTANCE;
    }

    private AchievementSigner() {
        // Singleton
    }

    /**
     * synchronized stops two first callers from each making a key pair, and makes the lazily set
     * field visible to every thread.
     */
    public synchronized String sign(byte[] data) throws GeneralSecurityException {
        if (mKeyPair == null) {
            // The pair exists only in this field, so a new process signs under a new key; the
            // public key goes out with every signature.
            mKeyPair = KeyPairGenerator.getInstance("EC").generateKeyPair();
        }
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(mKeyPair.getPrivate());
        signature.update(data);
        // NO_WRAP keeps line breaks out of both parts, and the Base64 alphabet has no colon, so
        // splitting on the colon always gives exactly two parts.
        return Base64.encodeToString(mKeyPair.getPublic().getEncoded(), Base64.NO_WRAP) + ":"
                + Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
